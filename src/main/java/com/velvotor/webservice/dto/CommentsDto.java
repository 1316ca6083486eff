package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

/**
 * This is a simple collection class that represents a list of CommentDto objects
 */
public class CommentsDto extends SimpleCollectionDto<CommentDto>
{
    /**
     * the media type identifying this collection
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.comments-v1+json; level=0";

    /**
     * This is the default constructor that will initialize the object
     */
    public CommentsDto()
    {
        // The base is the plain collection type, so this list carries no pagination metadata.
        super();
    }
    
    /**
     * This is the constructor that will fill in the objects
     * 
     * @param link
     * @param comments
     */
    public CommentsDto(String link, List<CommentDto> comments)
    {
        super(link, comments);
    }
}
