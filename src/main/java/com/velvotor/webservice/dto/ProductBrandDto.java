package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A product brand, as listed in a training program. Nothing in the app reads more than its selfRef.
 */
public class ProductBrandDto extends SimpleDto {
}
