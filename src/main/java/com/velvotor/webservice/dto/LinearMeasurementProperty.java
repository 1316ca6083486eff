package com.velvotor.webservice.dto;

/**
 * A distance: a value and the name of its unit, such as "MILE".
 */
public class LinearMeasurementProperty {
    private float value;
    private String unit;

    public LinearMeasurementProperty(float value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
