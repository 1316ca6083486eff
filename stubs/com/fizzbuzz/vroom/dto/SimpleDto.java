// Stand-in for the vroom dto library's com.fizzbuzz.vroom.dto.SimpleDto (the library is not
// published): the base of the app's DTOs, holding the self reference and the base checks.
package com.fizzbuzz.vroom.dto;

/**
 * A DTO whose only common state is its self reference, sent and read as the JSON key "selfRef".
 */
public class SimpleDto implements VroomDto {

    private String selfRef;

    protected SimpleDto() {
    }

    protected SimpleDto(String selfRef) {
        this.selfRef = selfRef;
    }

    @Override
    public String getSelfRef() {
        return selfRef;
    }

    @Override
    public void setSelfRef(String selfRef) {
        this.selfRef = selfRef;
    }

    /**
     * Base checks. A POST creates the resource, so the server assigns its ref and none may be
     * sent. PUT and DELETE act on an existing resource, so they must name it. GET is not checked.
     */
    @Override
    public void validate(HttpMethod method) {
        if (method == HttpMethod.POST && selfRef != null) {
            throw new IllegalArgumentException("selfRef must not be set on POST");
        }
        if ((method == HttpMethod.PUT || method == HttpMethod.DELETE) && selfRef == null) {
            throw new IllegalArgumentException("selfRef is required on " + method);
        }
    }
}
