package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a group within an coaches services
 */
public class CoachGroupDto extends SimpleDto
{
    /**
     * Media type
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coach-group-v1+json; level=0";

    /**
     * Identifies the coach who is providing this group
     */
    private String coachRef;

    /**
     * Name of the group
     */
    private String name;

    /**
     * Description of the group that will be used within the UI to show users
     * information about the group to decided if they want to join.
     */
    private String description;

    /**
     * Activity Type
     */
    private String activityTypeRef;

    /**
     * This stores the youtubeID so that if required a video can be played for
     * the group
     */
    private String youtubeId;

    /**
     * Picture to select for the group
     */
    private String imageRef;

    /**
     * Identifies the clients that belong to this group
     */
    private List<String> coachClientRef = new ArrayList<String>();

    /**
     * Number of members in the group
     */
    private int members;

    /**
     * Default constructor
     */
    public CoachGroupDto()
    {
        // Leaves every reference null and members at 0. Only coachClientRef starts with a value,
        // an empty list.
        super();
    }

    /**
     * This constructor is for the objects
     * 
     * @param selfRef
     * @param coachRef
     * @param name
     * @param description
     * @param activityTypeRef
     * @param youtubeId
     * @param imageRef
     * @param coachClientRef
     * @param members
     */
    public CoachGroupDto(String selfRef, String coachRef, String name,
                    String description, String activityTypeRef,
                    String youtubeId, String imageRef,
                    List<String> coachClientRef, int members)
    {
        // The self reference goes to the base DTO. The default constructor passes none.
        super(selfRef);
        this.coachRef = coachRef;
        this.name = name;
        this.description = description;
        this.activityTypeRef = activityTypeRef;
        this.youtubeId = youtubeId;
        this.imageRef = imageRef;
        // The caller's list is stored as given, not copied, so later changes made through the
        // caller's reference show up here. Passing null replaces the empty list the field starts
        // with.
        this.coachClientRef = coachClientRef;
        // members is stored on its own and is not derived from coachClientRef. Nothing keeps the
        // count equal to the list size; three refs with members 0 stays that way.
        this.members = members;
    }

    /**
     * This is the method that returns the identifier to the coach
     * 
     * @return
     */
    public String getCoachRef()
    {
        return coachRef;
    }

    /**
     * This is the method that sets the identifier of the coach
     * 
     * @param coachRef
     */
    public void setCoachRef(String coachRef)
    {
        this.coachRef = coachRef;
    }

    /**
     * This is the method that returns the name of the group
     * 
     * @return
     */
    public String getName()
    {
        return name;
    }

    /**
     * This method will set the name of the group
     * 
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * This will return the description of group
     * 
     * @return
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * This is the method that will set the description for the group
     * 
     * @param description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Method that will return the activity type for the group
     * 
     * @return
     */
    public String getActivityTypeRef()
    {
        return activityTypeRef;
    }

    /**
     * Method to set the activity type for the group
     * 
     * @param activityTypeRef
     */
    public void setActivityTypeRef(String activityTypeRef)
    {
        this.activityTypeRef = activityTypeRef;
    }

    /**
     * Method that will return the youtubeID if it exist
     * 
     * @return
     */
    public String getYoutubeId()
    {
        return youtubeId;
    }

    /**
     * Method to set the youtubeID
     * 
     * @param youtubeId
     */
    public void setYoutubeId(String youtubeId)
    {
        this.youtubeId = youtubeId;
    }

    /**
     * This is the method that will return the image reference
     * 
     * @return
     */
    public String getImageRef()
    {
        return imageRef;
    }

    /**
     * This is the method to set the image reference
     * 
     * @param imageRef
     */
    public void setImageRef(String imageRef)
    {
        this.imageRef = imageRef;
    }

    /**
     * This is the method to get the clients for the group
     * 
     * @return
     */
    public List<String> getCoachClientRef()
    {
        // Returns the live list, so edits by the caller change this DTO directly.
        return coachClientRef;
    }

    /**
     * this method will set the client identifiers for this group
     * 
     * @param coachClientRef
     */
    public void setCoachClientRef(List<String> coachClientRef)
    {
        // Stores the reference as given. null is accepted, and the getter then returns null.
        this.coachClientRef = coachClientRef;
    }

    /**
     * This method will return the number of members in the group
     * 
     * @return
     */
    public int getMembers()
    {
        return members;
    }

    /**
     * This is the method to set the number of members in the group
     * 
     * @param members
     */
    public void setMembers(int members)
    {
        // The count is taken as given, with no check that it is non-negative or matches the client
        // list.
        this.members = members;
    }
}
