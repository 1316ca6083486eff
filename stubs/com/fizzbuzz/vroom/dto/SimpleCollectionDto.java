// Stand-in for the vroom dto library's com.fizzbuzz.vroom.dto.SimpleCollectionDto (the library
// is not published): an unpaginated collection, JSON shape {"selfRef": ..., "elements": [...]}.
package com.fizzbuzz.vroom.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection resource: its own self reference plus the element DTOs, held under "elements".
 */
public class SimpleCollectionDto<DTO extends VroomDto> extends SimpleDto {

    /**
     * Empty after the no-arg constructor; the other constructor and the setter keep the given
     * list itself.
     */
    private List<DTO> elements = new ArrayList<>();

    protected SimpleCollectionDto() {
    }

    protected SimpleCollectionDto(String selfRef, List<DTO> elements) {
        super(selfRef);
        this.elements = elements;
    }

    public List<DTO> getElements() {
        return elements;
    }

    public void setElements(List<DTO> elements) {
        this.elements = elements;
    }
}
