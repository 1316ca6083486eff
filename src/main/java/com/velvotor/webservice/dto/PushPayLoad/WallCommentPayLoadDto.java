/*
 * Carries a wall comment notice: the event and occurrence references, the captain's first name,
 * last name and image reference, and the comment text. It is a plain holder with a six-argument
 * constructor and a no-arg constructor plus setters, and no field is checked.
 */
package com.velvotor.webservice.dto.PushPayLoad;

public class WallCommentPayLoadDto {

    /**
     * Static class label; no getter exposes it, so it is not one of the instance's properties.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.push-wall-comment-v2+json; level=0";
    private String eventRef;
    private String eventOccurrenceRef;
    private String captainFirstName;
    private String captainLastName;
    private String captainImageRef;
    /**
     * Free text stored as given; no length limit or trimming is applied here.
     */
    private String comment;

    public WallCommentPayLoadDto() {
    }

    /**
     * All six arguments are String, in the order event ref, occurrence ref, first name, last name,
     * image ref, comment; a misordered call still compiles.
     */
    public WallCommentPayLoadDto(String eventRef, String eventOccurrenceRef, String captainFirstName,
                                 String captainLastName, String captainImageRef, String comment) {
        this.eventRef = eventRef;
        this.eventOccurrenceRef = eventOccurrenceRef;
        this.captainFirstName = captainFirstName;
        this.captainLastName = captainLastName;
        this.captainImageRef = captainImageRef;
        this.comment = comment;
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

    public String getCaptainFirstName() {
        return captainFirstName;
    }

    public void setCaptainFirstName(String captainFirstName) {
        this.captainFirstName = captainFirstName;
    }

    public String getCaptainLastName() {
        return captainLastName;
    }

    public void setCaptainLastName(String captainLastName) {
        this.captainLastName = captainLastName;
    }

    public String getCaptainImageRef() {
        return captainImageRef;
    }

    public void setCaptainImageRef(String captainImageRef) {
        this.captainImageRef = captainImageRef;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
