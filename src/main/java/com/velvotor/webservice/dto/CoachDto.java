/*
 * Holds one coach: the user's reference, first and last name, image reference, and three push
 * notification switches in a nested object. The three-argument constructor sets only the
 * reference, selfRef and switches, so the name and image fields stay null. The six-argument
 * constructor fills them all.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class CoachDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coach-v1+json; level=0";

    /**
     * The name and image fields below sit next to userRef, so one response carries the coach's
     * display details.
     */
    private String userRef;
    private String userFirstName;
    private String userLastName;
    private String userImageRef;

    /**
     * Null after the no-argument constructor and until setPushNotification is called. The given
     * object is stored by reference.
     */
    private PushNotification pushNotification;

    public CoachDto() {
    }

    /**
     * Leaves userFirstName, userLastName and userImageRef null; they can be filled later through
     * their setters.
     */
    public CoachDto(String selfRef, String userRef, PushNotification pushNotification) {
        super(selfRef);
        this.userRef = userRef;
        this.pushNotification = pushNotification;
    }

    /**
     * Sets every field and passes selfRef to the superclass. Four of the parameters are Strings
     * matched only by position.
     */
    public CoachDto(String selfRef, String userRef, String userFirstName, String userLastName, String userImageRef,
                              PushNotification pushNotification) {
        super(selfRef);
        this.userRef = userRef;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        this.userImageRef = userImageRef;
        this.pushNotification = pushNotification;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserImageRef() {
        return userImageRef;
    }

    public void setUserImageRef(String userImageRef) {
        this.userImageRef = userImageRef;
    }

    public PushNotification getPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    /**
     * Three on/off switches covering new posts from the client, new posts from the group, and
     * likes or comments on posts. This differs from CoachClientDto's version, whose first switch
     * concerns posts from the coach. All three are false after the no-argument constructor.
     */
    public static class PushNotification {
        private boolean newPostsFromClient;
        private boolean newPostsFromGroup;
        private boolean newLikeCommentsFromPosts;

        public PushNotification() {
        }

        /**
         * Arguments are matched by position. All are boolean, so a swapped order still compiles
         * and sets the wrong switch.
         */
        public PushNotification(boolean newPostsFromClient, boolean newPostsFromGroup,
                                boolean newLikeCommentsFromPosts) {
            this.newPostsFromClient = newPostsFromClient;
            this.newPostsFromGroup = newPostsFromGroup;
            this.newLikeCommentsFromPosts = newLikeCommentsFromPosts;
        }

        public boolean isNewPostsFromClient() {
            return newPostsFromClient;
        }

        public void setNewPostsFromClient(boolean newPostsFromClient) {
            this.newPostsFromClient = newPostsFromClient;
        }

        public boolean isNewPostsFromGroup() {
            return newPostsFromGroup;
        }

        public void setNewPostsFromGroup(boolean newPostsFromGroup) {
            this.newPostsFromGroup = newPostsFromGroup;
        }

        public boolean isNewLikeCommentsFromPosts() {
            return newLikeCommentsFromPosts;
        }

        public void setNewLikeCommentsFromPosts(boolean newLikeCommentsFromPosts) {
            this.newLikeCommentsFromPosts = newLikeCommentsFromPosts;
        }

    }
}
