/*
 * Carries one training enrollment as text: references to the client, trainer and activity type, a
 * start time, and an optional nested block of card payment details. The full outer constructor
 * takes an already-built PaymentDetailDto and keeps it by reference, so that object has to be made
 * first. Nothing is parsed or validated, and the no-arg constructors let the fields be filled
 * through the setters instead.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class TrainingEnrollmentDto extends SimpleDto
{
    final static public String MEDIA_TYPE = "application/vnd.obtenex.training-enrollment-v1+json; level=0";

    private String clientRef;
    private String trainerRef;
    private String activityTypeRef;
    private String startDateTime;

    /**
     * It is a static nested class, so it can be created on its own without an enrollment instance.
     */
    public static class PaymentDetailDto
    {
        private String creditCardNumber;
        private String cvv;
        /**
         * Plain text with no parsing, so its format is whatever the caller supplies.
         */
        private String expiryDateTime;

        public PaymentDetailDto(String creditCardNumber, String cvv, String expiryDateTime)
        {
            this.creditCardNumber = creditCardNumber;
            this.cvv = cvv;
            this.expiryDateTime = expiryDateTime;
        }

        public PaymentDetailDto()
        {
        }

        public String getCreditCardNumber()
        {
            return creditCardNumber;
        }

        public void setCreditCardNumber(String creditCardNumber)
        {
            this.creditCardNumber = creditCardNumber;
        }

        public String getCvv()
        {
            return cvv;
        }

        public void setCvv(String cvv)
        {
            this.cvv = cvv;
        }

        public String getExpiryDateTime()
        {
            return expiryDateTime;
        }

        public void setExpiryDateTime(String expiryDateTime)
        {
            this.expiryDateTime = expiryDateTime;
        }
    }

    /**
     * Declared after the nested class but still an ordinary instance field; it stays null unless
     * set by the full constructor or setPaymentDetail.
     */
    private PaymentDetailDto paymentDetail;

    public TrainingEnrollmentDto()
    {
    }

    public TrainingEnrollmentDto(String selfRef,
                                 String clientRef,
                                 String trainerRef,
                                 String activityTypeRef,
                                 String startDateTime,
                                 PaymentDetailDto paymentDetail)
    {
        // selfRef goes only to the superclass; the rest are assigned without null checks.
        super(selfRef);
        this.clientRef = clientRef;
        this.trainerRef = trainerRef;
        this.activityTypeRef = activityTypeRef;
        this.startDateTime = startDateTime;
        this.paymentDetail = paymentDetail;
    }

    public String getClientRef()
    {
        return clientRef;
    }

    public void setClientRef(String clientRef)
    {
        this.clientRef = clientRef;
    }

    public String getTrainerRef()
    {
        return trainerRef;
    }

    public void setTrainerRef(String trainerRef)
    {
        this.trainerRef = trainerRef;
    }

    public String getActivityTypeRef()
    {
        return activityTypeRef;
    }

    public void setActivityTypeRef(String activityTypeRef)
    {
        this.activityTypeRef = activityTypeRef;
    }

    public String getStartDateTime()
    {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime)
    {
        this.startDateTime = startDateTime;
    }

    public PaymentDetailDto getPaymentDetail()
    {
        return paymentDetail;
    }

    public void setPaymentDetail(PaymentDetailDto paymentDetail)
    {
        this.paymentDetail = paymentDetail;
    }
}
