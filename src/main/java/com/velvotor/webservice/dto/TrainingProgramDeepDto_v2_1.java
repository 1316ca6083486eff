/*
 * Describes one training program as a tree of plain data holders under SimpleDto, tagged with a
 * vendor JSON media type at level 1. The program holds a name, an activity type, training levels,
 * and flat lists of product groups and products. Each level holds training days, each day one
 * workout, each workout named groups of elements, and each element one exercise with ordered
 * steps. Links to products are reference strings (productRefs on groups, productRef on exercises),
 * not object links. Some constructors and setters copy incoming lists while others store the
 * caller's list itself, so who owns a list differs per field.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class TrainingProgramDeepDto_v2_1 extends SimpleDto {
	/**
	 * Public constant for this representation's media type; the level=1 parameter is part of the
	 * string, so any comparison against it has to match the whole value.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.training-program-deep-v2+json; level=1";
	
	// Properties
	private ArrayList<TrainingLevelDeepDto> trainingLevels = new ArrayList<TrainingLevelDeepDto>();
	/**
	 * These lists start empty, so a fresh instance returns empty lists rather than null. The
	 * trainingLevels reference is never reassigned; productGroups and products can be swapped out
	 * by their setters.
	 */
	private ArrayList<ProductGroupDeepDto> productGroups = new ArrayList<TrainingProgramDeepDto_v2_1.ProductGroupDeepDto>();
	private ArrayList<ProductDto> products = new ArrayList<TrainingProgramDeepDto_v2_1.ProductDto>();
	
	private String name;
	private ActivityTypeDeepDto activityType;

	
	/**
	 * Leaves name and activityType null and the lists empty, and passes no selfRef to SimpleDto.
	 */
	public TrainingProgramDeepDto_v2_1() {
	}

	
	/**
	 * Copies each list's elements into this object's own lists with addAll, so later changes to
	 * the caller's lists don't reach it; the element objects themselves are shared. A null list
	 * argument makes addAll throw NullPointerException. selfRef goes only to SimpleDto's
	 * constructor.
	 */
	public TrainingProgramDeepDto_v2_1(String selfRef, String name, ActivityTypeDeepDto activityType, 
			List<TrainingLevelDeepDto> trainingLevels, List<ProductGroupDeepDto> productGroups, 
			List<ProductDto> products) {
		super(selfRef);
		this.name = name;
		this.activityType = activityType;
		this.trainingLevels.addAll(trainingLevels);
		this.productGroups.addAll(productGroups);
		this.products.addAll(products);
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
	 * Returns the live internal list, so adding or removing through it changes this DTO directly.
	 */
	public List<TrainingLevelDeepDto> getTrainingLevels() {
		return trainingLevels;
	}

	/**
	 * Keeps the same list object and replaces its contents: clear, then copy from the argument,
	 * whose name says days but which holds levels. A null argument throws NullPointerException
	 * after the clear has already emptied the list.
	 */
	public void setTrainingLevels(List<TrainingLevelDeepDto> trainingDays) {
		this.trainingLevels.clear();
		this.trainingLevels.addAll(trainingDays);
	}

	
	
	/**
	 * Returns the stored list itself, which may be a list a caller handed to setProductGroups.
	 */
	public ArrayList<ProductGroupDeepDto> getProductGroups() {
		return productGroups;
	}

	
	/**
	 * Stores the caller's list by reference, unlike setTrainingLevels, so later edits to that list
	 * show here; null is accepted and getProductGroups then returns null.
	 */
	public void setProductGroups(ArrayList<ProductGroupDeepDto> productGroups) {
		this.productGroups = productGroups;
	}

	
	public ArrayList<ProductDto> getProducts() {
		return products;
	}

	
	/**
	 * Same reference semantics as setProductGroups: no copy is made and null is accepted.
	 */
	public void setProducts(ArrayList<ProductDto> products) {
		this.products = products;
	}
	
	// Inner classes for sub-entities

	public static class ProductDto {
		// Properties
		private String selfRef;
		/**
		 * A product entry in the program's products list, made of six independent strings with no
		 * validation; each stays null until the full constructor or a setter assigns it.
		 */
		private String name;
		private String purchaseText;
		private String purchaseURL;
		private String imageRef;
		private String productBrandImageRef;
		
		public ProductDto() {
		}
		
		/**
		 * All six parameters are Strings, so the compiler cannot catch swapped arguments; each one
		 * is assigned to the field of the same name in order.
		 */
		public ProductDto(String selfRef, String name, String purchaseText, String purchaseURL, String imageRef, String productBrandImageRef) {
			this.selfRef = selfRef;
			this.name = name;
			this.purchaseText = purchaseText;
			this.purchaseURL = purchaseURL;
			this.imageRef = imageRef;
			this.productBrandImageRef = productBrandImageRef;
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

		
		public String getPurchaseText() {
			return purchaseText;
		}

		
		public void setPurchaseText(String purchaseText) {
			this.purchaseText = purchaseText;
		}

		
		public String getPurchaseURL() {
			return purchaseURL;
		}

		
		public void setPurchaseURL(String purchaseURL) {
			this.purchaseURL = purchaseURL;
		}

		
		public String getImageRef() {
			return imageRef;
		}

		
		public void setImageRef(String imageRef) {
			this.imageRef = imageRef;
		}


		
		public String getProductBrandImageRef() {
			return productBrandImageRef;
		}


		
		public void setProductBrandImageRef(String productBrandImageRef) {
			this.productBrandImageRef = productBrandImageRef;
		}
	}
	
	
	/**
	 * A named product group that lists its member products as reference strings rather than
	 * holding ProductDto objects.
	 */
	public static class ProductGroupDeepDto {
		private List<String> productRefs = new ArrayList<String>();
		private String name;
		
		public ProductGroupDeepDto() {
		}
		
		/**
		 * Keeps the caller's productRefs list itself, not a copy; passing null replaces the empty
		 * default with null.
		 */
		public ProductGroupDeepDto(String name, List<String> productRefs) {
			this.name = name;
			this.productRefs = productRefs;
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

		
		/**
		 * Stores the given list by reference with no copy, and accepts null.
		 */
		public void setProductRefs(List<String> productRefs) {
			this.productRefs = productRefs;
		}
		
		
	}
	

	/**
	 * The program's activity type: a reference, a display name and an image reference, all plain
	 * strings.
	 */
	public static class ActivityTypeDeepDto {
		private String selfRef;
		private String name;
        private String imageRef;
		
		public ActivityTypeDeepDto() {
		}
		
		/**
		 * The three String parameters are assigned in order, so their order is not checked by the
		 * compiler.
		 */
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
	 * One step of an exercise, pairing an image reference with instruction text; its position in
	 * ExerciseDeepDto's exerciseSteps list is its only ordering.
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
	 * An exercise with a name, a video id, ordered steps, and a productRef string that names a
	 * product by reference.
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
		 * Copies the steps into its own list; a null step list throws NullPointerException.
		 * setExerciseSteps, by contrast, stores the caller's list by reference.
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
		 * Replaces the list reference with the caller's list; null is accepted, after which
		 * getExerciseSteps returns null.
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
	 * One level of the program: a levelNumber (0 on a no-arg instance), a description, and the
	 * level's training days.
	 */
	public static class TrainingLevelDeepDto {
		private ArrayList<TrainingDayDeepDto> trainingDays = new ArrayList<TrainingDayDeepDto>();
		private String description;
		private int levelNumber;
		
		public TrainingLevelDeepDto() {
		}

		/**
		 * The parameter order is number, description, days; the days are copied element by
		 * element, and a null list throws NullPointerException.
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
		 * Clears and then copies, so the field keeps its own list; a null argument throws after
		 * the list has already been emptied.
		 */
		public void setTrainingDays(List<TrainingDayDeepDto> trainingDays) {
			this.trainingDays.clear();
			this.trainingDays.addAll(trainingDays);
		}
	}
	
	
	/**
	 * Pairs a free-form directive string with a full exercise object; because only the reference
	 * is held, one exercise instance can sit under several elements.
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
	 * A named group of workout elements inside a workout.
	 */
	public static class WorkoutElementGroupDeepDto {
		// Properties
		private ArrayList<WorkoutElementDeepDto> workoutElements = new ArrayList<WorkoutElementDeepDto>();
		private String name;
		
		public WorkoutElementGroupDeepDto() {
		}
		
		/**
		 * Keeps the caller's list by reference; passing null leaves workoutElements null.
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
	 * The workout for a training day: a reference, a name, an image, a duration in whole minutes
	 * (0 until set), bullet-style description points, and its element groups.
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
		 * Both lists are copied element by element into this object's own lists; a null for either
		 * throws NullPointerException.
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
		 * Clears and then copies, keeping the field's own list object; a null argument throws
		 * after the clear.
		 */
		public void setWorkoutElementGroups(List<WorkoutElementGroupDeepDto> workoutElementGroups) {
			this.workoutElementGroups.clear();
			this.workoutElementGroups.addAll(workoutElementGroups);
		}


		
		public List<String> getDescriptionPoints() {
			return descriptionPoints;
		}


		
		/**
		 * Same clear-then-copy rule as setWorkoutElementGroups; duplicates in the argument are
		 * kept as they are.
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
	 * One day, placed by weekNumber and dayNumber, with its workout; id is a plain string field.
	 * Nothing here checks the numbers, so zero, negative or repeated values pass through.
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
		 * weekNumber comes before dayNumber in the parameters; both are int, so swapping them
		 * still compiles.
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
