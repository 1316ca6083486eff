package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A review. Nothing in the app reads more than its selfRef.
 */
public class ReviewDto extends SimpleDto {
}
