package com.velvotor.webservice.dto;

/**
 * Paging data sent beside the elements of a PaginationMetadataDto. Nothing in the app reads its
 * contents.
 */
public class MetaDataDto {
}
