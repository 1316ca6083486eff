/*
 * Describes a workout: a name, two image references, a duration in minutes, a list of description
 * points, and groups of workout elements. Each group is a name plus elements that pair a directive
 * with an exercise reference. It extends SimpleDto, passing selfRef to that constructor. The two
 * top-level lists are handled differently: description points are always copied into the DTO's own
 * list, while workout element groups are copied by the constructor but shared by their setter.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDto extends SimpleDto {


    public static final String MEDIA_TYPE = "application/vnd.obtenex.workout-v1+json; level=0";
    private String name;
    private String imageRef;
    private String biggerImageRef;
    private int durationMinutes;
    /**
     * Created once and never replaced: both the constructor and setDescriptionPoints copy into
     * this same list, so later changes to the caller's own list do not reach the DTO. Example:
     * pass a list of three points, then clear it; getDescriptionPoints still returns three.
     */
    private ArrayList<String> descriptionPoints = new ArrayList<String>();
    private ArrayList<WorkoutElementGroupDto> workoutElementGroups = new ArrayList<WorkoutElementGroupDto>();


    public WorkoutDto() {
    }

    public WorkoutDto(String selfRef, String name, String imageRef, String biggerImageRef, int durationMinutes,
                      List<String> descriptionPoints, List<WorkoutElementGroupDto> workoutElementGroups) {
        super(selfRef);
        this.name = name;
        this.imageRef = imageRef;
        this.biggerImageRef = biggerImageRef;
        this.durationMinutes = durationMinutes;
        // A null list argument here throws NullPointerException from addAll.
        this.descriptionPoints.addAll(descriptionPoints);
        this.workoutElementGroups.addAll(workoutElementGroups);
    }

    public String getImageRef() {
        return imageRef;
    }

    public void setImageRef(String imageRef) {
        this.imageRef = imageRef;
    }

    public String getBiggerImageRef() {
        return biggerImageRef;
    }

    public void setBiggerImageRef(String biggerImageRef) {
        this.biggerImageRef = biggerImageRef;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<WorkoutElementGroupDto> getWorkoutElementGroups() {
        return workoutElementGroups;
    }

    /**
     * Stores the caller's list itself, unlike the constructor's copy, so later changes to that
     * list show up in this DTO.
     */
    public void setWorkoutElementGroups(ArrayList<WorkoutElementGroupDto> workoutElementGroups) {
        this.workoutElementGroups = workoutElementGroups;
    }

    public List<String> getDescriptionPoints() {
        return descriptionPoints;
    }

    public void setDescriptionPoints(List<String> descriptionPoints) {
        // Cleared first, so the new points replace the old ones rather than being appended. If the
        // argument is null, addAll throws after the clear, leaving the list empty.
        this.descriptionPoints.clear();
        this.descriptionPoints.addAll(descriptionPoints);
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public static class WorkoutElementGroupDto {
        private String name;
        private ArrayList<WorkoutElementDto> workoutElements = new ArrayList<WorkoutElementDto>();

        public WorkoutElementGroupDto() {
        }

        /**
         * Keeps the given list itself rather than copying it, so the caller and the group share
         * one list.
         */
        public WorkoutElementGroupDto(String name, ArrayList<WorkoutElementDto> workoutElementDtos) {
            this.name = name;
            this.workoutElements = workoutElementDtos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<WorkoutElementDto> getWorkoutElements() {
            return workoutElements;
        }

        public void setWorkoutElements(ArrayList<WorkoutElementDto> workoutElementsDtos) {
            this.workoutElements = workoutElementsDtos;
        }
    }

    public static class WorkoutElementDto {
        private String directive;
        private String exerciseRef;

        public WorkoutElementDto() {
        }

        public WorkoutElementDto(String directive, String exerciseRef) {
            this.directive = directive;
            this.exerciseRef = exerciseRef;
        }

        public String getDirective() {
            return directive;
        }

        public void setDirective(String directive) {
            this.directive = directive;
        }

        public String getExerciseRef() {
            return exerciseRef;
        }

        public void setExerciseRef(String exerciseRef) {
            this.exerciseRef = exerciseRef;
        }
    }
}
