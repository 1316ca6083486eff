/*
 * Wraps a list of trainer phone call DTOs with pagination metadata by passing the self reference,
 * the elements and the metadata unchanged to the generic superclass.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class TrainerPhoneCallsDto extends PaginationMetadataDto<TrainerPhoneCallDto> {
    public final static String MEDIA_TYPE = "application/vnd.obtenex.trainer-phone-calls-v1+json; level=0";

    public TrainerPhoneCallsDto() {
    }

    public TrainerPhoneCallsDto(String selfRef, List<TrainerPhoneCallDto> elements, MetaDataDto metaData) {
        super(selfRef, elements, metaData);
    }
}
