package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A topic posts are filed under, with its picture and its small icon.
 */
public class TopicDto extends SimpleDto {
    private String name;
    private String imageRef;
    private String iconRef;

    public TopicDto() {
    }

    public TopicDto(String selfRef, String name, String imageRef, String iconRef) {
        super(selfRef);
        this.name = name;
        this.imageRef = imageRef;
        this.iconRef = iconRef;
    }

    public String getName() {
        return name;
    }

    public String getImageRef() {
        return imageRef;
    }

    public String getIconRef() {
        return iconRef;
    }
}
