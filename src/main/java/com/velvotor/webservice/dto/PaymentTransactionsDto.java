/*
 * Wraps a list of PaymentTransactionDto under one self reference, with SimpleCollectionDto storing
 * the elements, and names the versioned media type of the collection.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class PaymentTransactionsDto extends
		SimpleCollectionDto<PaymentTransactionDto> {

	public static final String MEDIA_TYPE = "application/vnd.obtenex.payment-transactions-v1+json; level=0";
	
    public PaymentTransactionsDto() {
        super();
    }

    public PaymentTransactionsDto(String selfRef, 
            List<PaymentTransactionDto> elements) {
        super(selfRef, elements);
    }


}
