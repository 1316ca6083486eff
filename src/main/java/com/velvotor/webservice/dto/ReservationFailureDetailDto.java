/*
 * Describes why a reservation failed, as an exception type name and a count of spots available,
 * both held as strings. It implements VroomDto directly instead of extending SimpleDto, so it has
 * no self reference field.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.HttpMethod;
import com.fizzbuzz.vroom.dto.VroomDto;

public class ReservationFailureDetailDto implements VroomDto {

    public static final String MEDIA_TYPE = "application/vnd.obtenex.event-occurrence-reservation-failure-v1+json; level=0";
    private String exceptionType;
    private String spotsAvailable;

    public ReservationFailureDetailDto(){}


    /**
     * spotsAvailable is a string, so a caller with a number must format it first.
     */
    public ReservationFailureDetailDto(String exception_type, String spotsAvailable) {
        this.exceptionType = exception_type;
        this.spotsAvailable = spotsAvailable;
    }

    public String getExceptionType() {
        return this.exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getSpotsAvailable() {
        return this.spotsAvailable;
    }

    public void setSpotsAvailable(String spotsAvailable) {
        this.spotsAvailable = spotsAvailable;
    }

    @Override
    public int hashCode() {
        // Delegates to Object, so the hash is identity-based; equals is not overridden.
        return super.hashCode();
    }


    /**
     * Returns null in every case because the class has no self reference field.
     */
    @Override
    public String getSelfRef() {
        return null;
    }

    /**
     * Discards its argument, since there is no field to hold it.
     */
    @Override
    public void setSelfRef(String s) {

    }

    /**
     * Makes no checks for any HTTP method.
     */
    @Override
    public void validate(HttpMethod httpMethod) {

    }

}
