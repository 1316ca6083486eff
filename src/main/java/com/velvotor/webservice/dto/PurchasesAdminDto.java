/*
 * Paginated list of PurchaseAdminDto entries; the elements and the page metadata are held by the
 * PaginationMetadataDto base.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class PurchasesAdminDto extends PaginationMetadataDto<PurchaseAdminDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.purchases-admin-v1+json; level=0";

    /**
     * Complete constructor
     */
    public PurchasesAdminDto(String selfRef, List<PurchaseAdminDto> elements, MetaDataDto metaData) {
        super(selfRef, elements, metaData);
    }

    /**
     * Leaves the elements and metadata at the base's defaults.
     */
    public PurchasesAdminDto() {
    }
}
