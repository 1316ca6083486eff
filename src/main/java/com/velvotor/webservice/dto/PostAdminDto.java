/*
 * Presents a post for an admin view. It holds the subject and body, an optional image reference
 * and YouTube video id, the author's reference, first and last name and image reference, a topic
 * reference, and the posting time as a string. It also holds its comments and an inappropriate
 * flag. The author fields are flattened onto the post rather than nested. This is the only DTO
 * here with no no-argument constructor, so every instance is built through the full constructor.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class PostAdminDto extends SimpleDto {

	public static final String MEDIA_TYPE = "application/vnd.obtenex.admin-post-v1+json; level=0";

	private String subject;
	private String body;
	private String imageRef;	
	private String youTubeVideoId;
	private String userRef;
	private String userFirstName;
	private String userLastName;
	private String userImageRef;	
	private String topicRef;
	private String postedDatetime;
	/**
	 * The empty default list is always overwritten by the only constructor, so a null argument
	 * there leaves comments null.
	 */
	private List<PostCommentAdminDto> comments = new ArrayList<PostCommentAdminDto>();
	/**
	 * A primitive boolean, so it cannot be absent and reads false unless set.
	 */
	private boolean inappropriate;

	/**
	 * Sets every field in one call; eleven adjacent String parameters share one type, so the
	 * argument order must match this signature exactly or values land in the wrong fields without
	 * any compile error.
	 */
	public PostAdminDto(String selfRef, String subject, String body, 
			String imageRef, String youTubeVideoId, String userRef, String userFirstName, String userLastName, String userImageRef, 
			String topicRef, String postedDatetime,
			List<PostCommentAdminDto> comments, boolean inappropriate) {
		super(selfRef);
		this.subject = subject;
		this.body = body;
		this.imageRef = imageRef;
		this.youTubeVideoId = youTubeVideoId;
		this.userRef = userRef;
		this.userFirstName = userFirstName;
		this.userLastName = userLastName;
		this.userImageRef = userImageRef;		
		this.topicRef = topicRef;
		this.postedDatetime = postedDatetime;
		this.comments=comments;
		this.inappropriate=inappropriate;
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

	public String getImageRef() {
		return imageRef;
	}

	public void setImageRef(String imageRef) {
		this.imageRef = imageRef;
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

	public String getPostedDatetime() {
		return postedDatetime;
	}

	public void setPostedDatetime(String postedDatetime) {
		this.postedDatetime = postedDatetime;
	}

	public List<PostCommentAdminDto> getComments() {
		return comments;
	}

	public void setComments(List<PostCommentAdminDto> comments) {
		this.comments = comments;
	}

	public boolean isInappropriate() {
		return inappropriate;
	}

	public void setInappropriate(boolean inappropriate) {
		this.inappropriate = inappropriate;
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

	public String getYouTubeVideoId() {
		return youTubeVideoId;
	}

	public void setYouTubeVideoId(String youTubeVideoId) {
		this.youTubeVideoId = youTubeVideoId;
	}
}
