/*
 * Wraps a list of v1 level 0 public application DTOs in SimpleCollectionDto with a self reference,
 * under a collection media type that parallels the single-item one.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class WorkoutApplicationsPublicDto_v1_0 extends SimpleCollectionDto<WorkoutApplicationPublicDto_v1_0> {

    public static final String MEDIA_TYPE =
                "application/vnd.obtenex.workout-applications-public-v1+json; level=0";

    public WorkoutApplicationsPublicDto_v1_0() {
    }

    public WorkoutApplicationsPublicDto_v1_0(String selfRef, List<WorkoutApplicationPublicDto_v1_0> elements) {
        super(selfRef, elements);
    }
}
