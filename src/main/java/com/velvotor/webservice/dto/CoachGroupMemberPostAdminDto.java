package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the object that represents the different posts that a users
 * posts on a group when connected to a coach in admin format.
 */
public class CoachGroupMemberPostAdminDto extends SimpleDto
{
    /**
     * This is the media type of the object
     */
    public static final String MEDIA_TYPE = 
    		"application/vnd.obtenex.coach-group-member-admin-post-v1+json; level=1";

    /**
     * This is the subject of the post if they have one
     */
    private String subject;

    /**
     * This is the body of the post
     */
    private String body;

    /**
     * This will contain the reference to the image
     */
    private String imageRef;

    /**
     * YouTubeVideoId if one is linked to this post
     */
    private String youTubeVideoId;

    /**
     * User who posted it
     */
    private String userRef;

    /**
     * FirstName of the user
     */
    private String firstName;

    /**
     * LastName of the user
     */
    private String lastName;

    /**
     * This will be used to determine which image to use for the user
     */
    private String userImageRef;

    /**
     * Reference to the group
     */
    private String groupRef;

    /**
     * Time when the user posted
     */
    private String postedDatetime;

    /**
     * List of all the comments for this post
     */
    private List<PostCommentAdminDto> comments = new ArrayList<PostCommentAdminDto>();

    /**
     * This flag indicates if the post has been marked as inappropriate
     */
    private boolean inappropriate;

    /**
     * This is reference to the workout if this had been posted with one
     */
    private String workoutRef;

    /**
     * Default constructor
     */
    public CoachGroupMemberPostAdminDto()
    {
        // Leaves all strings null, inappropriate false, and comments as an empty list.
        super();
    }

    /**
     * This is the basic CoachGroupMemberPostAdminDto constructor that immediately
     * fills everything
     * 
     * @param selfRef
     * @param subject
     * @param body
     * @param imageRef
     * @param youTubeVideoId
     * @param userRef
     * @param firstName
     * @param lastName
     * @param userImageRef
     * @param groupRef
     * @param postedDatetime
     * @param comments
     * @param inappropriate
     * @param workoutRef
     */
    public CoachGroupMemberPostAdminDto(String selfRef, String subject, String body,
                    String imageRef, String youTubeVideoId, String userRef,
                    String firstName, String lastName, String userImageRef,
                    String groupRef, String postedDatetime,
                    List<PostCommentAdminDto> comments,
                    boolean inappropriate, String workoutRef)
    {
        // The self reference goes to the base DTO. The other arguments map one to one onto fields
        // in their declared order.
        super(selfRef);
        this.subject = subject;
        this.body = body;
        this.imageRef = imageRef;
        this.youTubeVideoId = youTubeVideoId;
        this.userRef = userRef;
        this.firstName = firstName;
        this.lastName = lastName;
        // userRef, firstName, lastName and userImageRef are separate copies of the poster's
        // details. Setting one never updates the others, so a caller that changes the user must
        // set all four.
        this.userImageRef = userImageRef;
        this.groupRef = groupRef;
        // The posted time is held as plain text and never parsed here, so its format is whatever
        // the producer supplied.
        this.postedDatetime = postedDatetime;
        // The list is kept as given, not copied. null overrides the empty default, and later
        // changes made through the caller's reference appear in this post.
        this.comments = comments;
        // The flag is carried as received. This class does not hide or filter anything when it is
        // true.
        this.inappropriate = inappropriate;
        this.workoutRef = workoutRef;
    }

    /**
     * This will return the subject for the post
     * 
     * @return
     */
    public String getSubject()
    {
        return subject;
    }

    /**
     * This will set the subject for the post
     * 
     * @param subject
     */
    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    /**
     * Body for the post
     * 
     * @return
     */
    public String getBody()
    {
        return body;
    }

    /**
     * Set the body for the post
     * 
     * @param body
     */
    public void setBody(String body)
    {
        this.body = body;
    }

    /**
     * Get the reference to the image
     * 
     * @return
     */
    public String getImageRef()
    {
        return imageRef;
    }

    /**
     * Set the reference to the image
     * 
     * @param imageRef
     */
    public void setImageRef(String imageRef)
    {
        this.imageRef = imageRef;
    }

    /**
     * YouTubeVideoId if one is linked to this post
     * 
     * @return
     */
    public String getYouTubeVideoId()
    {
        return youTubeVideoId;
    }

    /**
     * YouTubeVideoId if one is linked to this post
     * 
     * @param youTubeVideoId
     */
    public void setYouTubeVideoId(String youTubeVideoId)
    {
        this.youTubeVideoId = youTubeVideoId;
    }

    /**
     * User who posted it
     * 
     * @return
     */
    public String getUserRef()
    {
        return userRef;
    }

    /**
     * User who posted it
     * 
     * @param userRef
     */
    public void setUserRef(String userRef)
    {
        this.userRef = userRef;
    }

    /**
     * FirstName of the user
     * 
     * @return
     */
    public String getFirstName()
    {
        return firstName;
    }

    /**
     * FirstName of the user
     * 
     * @param firstName
     */
    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * LastName of the user
     * 
     * @return
     */
    public String getLastName()
    {
        return lastName;
    }

    /**
     * LastName of the user
     * 
     * @param lastName
     */
    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    /**
     * Get the image reference for the user
     * 
     * @return
     */
    public String getUserImageRef()
    {
        return userImageRef;
    }

    /**
     * Set the image reference for the user
     * 
     * @param userImageRef
     */
    public void setUserImageRef(String userImageRef)
    {
        this.userImageRef = userImageRef;
    }

    /**
     * Get if the post was marked as inappropriate
     * 
     * @return
     */
    public boolean isInappropriate()
    {
        return inappropriate;
    }

    /**
     * Set if the post is marked as inappropriate
     * 
     * @param inappropriate
     */
    public void setInappropriate(boolean inappropriate)
    {
        // Only the flag changes. The subject, body and comments are left as they were.
        this.inappropriate = inappropriate;
    }

    /**
     * Get the reference for the workout
     * 
     * @return
     */
    public String getWorkoutRef()
    {
        return workoutRef;
    }

    /**
     * Set the workout reference
     * 
     * @param workoutRef
     */
    public void setWorkoutRef(String workoutRef)
    {
        this.workoutRef = workoutRef;
    }

    /**
     * Get the reference to the group
     * 
     * @return
     */
    public String getGroupRef()
    {
        return groupRef;
    }

    /**
     * Set the reference to the group
     * 
     * @param groupRef
     */
    public void setGroupRef(String groupRef)
    {
        this.groupRef = groupRef;
    }

    /**
     * Get the time the post happened
     * 
     * @return
     */
    public String getPostedDatetime()
    {
        return postedDatetime;
    }

    /**
     * Set the time the user posted
     * 
     * @param postedDatetime
     */
    public void setPostedDatetime(String postedDatetime)
    {
        this.postedDatetime = postedDatetime;
    }

    /**
     * Get the list of comments related to the post
     * 
     * @return
     */
    public List<PostCommentAdminDto> getComments()
    {
        // Returns the live list. Adding or removing a comment here changes the post itself.
        return comments;
    }

    /**
     * Set the list of comments related to the post
     * 
     * @param comments
     */
    public void setComments(List<PostCommentAdminDto> comments)
    {
        // Replaces the whole list by reference. null is accepted, so callers that iterate must
        // allow for it.
        this.comments = comments;
    }
}
