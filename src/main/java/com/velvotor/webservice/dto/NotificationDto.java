/*
 * Bundles three notification lists under one selfRef: comments on posts, likes on posts and likes
 * on comments. Each entry extends BaseNotificationDto, which extends SimpleDto and carries its own
 * selfRef together with a userRef, an image reference, a posted date-time string and a read flag.
 * The subclasses add the acting user's reference, the post reference, names, the post subject and,
 * for the two comment kinds, a comment id and text. The outer class has no no-arg constructor, so
 * it is built only through the four-argument constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class NotificationDto extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.notification-v1+json; level=0";

    /**
     * Starts as an empty list, but the only constructor assigns all three lists from its
     * arguments, so a null argument leaves the matching list null.
     */
    private List<PostCommentDeepDto> postComments = new ArrayList<>();
    private List<PostLikeDeepDto> postLikes = new ArrayList<>();
    /**
     * Lists are stored and returned by reference and never copied.
     */
    private List<CommentLikeDeepDto> postCommentLikes = new ArrayList<>();

    /**
     * Parameter order is comments, post likes, then comment likes; the assignment order differs,
     * but each parameter goes to its same-named field.
     */
    public NotificationDto(String selfRef, List<PostCommentDeepDto> postComments, List<PostLikeDeepDto> postLikes, List<CommentLikeDeepDto> postCommentLikes) {
        super(selfRef);
        this.postComments = postComments;
        this.postCommentLikes = postCommentLikes;
        this.postLikes = postLikes;
    }

    /**
     * Common part of every notification entry. Its fields are public and also exposed through
     * accessors, so both routes reach the same value.
     */
    public static class BaseNotificationDto extends SimpleDto{
        public String userRef;
        public String imageRef;
        /**
         * Kept as a string; no date format is parsed or checked here.
         */
        public String postedDateTime;
        /**
         * Primitive, so an instance from the no-arg constructor starts as unread (false).
         */
        public boolean read;

        public BaseNotificationDto(String selfRef, String userRef, String imageRef, String postedDateTime, boolean read) {
            super(selfRef);
            this.userRef = userRef;
            this.imageRef = imageRef;
            this.postedDateTime = postedDateTime;
            this.read = read;
        }

        /**
         * The only no-arg constructor among the notification types; each of the three subclasses
         * offers just a full constructor.
         */
        public BaseNotificationDto() {
            super();
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        public String getPostedDateTime() {
            return postedDateTime;
        }

        public void setPostedDateTime(String postedDateTime) {
            this.postedDateTime = postedDateTime;
        }

        public String getUserRef() {
            return userRef;
        }

        public void setUserRef(String userRef) {
            this.userRef = userRef;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }

    /**
     * A like on a post: the liking user's reference, their first and last name, and the post
     * reference and subject, on top of the base fields.
     */
    public static class PostLikeDeepDto extends BaseNotificationDto {
        /**
         * Stored separately from the inherited userRef; the constructor takes both and never
         * derives one from the other.
         */
        private String userWhoLikedRef;
        private String postRef;
        private String firstName;
        private String lastName;

        private String postSubject;

        /**
         * Takes the five base arguments first, then userWhoLikedRef, postRef, firstName, lastName
         * and postSubject in that order.
         */
        public PostLikeDeepDto(String selfRef, String userRef, String imageRef, String postedDateTime, boolean read, String userWhoLikedRef, String postRef, String firstName, String lastName, String postSubject) {
            super(selfRef, userRef, imageRef, postedDateTime, read);
            this.userWhoLikedRef = userWhoLikedRef;
            this.postRef = postRef;
            this.firstName = firstName;
            this.lastName = lastName;
            this.postSubject = postSubject;
        }
        public String getUserWhoLikedRef() {
            return userWhoLikedRef;
        }
        public void setUserWhoLikedRef(String userWhoLikedRef) {
            this.userWhoLikedRef = userWhoLikedRef;
        }
        public String getPostRef() {
            return postRef;
        }
        public void setPostRef(String postRef) {
            this.postRef = postRef;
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

        public String getPostSubject() {
            return postSubject;
        }

        public void setPostSubject(String postSubject) {
            this.postSubject = postSubject;
        }
    }

    /**
     * A comment on a post, holding the commenting user's reference, the post reference, the
     * comment's id and text, the commenter's names and the post subject.
     */
    public static class PostCommentDeepDto extends BaseNotificationDto {

        private String userWhoCommentedRef;
        private String postRef;
        /**
         * A primitive int, never null; an unset id reads as 0.
         */
        private int commentId;
        private String firstName;
        private String lastName;
        private String postSubject;
        private String commentText;

        /**
         * After the base arguments the order is userWhoCommentedRef, postRef, commentId,
         * commentText, then firstName, lastName and postSubject, so commentText comes before the
         * names even though its field is declared last. For example, new PostCommentDeepDto(s, u,
         * i, d, false, w, p, 7, "Nice", "A", "B", "Run") stores commentId 7, commentText "Nice",
         * firstName "A", lastName "B" and postSubject "Run".
         */
        public PostCommentDeepDto(String selfRef, String userRef, String imageRef, String postedDateTime, boolean read,
                                  String userWhoCommentedRef, String postRef, int commentId, String commentText, String firstName, String lastName, String postSubject) {
            super(selfRef, userRef, imageRef, postedDateTime, read);
            this.userWhoCommentedRef = userWhoCommentedRef;
            this.postRef = postRef;
            this.commentId = commentId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.postSubject = postSubject;
            this.commentText = commentText;
        }

        public String getUserWhoCommentedRef() {
            return userWhoCommentedRef;
        }

        public void setUserWhoCommentedRef(String userWhoCommentedRef) {
            this.userWhoCommentedRef = userWhoCommentedRef;
        }

        public String getPostRef() {
            return postRef;
        }

        public void setPostRef(String postRef) {
            this.postRef = postRef;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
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

        public String getPostSubject() {
            return postSubject;
        }

        public void setPostSubject(String postSubject) {
            this.postSubject = postSubject;
        }

        public String getCommentText() {
            return commentText;
        }

        public void setCommentText(String commentText) {
            this.commentText = commentText;
        }
    }

    /**
     * A like on a comment: everything a post like holds, plus the comment's id and text.
     */
    public static class CommentLikeDeepDto extends BaseNotificationDto {
        private String userWhoLikedRef;
        private String postRef;

        /**
         * As in PostCommentDeepDto, an int that reads 0 when unset.
         */
        private int commentId;
        private String commentText;
        private String firstName;
        private String lastName;

        private String postSubject;

        /**
         * Same argument order as PostCommentDeepDto, with userWhoLikedRef in the slot of
         * userWhoCommentedRef.
         */
        public CommentLikeDeepDto(String selfRef, String userRef, String imageRef, String postedDateTime, boolean read, String userWhoLikedRef, String postRef, int commentId, String commentText, String firstName, String lastName, String postSubject) {
            super(selfRef, userRef, imageRef, postedDateTime, read);
            this.userWhoLikedRef = userWhoLikedRef;
            this.postRef = postRef;
            this.commentId = commentId;
            this.commentText = commentText;
            this.firstName = firstName;
            this.lastName = lastName;
            this.postSubject = postSubject;
        }

        /**
         * Overrides the base accessors with identical behaviour; both read and write the inherited
         * public userRef field.
         */
        @Override
        public String getUserRef() {
            return userRef;
        }

        @Override
        public void setUserRef(String userRef) {
            this.userRef = userRef;
        }


        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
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

        public String getUserWhoLikedRef() {
            return userWhoLikedRef;
        }

        public void setUserWhoLikedRef(String userWhoLikedRef) {
            this.userWhoLikedRef = userWhoLikedRef;
        }

        public String getPostSubject() {
            return postSubject;
        }

        public void setPostSubject(String postSubject) {
            this.postSubject = postSubject;
        }

        public String getCommentText() {
            return commentText;
        }

        public void setCommentText(String commentText) {
            this.commentText = commentText;
        }

        public String getPostRef() {
            return postRef;
        }

        public void setPostRef(String postRef) {
            this.postRef = postRef;
        }
    }

    /**
     * Returns the stored list rather than a copy, so edits the caller makes change this DTO.
     */
    public List<PostCommentDeepDto> getPostComments() {
        return postComments;
    }

    public void setPostComments(List<PostCommentDeepDto> postComments) {
        this.postComments = postComments;
    }

    public List<PostLikeDeepDto> getPostLikes() {
        return postLikes;
    }

    public void setPostLikes(List<PostLikeDeepDto> postLikes) {
        this.postLikes = postLikes;
    }

    /**
     * Returns the comment-like entries; the accessor name keeps the post prefix, but the elements
     * are CommentLikeDeepDto.
     */
    public List<CommentLikeDeepDto> getPostCommentLikes() {
        return postCommentLikes;
    }

    public void setPostCommentLikes(List<CommentLikeDeepDto> postCommentLikes) {
        this.postCommentLikes = postCommentLikes;
    }
}
