/*
 * Holds one activity type for admin responses: a name, parent and neighbor reference lists, dark
 * and white image references, and a list of training programs, each a nested reference-and-name
 * pair. An instance is either built at once by the full constructor or made empty and filled
 * through setters. The selfRef value goes only to the superclass constructor. The two reference
 * lists are changed in place by their setters, while the training program list is swapped out
 * whole.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeAdminDto extends SimpleDto {
    /**
     * Vendor-tree media type string for this single admin shape, version v1 at level 0; the admin
     * collection declares its own string.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.activity-type-admin-v1+json; level=0";

    private String name;
    /**
     * Starts as an empty list, so on an instance made by the no-argument constructor the getters
     * return an empty list rather than null and the setters' clear-and-refill has a list to work
     * on.
     */
    private ArrayList<String> parentRefs = new ArrayList<>();
    private ArrayList<String> neighborRefs = new ArrayList<>();
    private String darkImageRef;
    private String whiteImageRef;

    private List<TrainingProgramDto> trainingPrograms = new ArrayList<>();

    public ActivityTypeAdminDto() {
    }

    /**
     * Keeps the passed lists themselves, not copies, so a later setParentRefs or setNeighborRefs
     * empties and refills the caller's list. A null list is stored as given.
     */
    public ActivityTypeAdminDto(String selfRef, String name, ArrayList<String> parentRefs,
                                ArrayList<String> neighborRefs, String darkImageRef,
                                String whiteImageRef, List<TrainingProgramDto> trainingPrograms) {
        super(selfRef);
        this.name = name;
        this.parentRefs = parentRefs;
        this.neighborRefs = neighborRefs;
        this.darkImageRef = darkImageRef;
        this.whiteImageRef = whiteImageRef;
        this.trainingPrograms = trainingPrograms;
    }

    public String getWhiteImageRef() {
        return whiteImageRef;
    }

    public void setWhiteImageRef(String whiteImageRef) {
        this.whiteImageRef = whiteImageRef;
    }

    public String getDarkImageRef() {
        return darkImageRef;
    }

    public void setDarkImageRef(String darkImageRef) {
        this.darkImageRef = darkImageRef;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getParentRefs() {
        return parentRefs;
    }

    public List<TrainingProgramDto> getTrainingPrograms() {
        return trainingPrograms;
    }

    /**
     * Replaces the list reference outright, unlike the two reference setters, so a list read
     * earlier from getTrainingPrograms no longer tracks this object.
     */
    public void setTrainingPrograms(List<TrainingProgramDto> trainingPrograms) {
        this.trainingPrograms = trainingPrograms;
    }

    /**
     * Empties the current list and then appends the new entries in order, so getParentRefs keeps
     * returning the same list object. A null argument clears the list first and then throws
     * NullPointerException from addAll.
     */
    public void setParentRefs(List<String> parentRefs) {
        this.parentRefs.clear();
        this.parentRefs.addAll(parentRefs);
    }

    public ArrayList<String> getNeighborRefs() {
        return neighborRefs;
    }

    public void setNeighborRefs(ArrayList<String> neighborRefs) {
        this.neighborRefs.clear();
        this.neighborRefs.addAll(neighborRefs);
    }

    /**
     * Program entry with just a reference and a name. Its only constructor takes both values.
     */
    public static class TrainingProgramDto {
        private String selfRef;
        private String name;

        public TrainingProgramDto(String selfRef, String name) {
            this.selfRef = selfRef;
            this.name = name;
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
    }

}
