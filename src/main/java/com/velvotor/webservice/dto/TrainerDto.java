/*
 * Describes a trainer profile: the linked user, rating, enrollment time, promotional code, bio and
 * about text, image and activity-type references, client capacity and count, availability and
 * approval flags, prices and weekly availability. Availability is nested: each AvailabilityDto
 * names a day and holds TimeSlotDto entries with start and end times, all kept as strings. The
 * constructor stores every value as given, with no checks or copies, and each field has a plain
 * getter and setter.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainerDto extends SimpleDto {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.trainer-v1+json; level=0";

    /**
     * Reference to the user this trainer profile is linked to.
     */
    private String userRef;
    private float avgRating;
    /**
     * Timestamp kept as a string; its format is set by the code that fills it.
     */
    private String enrollmentDateTime;
    private String promotionalCode;
    private String bio;
    private String about;
    /**
     * These lists start empty for the no-argument form, but the full constructor and the setters
     * replace them with the list passed in, which may be null.
     */
    private List<String> imageRefs = new ArrayList<>();
    private List<String> activityTypeRefs = new ArrayList<>();
    /**
     * Client capacity, filled from the constructor's maximumEnrollment argument.
     */
    private int maximumClients;
    private boolean available;
    private boolean approved;
    /**
     * Prices are doubles whose currency is given separately by currencyUnit, so a costPerWeek of
     * 25.0 means 25 of whatever unit currencyUnit holds.
     */
    private double costPerWeek;
    private double costPerCall;
    private String currencyUnit;
    /**
     * Empty by default and replaced as given by the constructor or setAvailability.
     */
    private List<AvailabilityDto> availability = new ArrayList<AvailabilityDto>();
    /**
     * Current number of clients, filled from the constructor's totalNumberOfTrainerClients
     * argument; nothing here compares it with maximumClients.
     */
    private int totalNumberOfClients;

    public TrainerDto() {
    }

    /**
     * Takes seventeen values in this fixed order. Two are renamed on the way in, maximumEnrollment
     * to maximumClients and totalNumberOfTrainerClients to totalNumberOfClients, and all lists are
     * kept by reference.
     */
    public TrainerDto(String selfRef, String userRef, float avgRating, String enrollmentDateTime, String promotionalCode,
                      String bio, String about, List<String> imageRefs, List<String> activityTypeRefs, int maximumEnrollment,
                      boolean available, boolean approved, double costPerWeek, double costPerCall, String currencyUnit,
                      List<AvailabilityDto> availability, int totalNumberOfTrainerClients) {
        // selfRef goes to the SimpleDto base; every other value is stored in this class.
        super(selfRef);
        this.userRef = userRef;
        this.avgRating = avgRating;
        this.enrollmentDateTime = enrollmentDateTime;
        this.promotionalCode = promotionalCode;
        this.bio = bio;
        this.about = about;
        this.imageRefs = imageRefs;
        this.activityTypeRefs = activityTypeRefs;
        this.maximumClients = maximumEnrollment;
        this.available = available;
        this.approved = approved;
        this.costPerWeek = costPerWeek;
        this.costPerCall = costPerCall;
        this.currencyUnit = currencyUnit;
        this.availability = availability;
        this.totalNumberOfClients = totalNumberOfTrainerClients;
    }

    /**
     * One day's availability: the day as a string and the time slots open on that day.
     */
    public static class AvailabilityDto {

        private String day;

        /**
         * Empty by default; the two-argument constructor and the setter replace it with the list
         * given.
         */
        private List<TimeSlotDto> timeSlots = new ArrayList<TimeSlotDto>();

        public AvailabilityDto(){}

        public AvailabilityDto(String day, List<TimeSlotDto> timeSlots){
            this.day = day;
            this.timeSlots = timeSlots;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<TimeSlotDto> getTimeSlots() {
            return timeSlots;
        }

        public void setTimeSlots(List<TimeSlotDto> timeSlots) {
            this.timeSlots = timeSlots;
        }
    }

    /**
     * One window given by start and end times as strings; nothing here checks that the start comes
     * before the end.
     */
    public static class TimeSlotDto{

        private String startTime;
        private String endTime;

        public TimeSlotDto(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public TimeSlotDto() {
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }

    public float getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    public String getEnrollmentDateTime() {
        return enrollmentDateTime;
    }

    public void setEnrollmentDateTime(String enrollmentDateTime) {
        this.enrollmentDateTime = enrollmentDateTime;
    }

    public String getPromotionalCode() {
        return promotionalCode;
    }

    public void setPromotionalCode(String promotionalCode) {
        this.promotionalCode = promotionalCode;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public List<String> getImageRefs() {
        return imageRefs;
    }

    public void setImageRefs(List<String> imageRefs) {
        this.imageRefs = imageRefs;
    }

    public List<String> getActivityTypeRefs() {
        return activityTypeRefs;
    }

    public void setActivityTypeRefs(List<String> activityTypeRefs) {
        this.activityTypeRefs = activityTypeRefs;
    }

    public int getMaximumClients() {
        return maximumClients;
    }

    public void setMaximumClients(int maximumClients) {
        this.maximumClients = maximumClients;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public double getCostPerWeek() {
        return costPerWeek;
    }

    public void setCostPerWeek(double costPerWeek) {
        this.costPerWeek = costPerWeek;
    }

    public double getCostPerCall() {
        return costPerCall;
    }

    public void setCostPerCall(double costPerCall) {
        this.costPerCall = costPerCall;
    }

    public List<AvailabilityDto> getAvailability() {
        return availability;
    }

    public void setAvailability(List<AvailabilityDto> availability) {
        this.availability = availability;
    }

    /**
     * approved and available are separate flags, and nothing in this class links one to the other.
     */
    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public int getTotalNumberOfClients() {
        return totalNumberOfClients;
    }

    public void setTotalNumberOfClients(int totalNumberOfClients) {
        this.totalNumberOfClients = totalNumberOfClients;
    }
}
