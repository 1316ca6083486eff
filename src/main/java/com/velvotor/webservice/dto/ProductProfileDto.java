package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

/**
 * A product profile, the element of ProductProfilesDto.
 */
public class ProductProfileDto extends SimpleDto {

    /**
     * A group of products inside a profile, known by its id.
     */
    public static class ProductGroupDto {
        private String id;

        public String getId() {
            return id;
        }
    }
}
