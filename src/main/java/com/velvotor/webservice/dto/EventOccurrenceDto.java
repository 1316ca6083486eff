/*
 * Describes one event occurrence: its free spot count, a status string, a captain reference,
 * attendee and wall comment lists, and an alternate place, with the self reference passed to the
 * SimpleDto superclass. Attendees and wall comments are nested value classes that carry only
 * names, image references and text. Lists and the place object are stored as passed, not copied.
 * Unlike the listing's nested occurrence class of the same simple name, which refers to an
 * alternate location by string, this class embeds a PlacesPublicDto.PlacePublicDto object.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class EventOccurrenceDto extends SimpleDto
{
    public static final String MEDIA_TYPE = "application/vnd.obtenex.event-occurrence-v1+json; level=0";

    /**
     * Plain int: it is 0 after the no-argument constructor, and negative values are not rejected.
     */
    private int spotsAvailable;
    /**
     * Filled from the constructor's status parameter; the getter and setter use the name
     * eventStatus.
     */
    private String eventStatus;
    private String captainRef;
    private List<AttendeeDto> attendees;
    private List<WallCommentDto> wallComments;
    private PlacesPublicDto.PlacePublicDto alternateLocation;

    /**
     * Leaves every reference null and spotsAvailable 0, and the superclass is built through its
     * no-argument constructor.
     */
    public EventOccurrenceDto()
    {
    }

    /**
     * Parameter order differs from field order: captainRef comes before status, and both are
     * Strings, so swapping them compiles. selfRef goes to the superclass, not to a field here.
     */
    public EventOccurrenceDto(String selfRef, int spotsAvailable, String captainRef, String status, List<AttendeeDto> attendees, List<WallCommentDto> wallComments, PlacesPublicDto.PlacePublicDto alternateLocation)
    {
        super(selfRef);
        this.spotsAvailable = spotsAvailable;
        this.eventStatus = status;
        this.captainRef = captainRef;
        this.attendees = attendees;
        this.wallComments = wallComments;
        this.alternateLocation = alternateLocation;
    }

    public String getCaptainRef()
    {
        return captainRef;
    }

    public void setCaptainRef(String captainRef)
    {
        this.captainRef = captainRef;
    }

    public int getSpotsAvailable()
    {
        return spotsAvailable;
    }

    public void setSpotsAvailable(int spotsAvailable)
    {
        this.spotsAvailable = spotsAvailable;
    }

    public String getEventStatus()
    {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus)
    {
        this.eventStatus = eventStatus;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<AttendeeDto> getAttendees()
    {
        return attendees;
    }

    public void setAttendees(List<AttendeeDto> attendees)
    {
        this.attendees = attendees;
    }

    public List<WallCommentDto> getWallComments()
    {
        return wallComments;
    }

    public void setWallComments(List<WallCommentDto> wallComments)
    {
        this.wallComments = wallComments;
    }

    public PlacesPublicDto.PlacePublicDto getAlternateLocation() {
        return alternateLocation;
    }

    public void setAlternateLocation(PlacesPublicDto.PlacePublicDto alternateLocation) {
        this.alternateLocation = alternateLocation;
    }

    /**
     * Has only the four-argument constructor and no no-argument one, so every instance is created
     * with all values at once; the setters can change them afterwards.
     */
    public static class AttendeeDto
    {
        private String userRef;
        private String firstName;
        private String lastName;
        private String imageRef;

        public AttendeeDto(String userRef, String firstName, String lastName, String imageRef)
        {
            this.userRef = userRef;
            this.firstName = firstName;
            this.lastName = lastName;
            this.imageRef = imageRef;
        }

        public String getFirstName()
        {
            return firstName;
        }

        public void setFirstName(String firstName)
        {
            this.firstName = firstName;
        }

        public String getLastName()
        {
            return lastName;
        }

        public void setLastName(String lastName)
        {
            this.lastName = lastName;
        }

        public String getImageRef()
        {
            return imageRef;
        }

        public void setImageRef(String imageRef)
        {
            this.imageRef = imageRef;
        }

        public String getUserRef()
        {
            return userRef;
        }

        public void setUserRef(String userRef)
        {
            this.userRef = userRef;
        }
    }

    /**
     * Also has no no-argument constructor. postedDatetime is kept as the caller's string, and
     * nothing here parses it or checks its format.
     */
    public static class WallCommentDto
    {
        private String comment;
        private String userFirstName;
        private String userLastName;
        private String userImageRef;
        private String postedDatetime;

        public WallCommentDto(String comment, String userFirstName, String userLastName, String userImageRef, String postedDatetime)
        {
            this.comment = comment;
            this.userFirstName = userFirstName;
            this.userLastName = userLastName;
            this.userImageRef = userImageRef;
            this.postedDatetime = postedDatetime;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public String getUserFirstName()
        {
            return userFirstName;
        }

        public void setUserFirstName(String userFirstName)
        {
            this.userFirstName = userFirstName;
        }

        public String getUserLastName()
        {
            return userLastName;
        }

        public void setUserLastName(String userLastName)
        {
            this.userLastName = userLastName;
        }

        public String getUserImageRef()
        {
            return userImageRef;
        }

        public void setUserImageRef(String userImageRef)
        {
            this.userImageRef = userImageRef;
        }

        public String getPostedDatetime()
        {
            return postedDatetime;
        }

        public void setPostedDatetime(String postedDatetime)
        {
            this.postedDatetime = postedDatetime;
        }
    }
}
