/*
 * Holds one payment transaction as plain strings: the payment date, the method, a reference number
 * and a reference to whoever paid. MEDIA_TYPE names the versioned JSON representation. None of the
 * values is parsed or checked here.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class PaymentTransactionDto extends SimpleDto {

	/**
	 * Versioned vendor media type for this representation; changing its version or level text
	 * changes which requests and responses match it.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.payment-transaction-v1+json; level=0";

	private String paymentDate;
	private String method;
	private String referenceNumber;
	private String paidByRef;

	public PaymentTransactionDto() {
	}

    public PaymentTransactionDto(String selfRef, String paymentDate,
            String method, String referenceNumber, String paidByRef) {
        super(selfRef);
        this.paymentDate = paymentDate;
        this.method = method;
        this.referenceNumber = referenceNumber;
        this.paidByRef = paidByRef;
    }
    
	/**
	 * Calls super() with no self reference, so selfRef stays unset, unlike the five-argument
	 * constructor above.
	 */
	public PaymentTransactionDto(String paymentDate,
			String method, String referenceNumber, String paidByRef) {
		super();
		this.paymentDate = paymentDate;
		this.method = method;
		this.referenceNumber = referenceNumber;
		this.paidByRef = paidByRef;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getPaidByRef() {
        return paidByRef;
    }

    public void setPaidByRef(String paidByRef) {
        this.paidByRef = paidByRef;
    }
}
