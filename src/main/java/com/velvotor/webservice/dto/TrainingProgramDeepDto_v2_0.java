/*
 * Models a whole training program as one nested tree. The program holds an activity type and a
 * list of levels; each level holds days, each day holds one workout, each workout holds named
 * element groups, and each element pairs a directive with an exercise that lists its steps in
 * order. The full constructors take children that are already built, so a tree is assembled from
 * the leaves up. Most list holders own a fresh ArrayList and copy incoming elements into it, but
 * the element objects themselves are shared. WorkoutElementGroupDeepDto and ExerciseDeepDto's
 * setter keep the caller's list object itself.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramDeepDto_v2_0 extends SimpleDto
{
    /**
     * A compile-time constant whose subtype carries a v2 tag; classes that read it inline the
     * value.
     */
    final static public String MEDIA_TYPE = "application/vnd.obtenex.training-program-deep-v2+json; level=0";

    private String name;
    /**
     * Held by reference; null after the no-arg constructor until setActivityType is called.
     */
    private ActivityTypeDeepDto activityType;

    /**
     * Keeps its own selfRef field because, unlike the outer class, it does not extend the
     * superclass that takes one.
     */
    public static class ActivityTypeDeepDto
    {
        private String selfRef;
        private String name;
        private String imageRef;

        public ActivityTypeDeepDto()
        {
        }

        public ActivityTypeDeepDto(String selfRef, String name, String imageRef)
        {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
        }

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getImageRef()
        {
            return imageRef;
        }

        public void setImageRef(String imageRef)
        {
            this.imageRef = imageRef;
        }
    }

    /**
     * Has no selfRef; its place in the owning exercise's exerciseSteps list is the only order
     * information kept.
     */
    public static class ExerciseStepDeepDto
    {
        private String imageRef;
        private String instructions;

        public ExerciseStepDeepDto()
        {
        }

        public ExerciseStepDeepDto(String imageRef, String instructions)
        {
            this.imageRef = imageRef;
            this.instructions = instructions;
        }

        public String getImageRef()
        {
            return imageRef;
        }

        public void setImageRef(String imageRef)
        {
            this.imageRef = imageRef;
        }

        public String getInstructions()
        {
            return instructions;
        }

        public void setInstructions(String instructions)
        {
            this.instructions = instructions;
        }
    }

    public static class ExerciseDeepDto
    {
        private String selfRef;
        private String name;
        private String youTubeVideoId;

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public ExerciseDeepDto()
        {
        }

        /**
         * The exerciseSteps initializer runs before this body even though it appears lower in the
         * class, so addAll has a list to fill. A null exerciseStepDtos throws
         * NullPointerException.
         */
        public ExerciseDeepDto(String selfRef, String name, String youTubeVideoId, List<ExerciseStepDeepDto> exerciseStepDtos)
        {
            this.selfRef = selfRef;
            this.name = name;
            this.youTubeVideoId = youTubeVideoId;
            exerciseSteps.addAll(exerciseStepDtos);
        }

        /**
         * Starts empty rather than null, so an exercise built with the no-arg constructor reports
         * zero steps.
         */
        private ArrayList<ExerciseStepDeepDto> exerciseSteps = new ArrayList<>();

        public ArrayList<ExerciseStepDeepDto> getExerciseSteps()
        {
            return exerciseSteps;
        }

        /**
         * Swaps in the caller's own list instead of copying, unlike the list setters of
         * WorkoutDeepDto and TrainingLevelDeepDto. Later edits to the passed list show up here,
         * and null is stored as given.
         */
        public void setExerciseSteps(ArrayList<ExerciseStepDeepDto> exerciseSteps)
        {
            this.exerciseSteps = exerciseSteps;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getYouTubeVideoId()
        {
            return youTubeVideoId;
        }

        public void setYouTubeVideoId(String youTubeVideoId)
        {
            this.youTubeVideoId = youTubeVideoId;
        }
    }

    /**
     * The exercise is held by reference, so one ExerciseDeepDto object can sit under several
     * elements at once.
     */
    public static class WorkoutElementDeepDto
    {
        public WorkoutElementDeepDto()
        {
        }

        public WorkoutElementDeepDto(String directive, ExerciseDeepDto exercise)
        {
            this.directive = directive;
            this.exercise = exercise;
        }

        private String directive;
        private ExerciseDeepDto exercise;

        public String getDirective()
        {
            return directive;
        }

        public void setDirective(String directive)
        {
            this.directive = directive;
        }

        public ExerciseDeepDto getExercise()
        {
            return exercise;
        }

        public void setExercise(ExerciseDeepDto exercise)
        {
            this.exercise = exercise;
        }
    }

    public static class WorkoutElementGroupDeepDto
    {
        public WorkoutElementGroupDeepDto()
        {
        }

        /**
         * Keeps the caller's list itself rather than copying into the initialized one. Passing
         * null leaves workoutElements null, and getWorkoutElements then returns null.
         */
        public WorkoutElementGroupDeepDto(String name, ArrayList<WorkoutElementDeepDto> workoutElements)
        {
            this.name = name;
            this.workoutElements = workoutElements;
        }

        private String name;
        /**
         * The empty default survives only the no-arg constructor; the full constructor and the
         * setter replace it outright.
         */
        private ArrayList<WorkoutElementDeepDto> workoutElements = new ArrayList<>();

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ArrayList<WorkoutElementDeepDto> getWorkoutElements()
        {
            return workoutElements;
        }

        public void setWorkoutElements(ArrayList<WorkoutElementDeepDto> workoutElements)
        {
            this.workoutElements = workoutElements;
        }
    }

    public static class WorkoutDeepDto
    {
        public WorkoutDeepDto()
        {
        }

        /**
         * Copies both lists into fields that are already initialized to empty, and a null list
         * throws NullPointerException. For example, passing a list of two groups gives
         * getWorkoutElementGroups a size of 2 even if the caller later clears its own list.
         */
        public WorkoutDeepDto(String selfRef, String name, String imageRef, int durationMinutes, List<String> descriptionPoints, List<WorkoutElementGroupDeepDto> workoutElementGroups)
        {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
            this.durationMinutes = durationMinutes;
            this.descriptionPoints.addAll(descriptionPoints);
            this.workoutElementGroups.addAll(workoutElementGroups);
        }

        private String selfRef;
        private String name;
        private String imageRef;
        /**
         * A plain int with no range check; it reads 0 when never set.
         */
        private int durationMinutes;

        private ArrayList<String> descriptionPoints = new ArrayList<>();
        private ArrayList<WorkoutElementGroupDeepDto> workoutElementGroups = new ArrayList<>();

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getImageRef()
        {
            return imageRef;
        }

        public void setImageRef(String imageRef)
        {
            this.imageRef = imageRef;
        }

        /**
         * Returns the live internal list, so a caller adding to it changes this workout directly.
         */
        public List<WorkoutElementGroupDeepDto> getWorkoutElementGroups()
        {
            return workoutElementGroups;
        }

        /**
         * Clears and then refills the existing list instead of swapping references, so a list
         * obtained earlier from the getter sees the new contents. A null argument throws only
         * after the list has been emptied.
         */
        public void setWorkoutElementGroups(List<WorkoutElementGroupDeepDto> workoutElementGroups)
        {
            this.workoutElementGroups.clear();
            this.workoutElementGroups.addAll(workoutElementGroups);
        }

        public List<String> getDescriptionPoints()
        {
            return descriptionPoints;
        }

        public void setDescriptionPoints(List<String> descriptionPoints)
        {
            this.descriptionPoints.clear();
            this.descriptionPoints.addAll(descriptionPoints);
        }

        public int getDurationMinutes()
        {
            return durationMinutes;
        }

        public void setDurationMinutes(int durationMinutes)
        {
            this.durationMinutes = durationMinutes;
        }
    }


    /**
     * Places one workout at a week and day position; nothing checks the numbers or that positions
     * within a level are unique.
     */
    public static class TrainingDayDeepDto
    {
        /**
         * A string id rather than a selfRef, set only by the constructor or setId.
         */
        private String id;
        private int weekNumber;
        private int dayNumber;
        private WorkoutDeepDto workout;

        public TrainingDayDeepDto()
        {
        }

        public TrainingDayDeepDto(String id, int weekNumber, int dayNumber, WorkoutDeepDto workout)
        {
            this.id = id;
            this.weekNumber = weekNumber;
            this.dayNumber = dayNumber;
            this.workout = workout;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public int getDayNumber()
        {
            return dayNumber;
        }

        public void setDayNumber(int dayNumber)
        {
            this.dayNumber = dayNumber;
        }

        public int getWeekNumber()
        {
            return weekNumber;
        }

        public void setWeekNumber(int weekNumber)
        {
            this.weekNumber = weekNumber;
        }

        public WorkoutDeepDto getWorkout()
        {
            return workout;
        }

        public void setWorkout(WorkoutDeepDto workout)
        {
            this.workout = workout;
        }
    }

    public static class TrainingLevelDeepDto
    {
        private ArrayList<TrainingDayDeepDto> trainingDays = new ArrayList<>();

        private String description;
        private int levelNumber;

        public TrainingLevelDeepDto()
        {
        }

        /**
         * Takes levelNumber before description, the reverse of the field order. The days are
         * copied, so later edits to the caller's list do not reach this level.
         */
        public TrainingLevelDeepDto(int levelNumber, String description, List<TrainingDayDeepDto> trainingDays)
        {
            this.description = description;
            this.levelNumber = levelNumber;

            this.trainingDays.addAll(trainingDays);
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public int getLevelNumber()
        {
            return levelNumber;
        }

        public void setLevelNumber(int levelNumber)
        {
            this.levelNumber = levelNumber;
        }

        /**
         * Returns the live list, so changes made through it alter the level.
         */
        public List<TrainingDayDeepDto> getTrainingDays()
        {
            return trainingDays;
        }

        /**
         * Follows the same clear-then-copy rule as WorkoutDeepDto's list setters, including
         * emptying the list before a null argument throws.
         */
        public void setTrainingDays(List<TrainingDayDeepDto> trainingDays)
        {
            this.trainingDays.clear();
            this.trainingDays.addAll(trainingDays);
        }
    }

    /**
     * Starts as an owned, empty list of levels; its elements are the caller's objects, not copies.
     */
    private ArrayList<TrainingLevelDeepDto> trainingLevels = new ArrayList<>();

    public TrainingProgramDeepDto_v2_0()
    {
    }

    /**
     * selfRef goes only to the superclass. The levels are copied into the owned list, and a null
     * list throws NullPointerException.
     */
    public TrainingProgramDeepDto_v2_0(String selfRef, String name, ActivityTypeDeepDto activityType, List<TrainingLevelDeepDto> trainingLevels)
    {
        super(selfRef);
        this.name = name;
        this.activityType = activityType;
        this.trainingLevels.addAll(trainingLevels);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ActivityTypeDeepDto getActivityType()
    {
        return activityType;
    }

    public void setActivityType(ActivityTypeDeepDto activityType)
    {
        this.activityType = activityType;
    }

    /**
     * Returns the internal list itself, so adding a level through it changes this program.
     */
    public List<TrainingLevelDeepDto> getTrainingLevels()
    {
        return trainingLevels;
    }

    /**
     * Clears and refills in place, so a list obtained earlier from getTrainingLevels reflects the
     * new levels.
     */
    public void setTrainingLevels(List<TrainingLevelDeepDto> trainingLevels)
    {
        this.trainingLevels.clear();
        this.trainingLevels.addAll(trainingLevels);
    }
}
