package com.velvotor.webservice.dto;

import java.util.List;

/**
 * This is a collection of elements of type CoachDto.
 */
public class CoachesDto extends PaginationMetadataDto<CoachDto>
{
    /**
     * the media type identifying this collection
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coaches-v1+json; level=0";

    /**
     * Constructor taking the self link, the collection and the pagination metadata
     * 
     * @param link
     * @param list
     * @param fields
     */
    public CoachesDto(String link, List<CoachDto> list, MetaDataDto fields)
    {
        // link is the self reference and fields is the pagination metadata, whatever the parameter
        // names suggest. Both go unchanged to the base.
        super(link, list, fields);
    }

    /**
     * Default constructor
     */
    public CoachesDto()
    {
        super();
    }
}
