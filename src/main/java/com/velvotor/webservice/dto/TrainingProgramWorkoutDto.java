/*
 * Lists the workouts of a training program in expanded form, each WorkoutDeepDto holding a workout
 * reference together with its name and image reference, under the selfRef kept by SimpleDto.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramWorkoutDto extends SimpleDto {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.training-program-workout-v1+json; level=0";

    /**
     * Has no access modifier, so it is package-private; the constructor and setter store the
     * caller's list itself rather than a copy, replacing the empty default, and a null argument
     * leaves this null.
     */
    List<WorkoutDeepDto> workouts = new ArrayList<>();

    public TrainingProgramWorkoutDto() {
    }

    public TrainingProgramWorkoutDto(String selfRef, List<WorkoutDeepDto> workouts) {
        super(selfRef);
        this.workouts = workouts;
    }

    public List<WorkoutDeepDto> getWorkouts() {
        return workouts;
    }

    public void setWorkouts(List<WorkoutDeepDto> workouts) {
        this.workouts = workouts;
    }

    /**
     * Plain holder of three strings set as given; nothing here checks or resolves the references.
     */
    public static class WorkoutDeepDto {
        private String workoutRef;
        private String name;
        private String imageRef;

        public WorkoutDeepDto(String workoutRef, String name, String imageRef) {
            this.workoutRef = workoutRef;
            this.name = name;
            this.imageRef = imageRef;
        }

        public WorkoutDeepDto() {
        }

        public String getWorkoutRef() {
            return workoutRef;
        }

        public void setWorkoutRef(String workoutRef) {
            this.workoutRef = workoutRef;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }
    }
}
