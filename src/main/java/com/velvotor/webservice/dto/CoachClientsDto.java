/*
 * Wraps a page of CoachClientDto items with a selfRef and a MetaDataDto. All three are passed to
 * the pagination superclass.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class CoachClientsDto extends PaginationMetadataDto<CoachClientDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coach-clients-v1+json; level=0";

    public CoachClientsDto(String selfRef, List<CoachClientDto> elements, MetaDataDto metaData) {
        super(selfRef, elements, metaData);
    }

    public CoachClientsDto() {
    }

}
