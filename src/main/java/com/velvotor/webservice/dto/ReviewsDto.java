/*
 * Paginated collection of ReviewDto entries; the elements and page metadata are held by the
 * PaginationMetadataDto base.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class ReviewsDto extends PaginationMetadataDto<ReviewDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.reviews-v1+json; level=0";

    /**
     * Complete constructor
     */
    public ReviewsDto(String selfRef, List<ReviewDto> elements, MetaDataDto metaData) {
        super(selfRef, elements, metaData);
    }

    public ReviewsDto() {
        super();
    }
}
