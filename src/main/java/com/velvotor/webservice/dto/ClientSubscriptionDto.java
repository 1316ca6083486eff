/*
 * Holds one client subscription: references to the client, trainer and activity type, approval and
 * general status texts, start and end times, paid-up and last-payment dates, and a nested payment
 * object. It is built whole by the eleven-argument constructor or filled field by field after the
 * no-argument one. No field is checked or derived here.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class ClientSubscriptionDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.client-subscription-v1+json; level=0";

    /**
     * All three links are kept as plain reference strings, not nested objects.
     */
    private String clientRef;
    private String trainerRef;
    private String activityTypeRef;

    /**
     * Free text; no set of allowed values is enforced here, so any string, including null, is
     * kept.
     */
    private String approvalStatus;
    private String status;

    /**
     * Dates and times are held as unparsed strings. Their format is whatever the caller supplies,
     * and nothing here compares start to end.
     */
    private String startDateTime;
    private String endDateTime;
    private String paidUpToDate;
    private String lastPaymentDate;

    /**
     * The only nested object; it stays null after the no-argument constructor until setPayment is
     * called.
     */
    private PaymentDto payment;

    /**
     * Ten of the eleven parameters are Strings, matched only by position. Swapping, for example,
     * paidUpToDate and lastPaymentDate still compiles and silently stores each in the other field.
     */
    public ClientSubscriptionDto(String selfRef, String clientRef, String trainerRef, String activityTypeRef, String approvalStatus, String status,
                                 String startDateTime, String endDateTime, String paidUpToDate, String lastPaymentDate, PaymentDto payment) {
        super(selfRef);
        this.clientRef = clientRef;
        this.trainerRef = trainerRef;
        this.activityTypeRef = activityTypeRef;
        this.approvalStatus = approvalStatus;
        this.status = status;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.paidUpToDate = paidUpToDate;
        this.lastPaymentDate = lastPaymentDate;
        this.payment = payment;
    }

    /**
     * Leaves every field null and selfRef unset, for filling through setters.
     */
    public ClientSubscriptionDto() {    }

    public String getClientRef() {
        return clientRef;
    }

    public void setClientRef(String clientRef) {
        this.clientRef = clientRef;
    }

    public String getTrainerRef() {
        return trainerRef;
    }

    public void setTrainerRef(String trainerRef) {
        this.trainerRef = trainerRef;
    }

    public String getActivityTypeRef() {
        return activityTypeRef;
    }

    public void setActivityTypeRef(String activityTypeRef) {
        this.activityTypeRef = activityTypeRef;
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

    public String getPaidUpToDate() {
        return paidUpToDate;
    }

    public void setPaidUpToDate(String paidUpToDate) {
        this.paidUpToDate = paidUpToDate;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public PaymentDto getPayment() {
        return payment;
    }

    public void setPayment(PaymentDto payment) {
        this.payment = payment;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
