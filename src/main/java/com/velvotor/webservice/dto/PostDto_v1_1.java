/*
 * Carries one post with the same fields as PostDto_v1_0 plus a youTubeVideoId string, with a
 * selfRef handed up to SimpleDto and MEDIA_TYPE naming the representation. The object is filled
 * either through the all-arguments constructor or through the per-field setters, and every field
 * has a matching getter. No value is checked, derived or copied; each accessor reads or writes its
 * field directly.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class PostDto_v1_1 extends SimpleDto {
	/**
	 * Shares the base media type with PostDto_v1_0.MEDIA_TYPE and differs only in level, which is
	 * 1 here.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.post-v1+json; level=1";

	private String subject;
	private String body;
	private String userRef;
	private String firstName;
	private String lastName;
	/**
	 * Only stored and returned; no format or presence check is made on it here, so null and empty
	 * strings pass through.
	 */
	private String youTubeVideoId;
	private String imageRef;		// post image
	private String userImageRef;
	private String topicRef;
	private String topicName;
	private String topicIconRef;
	private String topicImageRef;
	/**
	 * Both counts are independent stored ints; commentCount is not tied to comments.size() in this
	 * class.
	 */
	private int likeCount;
	private int commentCount;
	/**
	 * Initialised empty so the no-argument path yields an empty list, not null, until it is
	 * replaced.
	 */
	private List<CommentDto> comments = new ArrayList<CommentDto>();
	private String postedDatetime;
	private boolean userLiked;
	private String nextCommentPageURL;
	private boolean inappropriate;

	public PostDto_v1_1() {
		super();
	}

	/**
	 * imageRef and youTubeVideoId sit right after body, ahead of userRef, and topicImageRef
	 * precedes topicIconRef. These adjacent String parameters do not follow the field order, so a
	 * positional mix-up compiles without error and stores the values in the wrong fields.
	 */
	public PostDto_v1_1(
		String selfRef, 
		String subject,
		String body,
		String imageRef,
		String youTubeVideoId,
		String userRef,
		String firstName,
		String lastName,
		String userImageRef,
		String topicRef,
		String topicName,
		String topicImageRef,
		String topicIconRef,
		String postedDatetime,
		int likeCount,
		int commentCount,
		List<CommentDto> comments,
		boolean userLiked,
		String nextCommentPageURL,
		boolean inappropriate
		) {
		super(selfRef);
		this.subject = subject;
		this.body = body;
		this.userRef = userRef;
		this.firstName = firstName;
		this.lastName = lastName;
		this.youTubeVideoId = youTubeVideoId;
		this.imageRef = imageRef;
		this.userImageRef = userImageRef;
		this.topicRef = topicRef;
		this.topicName = topicName;
		this.topicIconRef = topicIconRef;
		this.topicImageRef = topicImageRef;
		this.likeCount = likeCount;
		this.commentCount = commentCount;
		// Stores the caller's list by reference; mutations made to it afterwards are visible
		// through getComments, and null stays null.
		this.comments = comments;
		this.postedDatetime = postedDatetime;
		this.userLiked = userLiked;
		this.nextCommentPageURL = nextCommentPageURL;
		this.inappropriate = inappropriate;
	}

	public String getTopicIconRef() {
		return topicIconRef;
	}

	public void setTopicIconRef(String topicIconRef) {
		this.topicIconRef = topicIconRef;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getUserRef() {
		return userRef;
	}

	public void setUserRef(String userRef) {
		this.userRef = userRef;
	}
	
	public String getTopicRef() {
		return topicRef;
	}

	public void setTopicRef(String topicRef) {
		this.topicRef = topicRef;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Hands out the live list, not a copy.
	 */
	public List<CommentDto> getComments() {
		return comments;
	}

	public void setComments(List<CommentDto> comments) {
		this.comments = comments;
	}

	public String getPostedDatetime() {
		return postedDatetime;
	}

	public void setPostedDatetime(String postedDatetime) {
		this.postedDatetime = postedDatetime;
	}

	public boolean isUserLiked() {
		return userLiked;
	}

	public void setUserLiked(boolean userLiked) {
		this.userLiked = userLiked;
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

	public String getImageRef() {
		return imageRef;
	}

	public void setImageRef(String imageRef) {
		this.imageRef = imageRef;
	}

	public String getNextCommentPageURL() {
		return nextCommentPageURL;
	}

	public void setNextCommentPageURL(String nextCommentPageURL) {
		this.nextCommentPageURL = nextCommentPageURL;
	}

	public String getTopicImageRef() {
		return topicImageRef;
	}

	public void setTopicImageRef(String topicImageRef) {
		this.topicImageRef = topicImageRef;
	}

	public String getUserImageRef() {
		return userImageRef;
	}

	public void setUserImageRef(String userImageRef) {
		this.userImageRef = userImageRef;
	}

	public boolean isInappropriate() {
		return inappropriate;
	}

	public void setInappropriate(boolean inappropriate) {
		this.inappropriate = inappropriate;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getYouTubeVideoId() {
		return youTubeVideoId;
	}

	public void setYouTubeVideoId(String youTubeVideoId) {
		this.youTubeVideoId = youTubeVideoId;
	}
}
