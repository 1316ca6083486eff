/*
 * Holds an event push: a message text, an event reference and an image reference, set through the
 * constructor and changed through setters.
 */
package com.velvotor.webservice.dto.PushPayLoad;

public class EventPushPayLoadDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.push-event-v1+json; level=0";
    private String message;
    private String eventRef;
    private String imageRef;

    /**
     * The only constructor, so every instance needs all four arguments. There is no no-arg form
     * for creating an empty instance and filling it through setters.
     */
    public EventPushPayLoadDto(String message, String eventRef, LandingScreen landingScreen, String imageRef) {
        this.message = message;
        this.eventRef = eventRef;
        this.imageRef = imageRef;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEventRef() {
        return eventRef;
    }

    public void setEventRef(String eventRef) {
        this.eventRef = eventRef;
    }

    public String getImageRef() {
        return imageRef;
    }

    public void setImageRef(String imageRef) {
        this.imageRef = imageRef;
    }

    public enum LandingScreen {
        EVENT
    }
}
