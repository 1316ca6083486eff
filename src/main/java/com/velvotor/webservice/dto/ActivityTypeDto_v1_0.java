/*
 * Holds one activity type in its level-0 form: a name, parent and neighbor reference lists, and
 * dark and white image references, with no training programs. Both lists always start empty and
 * are only ever filled by copying entries in.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeDto_v1_0 extends SimpleDto {
    /**
     * Vendor-tree media type string for this shape, version v1 at level 0; ActivityTypeDto_v1_1
     * uses level 1.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.activity-type-v1+json; level=0";

    private String name;
    private ArrayList<String> parentRefs = new ArrayList<>();
    private ArrayList<String> neighborRefs = new ArrayList<>();
    private String darkImageRef;
    private String whiteImageRef;

    public ActivityTypeDto_v1_0() {
    }

    /**
     * Copies the entries with addAll into this object's own lists, so later changes to the
     * caller's lists do not show here. The relatedRefs argument fills neighborRefs, and a null
     * list throws NullPointerException.
     */
    public ActivityTypeDto_v1_0(String selfRef, String name, List<String> parentRefs,
                                List<String> relatedRefs, String darkImageRef, String whiteImageRef) {
        super(selfRef);
        this.name = name;
        this.parentRefs.addAll(parentRefs);
        this.neighborRefs.addAll(relatedRefs);
        this.darkImageRef = darkImageRef;
        this.whiteImageRef = whiteImageRef;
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

    /**
     * Clears, then appends in order, keeping the same list object. With null input the list is
     * left empty when addAll throws.
     */
    public void setParentRefs(List<String> parentRefs) {
        this.parentRefs.clear();
        this.parentRefs.addAll(parentRefs);
    }

    public ArrayList<String> getNeighborRefs() {
        return neighborRefs;
    }

    /**
     * Same clear-and-refill as setParentRefs, but it takes an ArrayList, not any List.
     */
    public void setNeighborRefs(ArrayList<String> neighborRefs) {
        this.neighborRefs.clear();
        this.neighborRefs.addAll(neighborRefs);
    }

}
