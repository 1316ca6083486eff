package com.velvotor.webservice.dto;

/**
 * A point in time as the server sends it: the day on its own and the full date and time, both as
 * strings in the server's format.
 */
public class DateTimeProperty {
    private String date;
    private String dateTime;

    public DateTimeProperty(String date, String dateTime) {
        this.date = date;
        this.dateTime = dateTime;
    }

    public String getDate() {
        return date;
    }

    public String getDateTime() {
        return dateTime;
    }
}
