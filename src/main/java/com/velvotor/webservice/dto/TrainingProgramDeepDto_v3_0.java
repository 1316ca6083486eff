/*
 * Holds one training program as a tree of plain data objects. The top object keeps a name, an
 * activity type and flat lists of training levels, workouts, exercises, product groups, products
 * and product brands, and the nested static classes describe each kind of entry. Entries are
 * linked only by strings in fields named ...Ref, such as workoutRef, exerciseRef and productRef,
 * and nothing here resolves or checks those strings. No method holds logic beyond storing and
 * returning values. The list setters differ, though: some copy the argument into the existing
 * list, and others keep the caller's list itself.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramDeepDto_v3_0 extends SimpleDto {

    /**
     * Content-type string for this shape, carrying level=0 as its parameter.
     * TrainingProgramDeepDto_v3_1 uses the same base type with level=1 and a smaller field set.
     */
    public final static String MEDIA_TYPE = "application/vnd.obtenex.training-program-deep-v3+json; level=0";

    private String name;
    private ActivityTypeDeepDto activityType;
    /**
     * Every list field starts as an empty ArrayList, so a getter on a new object returns an empty
     * list rather than null. That holds until a by-reference setter stores null.
     */
    private ArrayList<TrainingLevelDeepDto> trainingLevels = new ArrayList<>();
    private ArrayList<WorkoutDeepDto> workouts = new ArrayList<>();
    private ArrayList<ExerciseDeepDto> exercises = new ArrayList<>();
    private ArrayList<ProductGroupDeepDto> productGroups = new ArrayList<>();
    private ArrayList<ProductDto> products = new ArrayList<>();
    private ArrayList<ProductBrandDto> productBrands = new ArrayList<>();

    /**
     * Leaves name and activityType null and every list empty, so values arrive afterwards through
     * the setters.
     */
    public TrainingProgramDeepDto_v3_0() {
    }

    /**
     * Passes selfRef to the SimpleDto constructor and copies each given list's elements into this
     * object's own lists. Later adds or removes on the caller's lists therefore do not show here.
     * Any list argument that is null makes addAll throw NullPointerException, while an empty list
     * just leaves that field empty.
     */
    public TrainingProgramDeepDto_v3_0(String selfRef,
                                       String name,
                                       ActivityTypeDeepDto activityType,
                                       List<TrainingLevelDeepDto> trainingLevels,
                                       List<WorkoutDeepDto> workouts,
                                       List<ExerciseDeepDto> exercises,
                                       List<ProductGroupDeepDto> productGroups,
                                       List<ProductDto> products,
                                       List<ProductBrandDto> productBrands) {
        super(selfRef);
        this.name = name;
        this.activityType = activityType;
        // addAll keeps order and copies element references, not the elements. For example, levels
        // [L1, L2] become trainingLevels [L1, L2] holding the same two objects, so editing L1
        // later is visible through both.
        this.trainingLevels.addAll(trainingLevels);
        this.workouts.addAll(workouts);
        this.exercises.addAll(exercises);
        this.productGroups.addAll(productGroups);
        this.products.addAll(products);
        this.productBrands.addAll(productBrands);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ActivityTypeDeepDto getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityTypeDeepDto activityType) {
        this.activityType = activityType;
    }

    /**
     * Returns the live internal list, so adding to or removing from the result changes this object
     * directly.
     */
    public List<TrainingLevelDeepDto> getTrainingLevels() {
        return trainingLevels;
    }

    /**
     * Empties the existing list and copies the argument's elements in, keeping the same list
     * object. Lists obtained earlier from getTrainingLevels therefore see the new contents. A null
     * argument throws NullPointerException after the list has already been cleared.
     */
    public void setTrainingLevels(List<TrainingLevelDeepDto> trainingLevels) {
        this.trainingLevels.clear();
        this.trainingLevels.addAll(trainingLevels);
    }

    public ArrayList<ProductGroupDeepDto> getProductGroups() {
        return productGroups;
    }

    /**
     * Unlike setTrainingLevels, stores the caller's list itself. Caller and object share one list
     * afterwards, and a null argument leaves productGroups null.
     */
    public void setProductGroups(ArrayList<ProductGroupDeepDto> productGroups) {
        this.productGroups = productGroups;
    }

    public ArrayList<ProductDto> getProducts() {
        return products;
    }

    /**
     * Keeps the given list by reference, as setProductGroups does, so null is stored as null.
     */
    public void setProducts(ArrayList<ProductDto> products) {
        this.products = products;
    }

    public ArrayList<ProductBrandDto> getProductBrands() {
        return productBrands;
    }

    /**
     * Stores the caller's list by reference; it does not copy it.
     */
    public void setProductBrands(ArrayList<ProductBrandDto> productBrands) {
        this.productBrands = productBrands;
    }

    public ArrayList<WorkoutDeepDto> getWorkouts() {
        return workouts;
    }

    /**
     * Stores the caller's list by reference, unlike the copying constructor. Later changes to that
     * list appear in getWorkouts.
     */
    public void setWorkouts(ArrayList<WorkoutDeepDto> workouts) {
        this.workouts = workouts;
    }

    public ArrayList<ExerciseDeepDto> getExercises() {
        return exercises;
    }

    /**
     * Stores the caller's list by reference, unlike the copying constructor.
     */
    public void setExercises(ArrayList<ExerciseDeepDto> exercises) {
        this.exercises = exercises;
    }

    /**
     * A named group of product reference strings. productRefs is stored as given by both the
     * three-argument constructor and the setter, so the group shares the caller's list and can
     * hold null.
     */
    public static class ProductGroupDeepDto {
        private String id;
        private String name;
        private List<String> productRefs = new ArrayList<>();

        public ProductGroupDeepDto() {
        }

        public ProductGroupDeepDto(String id, String name, List<String> productRefs) {
            this.id = id;
            this.name = name;
            this.productRefs = productRefs;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getProductRefs() {
            return productRefs;
        }

        public void setProductRefs(List<String> productRefs) {
            this.productRefs = productRefs;
        }
    }

    /**
     * Activity type with its own selfRef, a name and an imageRef, all plain strings stored without
     * any check.
     */
    public static class ActivityTypeDeepDto {
        private String selfRef;
        private String name;
        private String imageRef;

        public ActivityTypeDeepDto() {
        }

        public ActivityTypeDeepDto(String selfRef, String name, String imageRef) {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
        }

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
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

    /**
     * One step of an exercise: an image reference and an instructions text. The owning exercise
     * keeps its steps in insertion order.
     */
    public static class ExerciseStepDeepDto {
        private String imageRef;
        private String instructions;

        public ExerciseStepDeepDto() {
        }

        public ExerciseStepDeepDto(String imageRef, String instructions) {
            this.imageRef = imageRef;
            this.instructions = instructions;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }
    }

    /**
     * Exercise with its own selfRef, a video id, an ordered list of steps and one productRef
     * string. The steps list starts empty.
     */
    public static class ExerciseDeepDto {
        private String selfRef;
        private String name;
        private String youTubeVideoId;
        private ArrayList<ExerciseStepDeepDto> exerciseSteps = new ArrayList<>();
        private String productRef;

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
        }

        public ExerciseDeepDto() {
        }

        /**
         * Copies the steps into the exercise's own list, so a null exerciseStepDtos throws
         * NullPointerException. A null productRef or youTubeVideoId is simply stored.
         */
        public ExerciseDeepDto(String selfRef,
                               String name,
                               String youTubeVideoId,
                               List<ExerciseStepDeepDto> exerciseStepDtos, String productRef) {
            this.selfRef = selfRef;
            this.name = name;
            this.youTubeVideoId = youTubeVideoId;
            this.exerciseSteps.addAll(exerciseStepDtos);
            this.productRef = productRef;
        }

        public ArrayList<ExerciseStepDeepDto> getExerciseSteps() {
            return exerciseSteps;
        }

        /**
         * Replaces the steps list by reference, unlike the constructor, which copies.
         */
        public void setExerciseSteps(ArrayList<ExerciseStepDeepDto> exerciseSteps) {
            this.exerciseSteps = exerciseSteps;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYouTubeVideoId() {
            return youTubeVideoId;
        }

        public void setYouTubeVideoId(String youTubeVideoId) {
            this.youTubeVideoId = youTubeVideoId;
        }

        public String getProductRef() {
            return productRef;
        }

        public void setProductRef(String productRef) {
            this.productRef = productRef;
        }
    }

    /**
     * One level of the program. levelNumber is an int that defaults to 0 with no range check, and
     * trainingDays keep the order in which they were added.
     */
    public static class TrainingLevelDeepDto {
        private String description;
        private int levelNumber;
        private ArrayList<TrainingDayDeepDto> trainingDays = new ArrayList<>();

        public TrainingLevelDeepDto() {
        }

        /**
         * Takes levelNumber first even though description is declared first. For example, (2,
         * "Intermediate", days) sets levelNumber to 2 and copies days in order.
         */
        public TrainingLevelDeepDto(int levelNumber, String description, List<TrainingDayDeepDto> trainingDays) {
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

        public List<TrainingDayDeepDto> getTrainingDays() {
            return trainingDays;
        }

        /**
         * Clears and then refills the same list object, as setTrainingLevels does at the top
         * level.
         */
        public void setTrainingDays(List<TrainingDayDeepDto> trainingDays) {
            this.trainingDays.clear();
            this.trainingDays.addAll(trainingDays);
        }
    }

    /**
     * Pairs a directive string with an exerciseRef string. Nothing here checks that exerciseRef
     * matches the selfRef of any entry in the exercises list.
     */
    public static class WorkoutElementDeepDto {
        private String directive;
        private String exerciseRef;

        public WorkoutElementDeepDto() {
        }

        public WorkoutElementDeepDto(String directive, String exerciseRef) {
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

    public static class WorkoutElementGroupDeepDto {
        private String name;
        private ArrayList<WorkoutElementDeepDto> workoutElements = new ArrayList<>();

        public WorkoutElementGroupDeepDto() {
        }

        /**
         * Keeps the caller's list by reference. Passing null leaves workoutElements null, so
         * getWorkoutElements then returns null instead of an empty list.
         */
        public WorkoutElementGroupDeepDto(String name, ArrayList<WorkoutElementDeepDto> workoutElements) {
            this.name = name;
            this.workoutElements = workoutElements;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<WorkoutElementDeepDto> getWorkoutElements() {
            return workoutElements;
        }

        public void setWorkoutElements(ArrayList<WorkoutElementDeepDto> workoutElements) {
            this.workoutElements = workoutElements;
        }
    }

    /**
     * Workout with its own selfRef, a duration in minutes with no range check, ordered description
     * points and element groups. Both list setters copy into the existing lists, whereas
     * WorkoutElementGroupDeepDto keeps its list by reference.
     */
    public static class WorkoutDeepDto {
        private String selfRef;
        private String name;
        private String imageRef;
        private int durationMinutes;
        private ArrayList<String> descriptionPoints = new ArrayList<>();
        private ArrayList<WorkoutElementGroupDeepDto> workoutElementGroups = new ArrayList<>();

        public WorkoutDeepDto() {
        }

        /**
         * Copies both lists in order; either one being null throws NullPointerException.
         */
        public WorkoutDeepDto(String selfRef,
                              String name,
                              String imageRef,
                              int durationMinutes,
                              List<String> descriptionPoints,
                              List<WorkoutElementGroupDeepDto> workoutElementGroups) {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
            this.durationMinutes = durationMinutes;
            this.descriptionPoints.addAll(descriptionPoints);
            this.workoutElementGroups.addAll(workoutElementGroups);
        }

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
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

        public List<WorkoutElementGroupDeepDto> getWorkoutElementGroups() {
            return workoutElementGroups;
        }

        public void setWorkoutElementGroups(List<WorkoutElementGroupDeepDto> workoutElementGroups) {
            this.workoutElementGroups.clear();
            this.workoutElementGroups.addAll(workoutElementGroups);
        }

        public List<String> getDescriptionPoints() {
            return descriptionPoints;
        }

        public void setDescriptionPoints(List<String> descriptionPoints) {
            this.descriptionPoints.clear();
            this.descriptionPoints.addAll(descriptionPoints);
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public void setDurationMinutes(int durationMinutes) {
            this.durationMinutes = durationMinutes;
        }
    }

    /**
     * Places a workout in a slot given by weekNumber and dayNumber, both ints that default to 0
     * and are not range-checked. workoutRef is a string, and nothing here checks it against the
     * workouts' selfRef values.
     */
    public static class TrainingDayDeepDto {

        private String id;
        private int weekNumber;
        private int dayNumber;
        private String workoutRef;

        public TrainingDayDeepDto() {
        }

        /**
         * Arguments run id, week, day, workoutRef. For example, ("d1", 1, 3, ref) stores week 1,
         * day 3.
         */
        public TrainingDayDeepDto(String id, int weekNumber, int dayNumber, String workoutRef) {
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

}
