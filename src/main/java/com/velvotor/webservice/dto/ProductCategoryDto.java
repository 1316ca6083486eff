package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A product category. Nothing in the app reads more than its selfRef.
 */
public class ProductCategoryDto extends SimpleDto {
}
