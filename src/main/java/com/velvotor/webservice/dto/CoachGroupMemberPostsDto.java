package com.velvotor.webservice.dto;

import java.util.List;

/**
 * This is a collection of objects of type CoachGroupMemberPostDto
 */
public class CoachGroupMemberPostsDto extends PaginationMetadataDto<CoachGroupMemberPostDto>
{
    /**
     * the media type identifying this collection
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.group-posts-v1+json; level=0";

    /**
     * Constructor that will fill in the objects
     * 
     * @param selfRef
     * @param list
     * @param meta
     */
    public CoachGroupMemberPostsDto(String selfRef,
                    List<CoachGroupMemberPostDto> list,
                    MetaDataDto meta)
    {
        // All three values pass unchanged to the paginated base. This class contributes only its
        // media type string.
        super(selfRef, list, meta);
    }

    /**
     * Default constructor
     */
    public CoachGroupMemberPostsDto()
    {
        // Creates an empty shell. There are no fields of its own to set.
        super();
    }
}
