/*
 * Describes a version-two poke notification. It holds a Type category, a subject, a notification
 * message with an image and button text, and the action taken on tap. For popups and landing
 * screens it adds their message, image and target screen, plus an optional web view URL, an event
 * search activity type reference and a product list. Every field is a plain slot: the code picks
 * no action and checks no combination, so the sender decides which fields matter for the chosen
 * action.
 */
package com.velvotor.webservice.dto.PushPayLoad;

import com.velvotor.webservice.dto.ProductDto;

import java.util.ArrayList;
import java.util.List;

public class PokePushPayLoadDtoV2_0 {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.push-poke-v2+json; level=0";
    private String selfRef;
    private String name;
    private Type type;
    private String subject;
    private String notificationMessage;
    private String notificationImageRef;
    private String actionButtonText;
    /**
     * Three choices: popup, landing screen or web view. Which of the other fields are filled to
     * match is not enforced here.
     */
    private NotificationActionType notificationAction;
    private String webViewUrl;
    private LandingScreen landingScreen;
    /**
     * A popup's own action has only two choices, landing screen or web view, so this enum cannot
     * express a popup opening another popup.
     */
    private PopupActionType popupAction;
    private String popupMessage;
    private String popupImageRef;
    private String eventSearchActivityTypeRef;
    /**
     * Starts as an empty ArrayList, so an instance made with the no-arg constructor returns an
     * empty list rather than null. The full constructor and setProducts replace it with the
     * caller's list by reference, which may be null and is shared rather than copied.
     */
    private List<ProductDto> products = new ArrayList<ProductDto>();

    public PokePushPayLoadDtoV2_0() {
    }

    /**
     * Fifteen arguments, many of them String, so a wrong order still compiles; the order follows
     * the field declarations.
     */
    public PokePushPayLoadDtoV2_0(String selfRef, String name, Type type, String subject, String notificationMessage,
                                  String notificationImageRef, String actionButtonText, NotificationActionType notificationAction,
                                  String webViewUrl, LandingScreen landingScreen, PopupActionType popupAction, String popupMessage,
                                  String popupImageRef, String eventSearchActivityTypeRef, List<ProductDto> products) {
        this.selfRef = selfRef;
        this.name = name;
        this.type = type;
        this.subject = subject;
        this.notificationMessage = notificationMessage;
        this.notificationImageRef = notificationImageRef;
        this.actionButtonText = actionButtonText;
        this.notificationAction = notificationAction;
        this.webViewUrl = webViewUrl;
        this.landingScreen = landingScreen;
        this.popupAction = popupAction;
        this.popupMessage = popupMessage;
        this.popupImageRef = popupImageRef;
        this.eventSearchActivityTypeRef = eventSearchActivityTypeRef;
        this.products = products;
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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationImageRef() {
        return notificationImageRef;
    }

    public void setNotificationImageRef(String notificationImageRef) {
        this.notificationImageRef = notificationImageRef;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public void setActionButtonText(String actionButtonText) {
        this.actionButtonText = actionButtonText;
    }

    public NotificationActionType getNotificationAction() {
        return notificationAction;
    }

    public void setNotificationAction(NotificationActionType notificationAction) {
        this.notificationAction = notificationAction;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public LandingScreen getLandingScreen() {
        return landingScreen;
    }

    public void setLandingScreen(LandingScreen landingScreen) {
        this.landingScreen = landingScreen;
    }

    public PopupActionType getPopupAction() {
        return popupAction;
    }

    public void setPopupAction(PopupActionType popupAction) {
        this.popupAction = popupAction;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    public String getPopupImageRef() {
        return popupImageRef;
    }

    public void setPopupImageRef(String popupImageRef) {
        this.popupImageRef = popupImageRef;
    }

    public String getEventSearchActivityTypeRef() {
        return eventSearchActivityTypeRef;
    }

    public void setEventSearchActivityTypeRef(String eventSearchActivityTypeRef) {
        this.eventSearchActivityTypeRef = eventSearchActivityTypeRef;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this payload.
     */
    public List<ProductDto> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDto> products) {
        this.products = products;
    }

    public enum NotificationActionType {
        SHOW_POPUP,
        SHOW_LANDING_SCREEN,
        SHOW_WEB_VIEW
    }

    public enum PopupActionType {
        SHOW_LANDING_SCREEN,
        SHOW_WEB_VIEW
    }

    /**
     * Category values. EVENT_SEARCH and LOCKER_FILTER also appear in LandingScreen, but the two
     * enums are distinct types, so one cannot stand in for the other.
     */
    public enum Type {
        EVENT_SEARCH,
        PRODUCT_PROMO,
        LOCKER_FILTER,
        GENERAL
    }

    /**
     * Four values; HOME is the only name shared with the version-one LandingScreen.
     */
    public enum LandingScreen {
        HOME,
        EVENT_SEARCH,
        EVENT_ACTIVITY_TYPE,
        LOCKER_FILTER
    }


}
