/*
 * Wraps a page of ClientSubscriptionDto items with a selfRef and a MetaDataDto. All three go to
 * the pagination superclass.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class ClientSubscriptionsDto extends PaginationMetadataDto<ClientSubscriptionDto> {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.client-subscriptions-v1+json; level=0";

    public ClientSubscriptionsDto() {
    }

    public ClientSubscriptionsDto(String selfRef, List<ClientSubscriptionDto> elements, MetaDataDto metaData) {
        super(selfRef, elements, metaData);
    }

}
