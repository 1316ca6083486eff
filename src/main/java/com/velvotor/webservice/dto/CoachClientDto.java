/*
 * Holds one client as seen by a coach: the user's reference, first and last name, image reference,
 * and three push notification switches grouped in a nested object. The full constructor sets
 * everything at once, and the no-argument constructor leaves all fields null for setters to fill.
 * The nested switches object is shared by reference, not copied.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

public class CoachClientDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.coach-client-v1+json; level=0";

    /**
     * The user's reference is stored alongside the name and image fields, so a reader gets them
     * together in this one object.
     */
    private String userRef;
    private String userFirstName;
    private String userLastName;
    private String userImageRef;
    /**
     * Null after the no-argument constructor until set. Callers reading the switches must handle
     * that case.
     */
    private PushNotification pushNotification;

    public CoachClientDto() {
    }

    /**
     * Stores each value as given, including null, and passes selfRef to the superclass.
     */
    public CoachClientDto(String selfRef, String userRef, String userFirstName,
                          String userLastName, String userImageRef, PushNotification pushNotification) {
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

    /**
     * Stores the given object itself, so later changes through the caller's reference show up
     * here.
     */
    public void setPushNotification(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    /**
     * Three on/off switches covering new posts from the coach, new posts from the group, and likes
     * or comments on posts. Being primitive booleans, all three are false after the no-argument
     * constructor.
     */
    public static class PushNotification {
        private boolean newPostsFromCoach;
        private boolean newPostsFromGroup;
        private boolean newLikeCommentsFromPosts;

        public PushNotification() {
        }

        /**
         * Arguments are matched by position only. All three are boolean, so swapping two still
         * compiles.
         */
        public PushNotification(boolean newPostsFromCoach, boolean newPostsFromGroup,
                                boolean newLikeCommentsFromPosts) {
            this.newPostsFromCoach = newPostsFromCoach;
            this.newPostsFromGroup = newPostsFromGroup;
            this.newLikeCommentsFromPosts = newLikeCommentsFromPosts;
        }

        public boolean isNewPostsFromCoach() {
            return newPostsFromCoach;
        }

        public void setNewPostsFromCoach(boolean newPostsFromCoach) {
            this.newPostsFromCoach = newPostsFromCoach;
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
