/*
 * Carries one training program as a nested data tree: the program holds levels, each level holds
 * days, and each day names its workout by a reference string. The constructors and the level and
 * day setters copy elements into lists the object owns, while the topicRefs and productProfileRefs
 * setters keep the caller's list. No field is checked.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.HttpMethod;
import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramDto extends SimpleDto {
    public static final String MEDIA_TYPE
            = "application/vnd.obtenex.training-program-v1+json; level=0";
    /**
     * Created empty so a default-constructed program reports no levels rather than null.
     */
    private ArrayList<TrainingLevelDto> trainingLevels = new ArrayList<>();
    private ArrayList<String> productProfileRefs = new ArrayList<>();
    private List<String> topicRefs = new ArrayList<>();
    private String name;
    private String activityTypeRef;

    public TrainingProgramDto() {
    }

    /**
     * Copies the three lists with addAll, so each must be non-null or NullPointerException is
     * thrown, and later edits by the caller do not reach this object.
     */
    public TrainingProgramDto(
            String selfRef,
            String name,
            String activityTypeRef,
            List<TrainingLevelDto> trainingLevels,
            List<String> productProfiles,
            List<String> topicRefs
    ) {
        super(selfRef);
        this.name = name;
        this.activityTypeRef = activityTypeRef;
        this.trainingLevels.addAll(trainingLevels);
        this.productProfileRefs.addAll(productProfiles);
        this.topicRefs.addAll(topicRefs);
    }

    /**
     * Adds no checks of its own; the result is whatever SimpleDto.validate decides for the method.
     */
    @Override
    public void validate(HttpMethod method) {
        super.validate(method);
    }

    public List<String> getTopicRefs() {
        return topicRefs;
    }

    /**
     * Keeps the caller's list itself in place of the default one, so null is accepted here.
     */
    public void setTopicRefs(List<String> topicRefs) {
        this.topicRefs = topicRefs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityTypeRef() {
        return activityTypeRef;
    }

    public void setActivityTypeRef(String activityTypeRef) {
        this.activityTypeRef = activityTypeRef;
    }

    public ArrayList<TrainingLevelDto> getTrainingLevels() {
        return trainingLevels;
    }

    /**
     * Clearing first leaves exactly the argument's elements; passing the list from
     * getTrainingLevels therefore empties it, as clear runs before addAll reads it.
     */
    public void setTrainingLevels(ArrayList<TrainingLevelDto> trainingLevels) {
        this.trainingLevels.clear();
        this.trainingLevels.addAll(trainingLevels);
    }

    public ArrayList<String> getProductProfileRefs() {
        return productProfileRefs;
    }

    public void setProductProfileRefs(ArrayList<String> productProfileRefs) {
        this.productProfileRefs = productProfileRefs;
    }

    /**
     * One scheduled day placed by weekNumber and dayNumber; neither is range-checked and both read
     * 0 until set.
     */
    public static class TrainingDayDto {
        private String id;
        private int weekNumber;
        private int dayNumber;
        private String workoutRef;

        public TrainingDayDto() {
        }

        public TrainingDayDto(String id, int weekNumber, int dayNumber, String workoutRef) {
            this.id = id;
            this.weekNumber = weekNumber;
            this.dayNumber = dayNumber;
            this.workoutRef = workoutRef;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDayNumber() {
            return dayNumber;
        }

        public void setDayNumber(int dayNumber) {
            this.dayNumber = dayNumber;
        }

        public int getWeekNumber() {
            return weekNumber;
        }

        public void setWeekNumber(int weekNumber) {
            this.weekNumber = weekNumber;
        }

        public String getWorkoutRef() {
            return workoutRef;
        }

        public void setWorkoutRef(String workoutRef) {
            this.workoutRef = workoutRef;
        }
    }

    /**
     * One level with its days; levelNumber is not compared with other levels, so duplicates and
     * gaps are kept.
     */
    public static class TrainingLevelDto {
        private ArrayList<TrainingDayDto> trainingDays = new ArrayList<>();
        private String description;
        private int levelNumber;

        public TrainingLevelDto() {
        }

        /**
         * Copies trainingDays with addAll, so null throws NullPointerException and the caller's
         * later edits are not seen.
         */
        public TrainingLevelDto(
                int levelNumber, String description, List<TrainingDayDto> trainingDays
        ) {
            this.description = description;
            this.levelNumber = levelNumber;
            this.trainingDays.addAll(trainingDays);
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getLevelNumber() {
            return levelNumber;
        }

        public void setLevelNumber(int levelNumber) {
            this.levelNumber = levelNumber;
        }

        public ArrayList<TrainingDayDto> getTrainingDays() {
            return trainingDays;
        }

        /**
         * Same clear-then-copy rule, and same self-argument case, as setTrainingLevels.
         */
        public void setTrainingDays(ArrayList<TrainingDayDto> trainingDays) {
            this.trainingDays.clear();
            this.trainingDays.addAll(trainingDays);
        }
    }
}
