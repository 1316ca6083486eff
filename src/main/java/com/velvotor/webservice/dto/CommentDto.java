package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * This represents a comment on a coaches post
 */
public class CommentDto extends SimpleDto
{
    /**
     * the media type identifying this comment
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.comment-v1+json; level=0";

    /**
     * User reference who posted it
     */
    private String userRef;

    /**
     * This is the actual comment that is related to the post
     */
    private String comment;

    /**
     * First name of the user who posted it
     */
    private String firstName;

    /**
     * Last name of the user who posted it
     */
    private String lastName;

    /**
     * When the comment was posted
     */
    private String postedDatetime;

    /**
     * This is the number associated with the comment on the post
     */
    private int number;

    /**
     * This is the number of likes that the comment currently has
     */
    private int likeCount;

    /**
     * This flag is set if the user likes the comment or not
     */
    private boolean userLiked;

    /**
     * This flag is set if the comment is identified as inappropriate
     */
    private boolean inappropriate;

    /**
     * This is the reference to the image that is related to the user who posted the comment
     */
    private String imageRef;

    /**
     * This is the default constructor to create the object
     */
    public CommentDto()
    {
        super();
    }

    /**
     * This will initialize the object with data
     * 
     * @param userRef
     * @param comment
     * @param number
     * @param firstName
     * @param lastName
     * @param imageRef
     * @param likeCount
     * @param postedDatetime
     * @param userLiked
     * @param inappropriate
     */
    public CommentDto(String userRef, String comment, int number,
                    String firstName, String lastName, String imageRef,
                    int likeCount, String postedDatetime, boolean userLiked,
                    boolean inappropriate)
    {
        // Only super() is called, so neither constructor sets a self reference on the base DTO.
        super();
        this.userRef = userRef;
        this.comment = comment;
        // Argument order differs from the field order: number comes third and imageRef sixth.
        // Several adjacent parameters share a type, so positional callers must follow the
        // signature exactly.
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageRef = imageRef;
        this.postedDatetime = postedDatetime;
        // likeCount is taken as given. Nothing here checks that it is non-negative or keeps it in
        // line with userLiked.
        this.likeCount = likeCount;
        this.userLiked = userLiked;
        this.inappropriate = inappropriate;
    }

    /**
     * This will initialize the object with data
     * 
     * @param userRef
     * @param comment
     * @param firstName
     * @param lastName
     * @param imageRef
     * @param postedDatetime
     */
    public CommentDto(String userRef, String comment, String firstName,
                    String lastName, String imageRef, String postedDatetime)
    {
        // This shorter form leaves number and likeCount at 0 and both flags false. A comment built
        // this way cannot be told apart from one given number 0 and no likes explicitly.
        super();
        this.userRef = userRef;
        this.comment = comment;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageRef = imageRef;
        this.postedDatetime = postedDatetime;
    }

    /**
     * Get the comment number
     * 
     * @return
     */
    public int getNumber()
    {
        return number;
    }

    /**
     * set the comment number
     * 
     * @param number
     */
    public void setNumber(int number)
    {
        // No uniqueness or ordering is enforced here. Two comments on the same post may carry the
        // same number.
        this.number = number;
    }

    /**
     * Get the user who posted the comment
     * 
     * @return
     */
    public String getUserRef()
    {
        return userRef;
    }

    /**
     * Set the user reference
     * 
     * @param userRef
     */
    public void setUserRef(String userRef)
    {
        this.userRef = userRef;
    }

    /**
     * Get the actual comment
     * 
     * @return
     */
    public String getComment()
    {
        return comment;
    }

    /**
     * Set the actual comment
     * 
     * @param comment
     */
    public void setComment(String comment)
    {
        this.comment = comment;
    }

    /**
     * Get the first name of the user
     * 
     * @return
     */
    public String getFirstName()
    {
        return firstName;
    }

    /**
     * set the first name of the user
     * 
     * @param firstName
     */
    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * get the last name of the user
     * 
     * @return
     */
    public String getLastName()
    {
        return lastName;
    }

    /**
     * set the last name of the user
     * 
     * @param lastName
     */
    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    /**
     * Get the reference to the image
     * 
     * @return
     */
    public String getImageRef()
    {
        // This image belongs to the user who posted the comment, not to the post the comment sits
        // under.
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
     * Get the time the comment was posted
     * 
     * @return
     */
    public String getPostedDatetime()
    {
        return postedDatetime;
    }

    /**
     * Set the posted time
     * 
     * @param postedDatetime
     */
    public void setPostedDatetime(String postedDatetime)
    {
        this.postedDatetime = postedDatetime;
    }

    /**
     * Get the number of likes
     * 
     * @return
     */
    public int getLikeCount()
    {
        return likeCount;
    }

    /**
     * Set the number of likes
     * 
     * @param likeCount
     */
    public void setLikeCount(int likeCount)
    {
        this.likeCount = likeCount;
    }

    /**
     * Get if the user liked the comment or not
     * 
     * @return
     */
    public boolean isUserLiked()
    {
        return userLiked;
    }

    /**
     * Set if the user liked the comment or not
     * 
     * @param userLiked
     */
    public void setUserLiked(boolean userLiked)
    {
        // Set by whoever builds the DTO. Changing it here does not adjust likeCount.
        this.userLiked = userLiked;
    }

    /**
     * Get if the comment was marked as inappropriate or not
     * 
     * @return
     */
    public boolean isInappropriate()
    {
        return inappropriate;
    }

    /**
     * Set if the comment should be marked as inappropriate or not
     * 
     * @param inappropriate
     */
    public void setInappropriate(boolean inappropriate)
    {
        this.inappropriate = inappropriate;
    }
}
