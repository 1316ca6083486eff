package com.velvotor.webservice.dto;

/**
 * A comment as the admin views of a post list it. Nothing in the app reads its contents.
 */
public class PostCommentAdminDto {
}
