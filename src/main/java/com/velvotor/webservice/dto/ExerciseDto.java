/*
 * Holds one exercise: a name, a video id, a product reference, an ordered list of steps and a list
 * of category references. validate adds a video id check to the superclass checks. Both lists
 * start empty and non-null, and the full constructor copies the passed lists into them.
 * setExerciseSteps keeps the caller's list, while setExerciseCategoryRefs copies into the existing
 * one.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.HttpMethod;
import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDto extends SimpleDto
{
    public static final String MEDIA_TYPE = "application/vnd.obtenex.exercise-v1+json; level=0";

    /**
     * Initialised here so the no-argument constructor also yields empty lists, not null.
     */
    private ArrayList<ExerciseStepDto> exerciseSteps = new ArrayList<ExerciseStepDto>();
    private ArrayList<String> exerciseCategoryRefs = new ArrayList<String>();
    private String name;
    private String youTubeVideoId;
    private String productRef;

    public ExerciseDto() { }

    /**
     * Copies both lists with addAll, so later changes to the caller's lists do not reach this
     * object; a null list argument throws NullPointerException.
     */
    public ExerciseDto(String selfRef,
                       String name,
                       String youTubeVideoId,
                       List<ExerciseStepDto> exerciseSteps,
                       List<String> exerciseCategoryRefs,
                       String productRef)
    {
        super(selfRef);
        this.name = name;
        this.youTubeVideoId = youTubeVideoId;
        this.exerciseSteps.addAll(exerciseSteps);
        this.exerciseCategoryRefs.addAll(exerciseCategoryRefs);
        this.productRef = productRef;
    }

    public ArrayList<ExerciseStepDto> getExerciseSteps()
    {
        return exerciseSteps;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setExerciseSteps(ArrayList<ExerciseStepDto> exerciseSteps)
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

    public String getYouTubeVideoId() {
        return youTubeVideoId;
    }

    public void setYouTubeVideoId(String youTubeVideoId) {
        this.youTubeVideoId = youTubeVideoId;
    }

    public ArrayList<String> getExerciseCategoryRefs()
    {
        return exerciseCategoryRefs;
    }

    public String getProductRef() {
        return productRef;
    }

    public void setProductRef(String productRef) {
        this.productRef = productRef;
    }

    /**
     * Clears and refills the existing list instead of storing the argument. Passing the list
     * returned by getExerciseCategoryRefs leaves it empty, because clear runs before addAll reads
     * it; a null argument throws NullPointerException after the list is already cleared.
     */
    public void setExerciseCategoryRefs(ArrayList<String> exerciseCategoryRefs)
    {
        this.exerciseCategoryRefs.clear();
        this.exerciseCategoryRefs.addAll(exerciseCategoryRefs);
    }

    /**
     * Runs the superclass checks first, then rejects a non-null id that contains "youtube.com" or
     * is shorter than 11 characters. A 10-character id fails; an 11-character or longer id without
     * that substring passes; null skips the check.
     */
    @Override
    public void validate(HttpMethod method) {
        super.validate(method);
        if (youTubeVideoId != null
                && (youTubeVideoId.contains("youtube.com")
                || youTubeVideoId.length()<11)) {
            throw new IllegalArgumentException("Invalid youtube ID. " +
                    "Youtube ID is a 11 digit code after the = sign in the complete url.");
        }
    }

    /**
     * One step: an image reference and its instructions text, kept in list order by the owning
     * exercise.
     */
    public static class ExerciseStepDto
    {
        private String imageRef;
        private String instructions;

        public ExerciseStepDto() { }

        public ExerciseStepDto(String imageRef, String instructions)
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
}
