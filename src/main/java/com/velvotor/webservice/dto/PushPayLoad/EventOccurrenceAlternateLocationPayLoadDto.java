/*
 * Carries the data for an alternate-location notice about an event occurrence. It holds references
 * to the event and the occurrence, the acting user's name and image reference, and the new place's
 * reference, name and image. It is a plain holder, filled either by the eight-argument constructor
 * or by the no-arg constructor plus setters. No field is checked or derived.
 */
package com.velvotor.webservice.dto.PushPayLoad;

public class EventOccurrenceAlternateLocationPayLoadDto {

    /**
     * Static final, so it is a class-level label; no accessor returns it as one of the instance's
     * properties.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.push-event-alternate-location-v1+json; level=0";
    private String eventRef;
    private String eventOccurrenceRef;
    private String userFirstName;
    private String userLastName;
    private String userImageRef;
    private String placeRef;
    private String placeName;
    /**
     * The field is named placeImage, but the constructor parameter and the setter argument are
     * called placeImageRef; both write this field, and getPlaceImage reads it.
     */
    private String placeImage;

    public EventOccurrenceAlternateLocationPayLoadDto() {
    }

    /**
     * All eight parameters are String, so passing arguments in the wrong order still compiles. The
     * order is event ref, occurrence ref, user first name, last name and image ref, then place
     * ref, name and image.
     */
    public EventOccurrenceAlternateLocationPayLoadDto(String eventRef, String eventOccurrenceRef,
                                                      String userFirstName, String userLastName, String userImageRef,
                                                      String placeRef, String placeName, String placeImageRef) {
        this.eventRef = eventRef;
        this.eventOccurrenceRef = eventOccurrenceRef;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userImageRef = userImageRef;
        this.placeRef = placeRef;
        this.placeName = placeName;
        this.placeImage = placeImageRef;
    }

    public String getEventRef() {
        return eventRef;
    }

    public void setEventRef(String eventRef) {
        this.eventRef = eventRef;
    }

    public String getEventOccurrenceRef() {
        return eventOccurrenceRef;
    }

    public void setEventOccurrenceRef(String eventOccurrenceRef) {
        this.eventOccurrenceRef = eventOccurrenceRef;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserImageRef() {
        return userImageRef;
    }

    public void setUserImageRef(String userImageRef) {
        this.userImageRef = userImageRef;
    }

    public String getPlaceRef() {
        return placeRef;
    }

    public void setPlaceRef(String placeRef) {
        this.placeRef = placeRef;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceImage() {
        return placeImage;
    }

    public void setPlaceImage(String placeImageRef) {
        this.placeImage = placeImageRef;
    }
}
