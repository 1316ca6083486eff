/*
 * Carries a list of notification references, with the list typed as an ArrayList.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;

public class ReadNotificationDto extends SimpleDto {

    /**
     * Starts as an empty list, so the no-argument form never returns null here; the other
     * constructor and the setter replace it with the list given, which may be null.
     */
    private ArrayList<String> notificationRefs = new ArrayList<>();

    public static final String MEDIA_TYPE =
            "application/vnd.obtenex.read-notification-v1+json; level=0";

    public ReadNotificationDto() {
        super();
    }

    /**
     * Calls only the base's no-argument constructor, so no self reference is set here.
     */
    public ReadNotificationDto(ArrayList<String> notificationRefs) {
        this.notificationRefs = notificationRefs;
    }

    public ArrayList<String> getNotificationRefs() {
        return notificationRefs;
    }

    public void setNotificationRefs(ArrayList<String> notificationRefs) {
        this.notificationRefs = notificationRefs;
    }

}
