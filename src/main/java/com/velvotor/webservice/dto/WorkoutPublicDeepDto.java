/*
 * Bundles a public deep view of one workout: a WorkoutDeepDto and a list of ExerciseDeepDto
 * entries, both nested types of TrainingProgramDeepDto_v3_1, with selfRef passed to SimpleDto.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPublicDeepDto extends SimpleDto {


    public static final String MEDIA_TYPE = "application/vnd.obtenex.workout-public-deep-v1+json; level=0";
    /**
     * Empty by default, so an instance made with the no-arg constructor yields an empty list. The
     * constructor and setter swap in the caller's list by reference, which may be null.
     */
    private List<TrainingProgramDeepDto_v3_1.ExerciseDeepDto> exercises = new ArrayList<TrainingProgramDeepDto_v3_1.ExerciseDeepDto>();
    private TrainingProgramDeepDto_v3_1.WorkoutDeepDto workout;

    public WorkoutPublicDeepDto() {
    }

    public WorkoutPublicDeepDto(String selfRef, List<TrainingProgramDeepDto_v3_1.ExerciseDeepDto> exercises,
                                TrainingProgramDeepDto_v3_1.WorkoutDeepDto workoutDto) {
        super(selfRef);
        this.exercises = exercises;
        this.workout = workoutDto;
    }

    public List<TrainingProgramDeepDto_v3_1.ExerciseDeepDto> getExercises() {
        return exercises;
    }

    public void setExercises(List<TrainingProgramDeepDto_v3_1.ExerciseDeepDto> exercises) {
        this.exercises = exercises;
    }

    public TrainingProgramDeepDto_v3_1.WorkoutDeepDto getWorkout() {
        return workout;
    }

    public void setWorkout(TrainingProgramDeepDto_v3_1.WorkoutDeepDto workout) {
        this.workout = workout;
    }
}
