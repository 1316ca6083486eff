/*
 * Unpaginated collection of PurchaseDto entries, built on SimpleCollectionDto, which holds the
 * self reference and the element list.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class PurchasesDto extends SimpleCollectionDto<PurchaseDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.purchases-v1+json; level=0";

    /**
     * Complete constructor
     */
    public PurchasesDto(String selfRef, List<PurchaseDto> elements) {
        super(selfRef, elements);
    }

    public PurchasesDto() {
    }
}
