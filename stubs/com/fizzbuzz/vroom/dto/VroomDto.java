// Stand-in for the vroom dto library's com.fizzbuzz.vroom.dto.VroomDto (the library is not
// published): the contract every resource DTO keeps, as the app's DTO classes use it.
package com.fizzbuzz.vroom.dto;

/**
 * A resource representation: it names itself with a self reference and checks its own state
 * before it is used for a request with the given HTTP method.
 */
public interface VroomDto {

    String getSelfRef();

    void setSelfRef(String selfRef);

    /**
     * Throws IllegalArgumentException when this representation may not be used with the method.
     */
    void validate(HttpMethod method);
}
