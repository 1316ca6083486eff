/*
 * Holds one trainer phone call as plain data: a subscription reference, the scheduled time and
 * status as text, requested and actual minutes, and a nested payment transaction. The full
 * constructor sets everything at once, and the no-arg constructor leaves default values for the
 * setters to fill. No method validates or converts a value.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class TrainerPhoneCallDto extends SimpleDto
{
    /**
     * A compile-time constant media type with a v1 tag in its subtype, so classes that read it
     * inline the value and must be recompiled when it changes.
     */
    public final static String MEDIA_TYPE = "application/vnd.obtenex.trainer-phone-call-v1+json; level=0";

    private String clientSubscriptionRef;
    private String scheduledDateTime;
    private String status;
    /**
     * Neither minute count has a range check, and both read 0 until set, so 0 cannot be told apart
     * from unset.
     */
    private int actualMinutes;
    private int requestedMinutes;
    /**
     * Kept by reference rather than copied, and may be null.
     */
    private PaymentTransactionDto paymentTransaction;

    public TrainerPhoneCallDto()
    {
    }

    public TrainerPhoneCallDto(String selfRef,
                               String clientSubscriptionRef,
                               String scheduledDateTime,
                               String status,
                               int actualMinutes,
                               int requestedMinutes,
                               PaymentTransactionDto paymentTransaction)
    {
        // selfRef goes only to the superclass; this class keeps no copy of it.
        super(selfRef);
        this.clientSubscriptionRef = clientSubscriptionRef;
        this.scheduledDateTime = scheduledDateTime;
        this.status = status;
        this.actualMinutes = actualMinutes;
        this.requestedMinutes = requestedMinutes;
        this.paymentTransaction = paymentTransaction;
    }

    public String getClientSubscriptionRef()
    {
        return clientSubscriptionRef;
    }

    public void setClientSubscriptionRef(String clientSubscriptionRef)
    {
        this.clientSubscriptionRef = clientSubscriptionRef;
    }

    public String getScheduledDateTime()
    {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime)
    {
        this.scheduledDateTime = scheduledDateTime;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public int getActualMinutes()
    {
        return actualMinutes;
    }

    public void setActualMinutes(int actualMinutes)
    {
        this.actualMinutes = actualMinutes;
    }

    public int getRequestedMinutes()
    {
        return requestedMinutes;
    }

    public void setRequestedMinutes(int requestedMinutes)
    {
        this.requestedMinutes = requestedMinutes;
    }

    public PaymentTransactionDto getPaymentTransaction()
    {
        return paymentTransaction;
    }

    public void setPaymentTransaction(PaymentTransactionDto paymentTransaction)
    {
        this.paymentTransaction = paymentTransaction;
    }
}
