/*
 * Holds one activity type in its level-1 form: the level-0 fields plus a list of training
 * programs, each a nested reference-and-name pair. An instance is built fully by the constructor
 * or filled through setters after the no-argument constructor. The reference-list setters change
 * the current list in place, while setTrainingPrograms swaps the list reference.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeDto_v1_1 extends SimpleDto {
    /**
     * Same v1 vendor media type as ActivityTypeDto_v1_0 but at level 1, which tells the two
     * single-item shapes apart.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.activity-type-v1+json; level=1";

    private String name;
    /**
     * Starts empty so getters and the clear-and-refill setters work on an instance made without
     * arguments.
     */
    private ArrayList<String> parentRefs = new ArrayList<>();
    private ArrayList<String> neighborRefs = new ArrayList<>();
    private String darkImageRef;
    private String whiteImageRef;

    private List<TrainingProgramDto> trainingPrograms = new ArrayList<>();


    public ActivityTypeDto_v1_1() {
    }

    /**
     * Unlike ActivityTypeDto_v1_0, this stores the given lists themselves rather than copying
     * them, so the setters' clear-and-refill later empties and refills the caller's lists. Null
     * lists are kept as given.
     */
    public ActivityTypeDto_v1_1(String selfRef, String name, ArrayList<String> parentRefs,
                                ArrayList<String> neighborRefs, String darkImageRef, String whiteImageRef,
                                List<TrainingProgramDto> trainingPrograms) {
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
     * Assigns the new list reference directly. A list read earlier through getTrainingPrograms
     * stays detached from this object.
     */
    public void setTrainingPrograms(List<TrainingProgramDto> trainingPrograms) {
        this.trainingPrograms = trainingPrograms;
    }

    /**
     * Empties and refills the existing list in order. A null argument empties it and then throws
     * NullPointerException.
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
     * Reference-and-name pair for one training program; both values must be supplied to its only
     * constructor.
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
