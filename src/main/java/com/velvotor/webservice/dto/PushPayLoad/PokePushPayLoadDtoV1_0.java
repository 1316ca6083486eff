/*
 * Describes a version-one poke notification. It holds a self reference, a name, a message, a popup
 * title and body, and a landing screen with an optional activity type reference. Instances are
 * built by the seven-argument constructor or by the no-arg constructor plus setters, and no fields
 * are validated against each other.
 */
package com.velvotor.webservice.dto.PushPayLoad;

public class PokePushPayLoadDtoV1_0 {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.push-poke-v1+json; level=0";
    private String selfRef;
    private String name;
    private String message;
    private String popupTitle;
    private String popupMessage;
    /**
     * This nested enum is a distinct type from the LandingScreen in the version-two poke payload,
     * so values cannot be passed from one to the other.
     */
    private LandingScreen landingScreen;
    /**
     * Stored independently of landingScreen; nothing here ties it to the ACTIVITY_TYPE value or
     * clears it when another screen is chosen.
     */
    private String landingScreenActivityTypeRef;

    public PokePushPayLoadDtoV1_0() {
    }

    public PokePushPayLoadDtoV1_0(String selfRef, String name, String message, String popupTitle, String popupMessage,
                                  LandingScreen landingScreen, String landingScreenActivityTypeRef) {
        this.selfRef = selfRef;
        this.name = name;
        this.message = message;
        this.popupTitle = popupTitle;
        this.popupMessage = popupMessage;
        this.landingScreen = landingScreen;
        this.landingScreenActivityTypeRef = landingScreenActivityTypeRef;
    }

    public String getSelfRef() {
        return selfRef;
    }

    public void setSelfRef(String selfRef) {
        this.selfRef = selfRef;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    public LandingScreen getLandingScreen() {
        return landingScreen;
    }

    public void setLandingScreen(LandingScreen landingScreen) {
        this.landingScreen = landingScreen;
    }

    public String getLandingScreenActivityTypeRef() {
        return landingScreenActivityTypeRef;
    }

    public void setLandingScreenActivityTypeRef(String landingScreenActivityTypeRef) {
        this.landingScreenActivityTypeRef = landingScreenActivityTypeRef;
    }

    /**
     * Version two uses EVENT_SEARCH and EVENT_ACTIVITY_TYPE where this enum has SEARCH and
     * ACTIVITY_TYPE, so converting by name with valueOf fails for those two values; only HOME
     * matches.
     */
    public enum LandingScreen {
        HOME,
        SEARCH,
        ACTIVITY_TYPE
    }

}
