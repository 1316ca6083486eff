/*
 * Wraps a list of v2 level 0 public application DTOs in SimpleCollectionDto with a self reference,
 * under a collection media type that parallels the single-item one.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleCollectionDto;

import java.util.List;

public class WorkoutApplicationsPublicDto_v2_0 extends SimpleCollectionDto<WorkoutApplicationPublicDto_v2_0> {

    public static final String MEDIA_TYPE =
                "application/vnd.obtenex.workout-applications-public-v2+json; level=0";

    public WorkoutApplicationsPublicDto_v2_0() {
    }

    public WorkoutApplicationsPublicDto_v2_0(String selfRef, List<WorkoutApplicationPublicDto_v2_0> elements) {
        super(selfRef, elements);
    }
}
