package com.velvotor.webservice.dto;

import java.util.List;

/**
 * This is a simple collection class that represents a list of CoachGroupDto objects
 */
public class CoachGroupsDto extends PaginationMetadataDto<CoachGroupDto>
{
    /**
     * the media type identifying this collection
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coach-groups-v1+json; level=0";

    /**
     * Constructor that will fill in the objects
     * 
     * @param selfRef
     * @param list
     * @param meta
     */
    public CoachGroupsDto(String selfRef, List<CoachGroupDto> list,
                    MetaDataDto meta)
    {
        // All three values pass unchanged to the paginated base. Only the media type is defined
        // here.
        super(selfRef, list, meta);
    }

    /**
     * Default constructor
     */
    public CoachGroupsDto()
    {
        // Creates an empty shell with nothing of its own to set.
        super();
    }
}
