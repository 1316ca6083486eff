/*
 * Wraps a list of ClientDto items with a selfRef. Both are passed to the collection superclass
 * constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class ClientsDto extends SimpleCollectionDto<ClientDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.clients-v1+json; level=0";

    public ClientsDto() {
    }

    public ClientsDto(String selfRef, List<ClientDto> elements) {
        super(selfRef, elements);
    }

}
