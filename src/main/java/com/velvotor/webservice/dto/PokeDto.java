/*
 * Describes a poke as a flat set of values with no logic. It holds a name and type, targeting data
 * (activity type references, a region reference, a proximity value and an address) and schedule
 * strings (start, end, recurrence properties and a final occurrence). It also holds message, image
 * and action fields for a notification and a popup, a landing screen, a web view URL and button
 * text. Related products appear twice, as reference strings and as full ProductDto objects, which
 * this class does not keep in step. No field is parsed, checked or derived from another.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class PokeDto extends SimpleDto {

	/**
	 * Versioned vendor media type used to tell this representation apart from the collection type
	 * in PokesDto.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.poke-v1+json; level=0";

    private String name;
    /**
     * Free-form string; no allowed set of values is defined in this class.
     */
    private String type; 
    private List<String> activityTypeRefs;
    private String regionRef; 
    /**
     * A primitive float, so an unset proximity reads as 0.0 rather than null, and no unit is
     * defined here.
     */
    private float proximity;	
    private String address; 
    /**
     * Date-times are kept as raw strings, so their format is whatever the producer writes and no
     * ordering between start, end and final occurrence is checked.
     */
    private String startDateTime;
    private String endDateTime;
    /**
     * Recurrence rules are raw strings with no default, so this list is null until set.
     */
    private List<String> recurrenceProperties;
    private String finalOccurrenceDateTime;
    private String subject; 
    private String notificationMessage; 
    private String notificationImageRef ;
    private String actionButtonText; 
    private String notificationAction; 
    private String webViewUrl; 
    private String landingScreen; 
    private String popupAction; 
    private String popupMessage; 
    private String popupImageRef; 
    /**
     * A single activity type reference, separate from the activityTypeRefs list above; setting one
     * has no effect on the other.
     */
    private String eventSearchActivityTypeRef; 
	/**
	 * Both product lists start empty for the no-argument constructor, but the full constructor
	 * stores its arguments as given, so either list can become null.
	 */
	private List<String> productRefs = new ArrayList<>(); 
	private List<ProductDto> products = new ArrayList<>();
	
	/**
	 * Leaves both product lists empty, the other lists and strings null, and proximity at 0.0.
	 */
	public PokeDto() {
	}

	/**
	 * The parameter order differs from the field order and places many String parameters side by
	 * side, so swapping two positional arguments compiles silently and stores values in the wrong
	 * fields.
	 */
	public PokeDto(String selfRef, String name,
            List<String> activityTypeRefs, String regionRef, 
            String notificationMessage, String subject, String popupMessage, String landingScreen, 
			String eventSearchActivityTypeRef, float proximity, 
			String startDateTime, String endDateTime,
			List<String> recurrenceProperties, String finalOccurrenceDateTime, String type, String address, 
			String popupImageRef, String notificationImageRef,List<String> productRefs,
			String notificationActionType, String popupActionType, String webViewUrl, String actionButtonText,
			List<ProductDto> products) {
        super(selfRef);
        this.name = name;
        this.activityTypeRefs = activityTypeRefs;
        this.regionRef = regionRef;
        this.notificationMessage = notificationMessage;
        this.subject = subject;
        this.popupMessage = popupMessage;
        this.landingScreen = landingScreen; 
        this.eventSearchActivityTypeRef = eventSearchActivityTypeRef;
        this.proximity = proximity;
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.recurrenceProperties = recurrenceProperties;
		this.finalOccurrenceDateTime = finalOccurrenceDateTime;
		this.type = type;
		this.address = address;
		this.popupImageRef = popupImageRef;
		this.notificationImageRef = notificationImageRef;
		this.productRefs = productRefs;
		// The parameters end in Type, but they fill notificationAction and popupAction, whose
		// getters and setters drop that suffix.
		this.notificationAction = notificationActionType;
		this.popupAction = popupActionType; 
		this.webViewUrl = webViewUrl;
		this.actionButtonText = actionButtonText;
		this.products = products;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getActivityTypeRefs() {
		return activityTypeRefs;
	}

	public void setActivityTypeRefs(List<String> activityTypeRefs) {
		this.activityTypeRefs = activityTypeRefs;
	}

	public String getRegionRef() {
		return regionRef;
	}

	public void setRegionRef(String regionRef) {
		this.regionRef = regionRef;
	}

	public float getProximity() {
		return proximity;
	}

	public void setProximity(float proximity) {
		this.proximity = proximity;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}

	public List<String> getRecurrenceProperties() {
		return recurrenceProperties;
	}

	public void setRecurrenceProperties(List<String> recurrenceProperties) {
		this.recurrenceProperties = recurrenceProperties;
	}

	public String getFinalOccurrenceDateTime() {
		return finalOccurrenceDateTime;
	}

	public void setFinalOccurrenceDateTime(String finalOccurrenceDateTime) {
		this.finalOccurrenceDateTime = finalOccurrenceDateTime;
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
	
	public String getNotificationAction() {
		return notificationAction;
	}

	public void setNotificationAction(String notificationAction) {
		this.notificationAction = notificationAction;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

	public String getLandingScreen() {
		return landingScreen;
	}

	public void setLandingScreen(String landingScreen) {
		this.landingScreen = landingScreen;
	}

	public String getPopupAction() {
		return popupAction;
	}

	public void setPopupAction(String popupAction) {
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
     * productRefs and products are independent lists; updating one through its setter leaves the
     * other unchanged.
     */
    public List<String> getProductRefs() {
		return productRefs;
	}
	public void setProductRefs(List<String> productRefs) {
		this.productRefs = productRefs;
	}
	
	public List<ProductDto> getProducts() {
		return products;
	}
	public void setProducts(List<ProductDto> products) {
		this.products = products;
	}
}
