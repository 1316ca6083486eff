/*
 * Bundles one page of a social feed: the topics, posts and users on it, plus a URL for the next
 * page. Topics and users are small nested classes holding only a reference, names and image
 * references. This form holds PostDto_v1_0 posts and uses level=0 of the social-feed media type,
 * while SocialFeedDto_v1_1 holds PostDto_v1_1 posts at level=1. The only constructor takes all
 * four values, so there is no no-argument form.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class SocialFeedDto_v1_0 extends SimpleDto {

    /**
     * Same social-feed-v1 type as SocialFeedDto_v1_1; only the level parameter differs.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.social-feed-v1+json; level=0";

    /**
     * These lists start empty, but the constructor always overwrites all three with its arguments,
     * so passing null for one leaves that list null.
     */
    private List<TopicDeepDto> topics = new ArrayList<>();
    private List<PostDto_v1_0> posts = new ArrayList<>();
    private List<UserDeepDto> users = new ArrayList<>();
    /**
     * Set only by the constructor or setter; nothing in this class builds or checks the URL.
     */
    private String nextPageURL;

    /**
     * Keeps the three lists by reference, so later changes to the caller's lists show up in this
     * object.
     */
    public SocialFeedDto_v1_0(List<TopicDeepDto> topicDeepDtoList, List<PostDto_v1_0> postDtoList,
                          List<UserDeepDto> userDeepDtoList, String nextPageURL) {
        this.topics = topicDeepDtoList;
        this.posts = postDtoList;
        this.users = userDeepDtoList;
        this.nextPageURL = nextPageURL;
    }

    public List<TopicDeepDto> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicDeepDto> topics) {
        this.topics = topics;
    }

    public List<PostDto_v1_0> getPosts() {
        return posts;
    }

    public void setPosts(List<PostDto_v1_0> posts) {
        this.posts = posts;
    }

    public List<UserDeepDto> getUsers() {
        return users;
    }

    public void setUsers(List<UserDeepDto> users) {
        this.users = users;
    }

    public String getNextPageURL() {
        return nextPageURL;
    }

    public void setNextPageURL(String nextPageURL) {
        this.nextPageURL = nextPageURL;
    }

    /**
     * Minimal user view used inside the feed; it is a static nested class with no SimpleDto base,
     * so its selfRef is an ordinary field with its own accessors.
     */
    public static class UserDeepDto{
        private String selfRef;
        private String firstName;
        private String lastName;
        private String profileImageRef;
        /**
         * The postRef argument is stored as selfRef; there is no no-argument constructor.
         */
        public UserDeepDto(String postRef, String firstName, String lastName, String profileImageRef){
            this.selfRef = postRef;
            this.firstName = firstName;
            this.lastName = lastName;
            this.profileImageRef = profileImageRef;
        }

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getProfileImageRef() {
            return profileImageRef;
        }

        public void setProfileImageRef(String profileImageRef) {
            this.profileImageRef = profileImageRef;
        }
    }

    /**
     * Minimal topic view with a reference, a name and two image references; like UserDeepDto it
     * has only this four-argument constructor.
     */
    public static class TopicDeepDto{
        private String selfRef;
        private String name;
        private String imageRef;
        private String iconRef;

        public TopicDeepDto(String selfRef, String name, String imageRef, String iconRef) {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
            this.iconRef = iconRef;
        }

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        public String getIconRef() {
            return iconRef;
        }

        public void setIconRef(String iconRef) {
            this.iconRef = iconRef;
        }
    }
}
