/*
 * Holds the data for an event occurrence cancellation notice: the event and occurrence references,
 * plus the first name, last name and image reference of the user tied to it. It has the same
 * fields as the alternate-location payload without the place fields, and has its own media type
 * label.
 */
package com.velvotor.webservice.dto.PushPayLoad;

public class EventOccurrenceCancellationPayLoadDto {

    /**
     * Class constant rather than an instance property; no getter exposes it.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.push-event-cancellation-v1+json; level=0";
    private String eventRef;
    private String eventOccurrenceRef;
    private String userFirstName;
    private String userLastName;
    private String userImageRef;


    public EventOccurrenceCancellationPayLoadDto() {
    }

    /**
     * All five parameters are String, so the compiler cannot catch misordered arguments. The order
     * is event ref, occurrence ref, first name, last name, image ref.
     */
    public EventOccurrenceCancellationPayLoadDto(String eventRef, String eventOccurrenceRef, String userFirstName,
                                                 String userLastName, String userImageRef) {
        this.eventRef = eventRef;
        this.eventOccurrenceRef = eventOccurrenceRef;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userImageRef = userImageRef;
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

}
