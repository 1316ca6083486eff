package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A request to e-mail a product's details to an address. The server answers with the message,
 * whose status tells whether it was sent.
 */
public class ProductInfoMessageDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.product-info-message-v1+json; level=0";

    private String productRef;
    private String toAddress;
    private Status status;

    public void setProductRef(String productRef) {
        this.productRef = productRef;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        SENT
    }
}
