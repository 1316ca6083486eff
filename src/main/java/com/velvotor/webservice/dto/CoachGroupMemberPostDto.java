package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A post in a coach's member group. Nothing in the app reads more than its selfRef.
 */
public class CoachGroupMemberPostDto extends SimpleDto {
}
