/*
 * Describes one training program as a tree of plain data holders under SimpleDto, tagged with a
 * vendor JSON media type at level 2. The program holds a name, an activity type, training levels,
 * and flat lists of product groups, products and product brands. Each level holds training days,
 * each day a workout, each workout named element groups, and each element an exercise with ordered
 * steps. Product links are reference strings on groups and exercises. Whether a list is copied or
 * shared depends on which constructor or setter filled it.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramDeepDto_v2_2 extends SimpleDto {
	/**
	 * Public constant for this representation's media type; the level=2 parameter is part of the
	 * string and has to match exactly.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.training-program-deep-v2+json; level=2";
	
	// Properties
	private ArrayList<TrainingLevelDeepDto> trainingLevels = new ArrayList<TrainingLevelDeepDto>();
	/**
	 * These four lists start empty, so getters on a fresh instance return empty lists; only
	 * trainingLevels is never reassigned.
	 */
	private ArrayList<ProductGroupDeepDto> productGroups = new ArrayList<TrainingProgramDeepDto_v2_2.ProductGroupDeepDto>();
	private ArrayList<ProductDto> products = new ArrayList<ProductDto>();
	private ArrayList<ProductBrandDto> productBrands = new ArrayList<ProductBrandDto>();
	
	private String name;
	private ActivityTypeDeepDto activityType;

	
	/**
	 * Leaves name and activityType null and the four lists empty, and passes no selfRef to
	 * SimpleDto.
	 */
	public TrainingProgramDeepDto_v2_2() {
	}

	
	/**
	 * Copies the elements of all four lists into this object's own lists, so the caller's lists
	 * stay independent; any null list throws NullPointerException. selfRef goes to SimpleDto's
	 * constructor.
	 */
	public TrainingProgramDeepDto_v2_2(String selfRef, String name, ActivityTypeDeepDto activityType, 
			List<TrainingLevelDeepDto> trainingLevels, List<ProductGroupDeepDto> productGroups, 
			List<ProductDto> products, List<ProductBrandDto> productBrands) {
		super(selfRef);
		this.name = name;
		this.activityType = activityType;
		this.trainingLevels.addAll(trainingLevels);
		this.productGroups.addAll(productGroups);
		this.products.addAll(products);
		this.productBrands.addAll(productBrands);
	}
	
	
	//===========================================================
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
	 * Returns the live internal list; changes made through it change this DTO.
	 */
	public List<TrainingLevelDeepDto> getTrainingLevels() {
		return trainingLevels;
	}

	/**
	 * Clears and then copies into the same list object; a null argument throws after the clear has
	 * already emptied it.
	 */
	public void setTrainingLevels(List<TrainingLevelDeepDto> trainingDays) {
		this.trainingLevels.clear();
		this.trainingLevels.addAll(trainingDays);
	}

	
	
	public ArrayList<ProductGroupDeepDto> getProductGroups() {
		return productGroups;
	}

	
	/**
	 * Stores the caller's list by reference with no copy; null is accepted and is then returned by
	 * the getter.
	 */
	public void setProductGroups(ArrayList<ProductGroupDeepDto> productGroups) {
		this.productGroups = productGroups;
	}

	
	public ArrayList<ProductDto> getProducts() {
		return products;
	}

	
	/**
	 * Reference semantics, like setProductGroups: later edits to the passed list show here.
	 */
	public void setProducts(ArrayList<ProductDto> products) {
		this.products = products;
	}
	
	
	/**
	 * Returns the stored list itself, possibly one supplied through setProductBrands.
	 */
	public ArrayList<ProductBrandDto> getProductBrands() {
		return productBrands;
	}
	
	
	/**
	 * Stores the caller's list by reference, and accepts null.
	 */
	public void setProductBrands(ArrayList<ProductBrandDto> productBrands) {
		this.productBrands = productBrands;
	}
	
	// Inner classes for sub-entities

	
	public static class ProductGroupDeepDto {
		/**
		 * A product group with its own id and name that lists member products as reference
		 * strings.
		 */
		private List<String> productRefs = new ArrayList<String>();
		private String id;
		private String name;
		
		public ProductGroupDeepDto() {
		}
		
		/**
		 * Keeps the caller's productRefs list itself; null replaces the empty default with null.
		 */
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
	 * The program's activity type, held as three plain strings: a reference, a name and an image
	 * reference.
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
	 * One exercise step, an image reference plus instruction text, ordered only by its place in
	 * the exercise's step list.
	 */
	public static class ExerciseStepDeepDto {
		// Properties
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
	 * An exercise with a name, a video id, ordered steps, and a productRef string naming a
	 * product.
	 */
	public static class ExerciseDeepDto {
		// Properties
		private ArrayList<ExerciseStepDeepDto> exerciseSteps = new ArrayList<ExerciseStepDeepDto>();
		private String selfRef;
		private String name;
		private String youTubeVideoId;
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
		 * Copies the steps into its own list (a null list throws NullPointerException), while
		 * setExerciseSteps shares the caller's list.
		 */
		public ExerciseDeepDto(String selfRef, String name, String youTubeVideoId, List<ExerciseStepDeepDto> exerciseStepDtos, String productRef) {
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
		 * Replaces the list reference with the given list; null is accepted.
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
	 * One program level: a levelNumber (0 when unset), a description, and its training days.
	 */
	public static class TrainingLevelDeepDto {
		private ArrayList<TrainingDayDeepDto> trainingDays = new ArrayList<TrainingDayDeepDto>();
		private String description;
		private int levelNumber;
		
		public TrainingLevelDeepDto() {
		}

		/**
		 * Copies the days element by element; a null list throws NullPointerException.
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
		 * Clears and then copies, so a null argument throws after the existing days are gone.
		 */
		public void setTrainingDays(List<TrainingDayDeepDto> trainingDays) {
			this.trainingDays.clear();
			this.trainingDays.addAll(trainingDays);
		}
	}
	
	
	/**
	 * Pairs a directive string with a full exercise object held by reference.
	 */
	public static class WorkoutElementDeepDto {
		// Properties
		private String directive;
		private ExerciseDeepDto exercise;
		
		public WorkoutElementDeepDto() {
		}

		public WorkoutElementDeepDto(String directive, ExerciseDeepDto exercise) {
			this.directive = directive;
			this.exercise = exercise;
		}

		public String getDirective() {
			return directive;
		}

		public void setDirective(String directive) {
			this.directive = directive;
		}

		public ExerciseDeepDto getExercise() {
			return exercise;
		}

		public void setExercise(ExerciseDeepDto exercise) {
			this.exercise = exercise;
		}
		
		
	}
	
	
	/**
	 * A named group of workout elements.
	 */
	public static class WorkoutElementGroupDeepDto {
		// Properties
		private ArrayList<WorkoutElementDeepDto> workoutElements = new ArrayList<WorkoutElementDeepDto>();
		private String name;
		
		public WorkoutElementGroupDeepDto() {
		}
		
		/**
		 * Keeps the caller's list by reference; null leaves workoutElements null.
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
	 * A workout: a reference, a name, an image, a duration in minutes (0 until set), description
	 * points, and element groups.
	 */
	public static class WorkoutDeepDto {
		// Properties
		private ArrayList<String> descriptionPoints = new ArrayList<String>();
		private ArrayList<WorkoutElementGroupDeepDto> workoutElementGroups = new ArrayList<WorkoutElementGroupDeepDto>();
		private String selfRef;
		private String name;
		private String imageRef;
		private int durationMinutes;
		
		public WorkoutDeepDto() {
		}

		/**
		 * Both lists are copied into this object's own lists; a null for either throws
		 * NullPointerException.
		 */
		public WorkoutDeepDto(String selfRef, String name, String imageRef, int durationMinutes, List<String> descriptionPoints, List<WorkoutElementGroupDeepDto> workoutElementGroups) {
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

		
		/**
		 * Clear-then-copy keeps the field's own list; a null argument throws after the clear.
		 */
		public void setWorkoutElementGroups(List<WorkoutElementGroupDeepDto> workoutElementGroups) {
			this.workoutElementGroups.clear();
			this.workoutElementGroups.addAll(workoutElementGroups);
		}


		
		public List<String> getDescriptionPoints() {
			return descriptionPoints;
		}


		
		/**
		 * Same clear-then-copy rule; duplicate points in the argument are kept.
		 */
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
	 * One training day, placed by unchecked weekNumber and dayNumber values, carrying its workout
	 * and a plain string id.
	 */
	public static class TrainingDayDeepDto {
		// Properties
		private String id;
		private int weekNumber;
		private int dayNumber;
		private WorkoutDeepDto workout;
		
		public TrainingDayDeepDto() {
		}

		/**
		 * The two int positions come week first, then day, and swapping them still compiles.
		 */
		public TrainingDayDeepDto(String id, int weekNumber, int dayNumber, WorkoutDeepDto workout) {
			this.id = id;
			this.weekNumber = weekNumber;
			this.dayNumber = dayNumber;
			this.workout = workout;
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

		public WorkoutDeepDto getWorkout() {
			return workout;
		}

		public void setWorkout(WorkoutDeepDto workout) {
			this.workout = workout;
		}
		
	}
	
	// End inner classes

}
