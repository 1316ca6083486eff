/*
 * Carries one page of DTO elements together with a MetaDataDto that describes the page, plus a
 * self reference passed to SimpleDto. The no-argument constructor leaves an empty element list and
 * a null metaData. The full constructor stores whatever list it is given, so a null argument makes
 * elements null.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;
import com.fizzbuzz.vroom.dto.VroomDto;

import java.util.ArrayList;
import java.util.List;

public class PaginationMetadataDto<DTO extends VroomDto> extends SimpleDto {

    private List<DTO> elements = new ArrayList<>();
    private MetaDataDto metaData;

    public PaginationMetadataDto() {
    }

    public PaginationMetadataDto(String selfRef, List<DTO> elements,
                                 MetaDataDto metaData) {
        super(selfRef);
        this.elements = elements;
        this.metaData = metaData;
    }

    public List<DTO> getElements() {
        return elements;
    }

    public void setElements(List<DTO> elements) {
        this.elements = elements;
    }

    public MetaDataDto getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaDataDto metaData) {
        this.metaData = metaData;
    }

}
