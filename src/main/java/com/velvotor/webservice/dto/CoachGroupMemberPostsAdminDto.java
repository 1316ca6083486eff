package com.velvotor.webservice.dto;

import java.util.List;

/**
 * This is a collection of objects of type CoachGroupMemberPostAdminDto
 */
public class CoachGroupMemberPostsAdminDto extends PaginationMetadataDto<CoachGroupMemberPostAdminDto>
{
    /**
     * the media type identifying this collection
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coach-member-group-posts-admin-v1+json; level=0";

    /**
     * Constructor that will fill in the objects
     * 
     * @param selfRef
     * @param list
     * @param meta
     */
    public CoachGroupMemberPostsAdminDto(String selfRef,
                    List<CoachGroupMemberPostAdminDto> list,
                    MetaDataDto meta)
    {
        // All three values go straight to the paginated base. This class adds only its media type,
        // so paging rules live there.
        super(selfRef, list, meta);
    }

    /**
     * Default constructor
     */
    public CoachGroupMemberPostsAdminDto()
    {
        // Creates an empty shell. This class has nothing of its own to initialise.
        super();
    }
}
