/*
 * Carries one page of an event listing as four flat lists (event occurrences, events, places and
 * activity types) plus previous and next page references, and the nested classes are the element
 * types of those lists. Entries refer to one another only through string fields such as eventRef,
 * placeRef, activityTypeRef and alternateLocationRef, so no list holds objects of another list's
 * type. Every class keeps its constructor arguments and setter values exactly as given, with no
 * checks or copies, so a caller that changes a list after handing it over changes this object too.
 * ActivityTypeDto is the only class with behavior beyond getters and setters: it has a counter
 * increment and ordering by name.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class EventListingV2_3Dto extends SimpleDto
{

    /**
     * Media type string for this listing shape, marked as version 2 at level 3.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.event-listing-v2+json; level=3";
    /**
     * The page references are plain strings with no default, so they stay null when the
     * no-argument constructor is used and no setter is called.
     */
    private String previousPageRef;
    private String nextPageRef;
    /**
     * The lists stay null, not empty, until the constructor or a setter supplies them, so code
     * reading them must allow for null.
     */
    private List<EventOccurrenceDto> eventOccurrences;
    private List<EventDto> events;
    private List<PlaceDto> places;
    private List<ActivityTypeDto> activityTypes;

    /**
     * Parameters come in a different order from the fields: the four lists first, then
     * previousPageRef and nextPageRef. Both refs are Strings, so swapping them still compiles and
     * stores them reversed. No super call is made, so the superclass is built through its
     * no-argument constructor and gets no self reference from here.
     */
    public EventListingV2_3Dto(List<EventOccurrenceDto> eventOccurrences, List<EventDto> events,
                               List<PlaceDto> places,
                               List<ActivityTypeDto> activityTypes, String previousPageRef, String nextPageRef)
    {
        this.previousPageRef = previousPageRef;
        this.nextPageRef = nextPageRef;
        this.eventOccurrences = eventOccurrences;
        this.events = events;
        this.places = places;
        this.activityTypes = activityTypes;
    }

    /**
     * Leaves every field null so the object can be filled through setters one at a time.
     */
    public EventListingV2_3Dto(){

    }

    /**
     * Returns the stored list itself, so additions or removals made through it are seen by this
     * object.
     */
    public List<EventOccurrenceDto> getEventOccurrences()
    {
        return eventOccurrences;
    }

    public void setEventOccurrences(List<EventOccurrenceDto> eventOccurrences)
    {
        this.eventOccurrences = eventOccurrences;
    }

    public List<EventDto> getEvents()
    {
        return events;
    }

    public void setEvents(List<EventDto> events)
    {
        this.events = events;
    }

    public List<PlaceDto> getPlaces()
    {
        return places;
    }

    public void setPlaces(List<PlaceDto> places)
    {
        this.places = places;
    }

    public List<ActivityTypeDto> getActivityTypes()
    {
        return activityTypes;
    }

    public void setActivityTypes(List<ActivityTypeDto> activityTypes)
    {
        this.activityTypes = activityTypes;
    }

    public String getPreviousPageRef()
    {
        return previousPageRef;
    }

    public void setPreviousPageRef(String previousPageRef)
    {
        this.previousPageRef = previousPageRef;
    }

    public String getNextPageRef()
    {
        return nextPageRef;
    }

    public void setNextPageRef(String nextPageRef)
    {
        this.nextPageRef = nextPageRef;
    }


    /**
     * Element of eventOccurrences: one occurrence with start and end values that points back to
     * its event through eventRef. It shares its simple name with the top-level EventOccurrenceDto
     * in this package, which embeds a place object, attendees and wall comments instead, so
     * imports must choose the right class.
     */
    public static class EventOccurrenceDto
    {
        private String selfRef;
        private String eventRef;
        private String status;
        private DateTimeProperty start;
        private DateTimeProperty end;
        /**
         * Stored separately from end, and neither value is derived from the other, so callers keep
         * the two consistent themselves.
         */
        private boolean endTimeUnspecified;
        private String reservationRef;
        /**
         * Plain int, so the no-argument constructor leaves it at 0 and nothing here rejects a
         * negative value.
         */
        private int spotsAvailable;
        private String alternateLocationRef;

        /**
         * Leaves the references null, endTimeUnspecified false and spotsAvailable 0.
         */
        public EventOccurrenceDto() {

        }

        /**
         * Arguments map one to one onto the fields in declaration order, so the three Strings at
         * the front and the two after end can be swapped without a compile error.
         */
        public EventOccurrenceDto(String selfRef, String eventRef, String status, DateTimeProperty start, DateTimeProperty end,
                                  boolean endTimeUnspecified, String reservationRef, int spotsAvailable, String alternateLocationRef)
        {
            this.selfRef = selfRef;
            this.eventRef = eventRef;
            this.status = status;
            this.start = start;
            this.end = end;
            this.endTimeUnspecified = endTimeUnspecified;
            this.reservationRef = reservationRef;
            this.spotsAvailable = spotsAvailable;
            this.alternateLocationRef = alternateLocationRef;
        }

        public String getEventRef()
        {
            return eventRef;
        }

        public void setEventRef(String eventRef)
        {
            this.eventRef = eventRef;
        }

        public String getReservationRef()
        {
            return reservationRef;
        }

        public void setReservationRef(String reservationRef)
        {
            this.reservationRef = reservationRef;
        }

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public DateTimeProperty getStart()
        {
            return start;
        }

        public void setStart(DateTimeProperty start)
        {
            this.start = start;
        }

        public DateTimeProperty getEnd()
        {
            return end;
        }

        public void setEnd(DateTimeProperty end)
        {
            this.end = end;
        }

        public boolean isEndTimeUnspecified()
        {
            return endTimeUnspecified;
        }

        public void setEndTimeUnspecified(boolean endTimeUnspecified)
        {
            this.endTimeUnspecified = endTimeUnspecified;
        }

        public int getSpotsAvailable()
        {
            return spotsAvailable;
        }

        public void setSpotsAvailable(int spotsAvailable)
        {
            this.spotsAvailable = spotsAvailable;
        }

        public String getAlternateLocationRef()
        {
            return alternateLocationRef;
        }

        public void setAlternateLocationRef(String alternateLocationRef)
        {
            this.alternateLocationRef = alternateLocationRef;
        }
    }

    /**
     * Element of activityTypes; compareTo orders instances by name, so a list of them can be
     * sorted with Collections.sort without a separate comparator.
     */
    public static class ActivityTypeDto implements Comparable<ActivityTypeDto>
    {

        private String selfRef;
        private String name;
        private String darkImageRef;
        private String whiteImageRef;
        /**
         * Starts at 0 with the no-argument constructor; it can be set outright or raised with
         * incrementEventOccurrenceCountBy.
         */
        private int eventOccurrenceCount;

        /**
         * Leaves the strings null and the count at 0.
         */
        public ActivityTypeDto() {

        }

        public ActivityTypeDto(String selfRef, String name, String darkImageRef, String whiteImageRef, int eventOccurrenceCount)
        {
            this.selfRef = selfRef;
            this.name = name;
            this.darkImageRef = darkImageRef;
            this.whiteImageRef = whiteImageRef;
            this.eventOccurrenceCount = eventOccurrenceCount;
        }

        public String getDarkImageRef()
        {
            return darkImageRef;
        }

        public void setDarkImageRef(String darkImageRef)
        {
            this.darkImageRef = darkImageRef;
        }

        public String getWhiteImageRef()
        {
            return whiteImageRef;
        }

        public void setWhiteImageRef(String whiteImageRef)
        {
            this.whiteImageRef = whiteImageRef;
        }

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getEventOccurrenceCount()
        {
            return eventOccurrenceCount;
        }

        public void setEventOccurrenceCount(int eventOccurrenceCount)
        {
            this.eventOccurrenceCount = eventOccurrenceCount;
        }

        /**
         * Adds to the current count rather than replacing it: a count of 3 incremented by 2
         * becomes 5. A negative argument lowers the count, and int arithmetic wraps on overflow,
         * so Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
         */
        public void incrementEventOccurrenceCountBy(int incrementCount)
        {
            this.eventOccurrenceCount += incrementCount;
        }

        /**
         * Orders by name with String.compareTo, which compares character codes and is
         * case-sensitive: 'R' (82) sorts before 'r' (114), so "Running" comes before "rowing". Two
         * entries with the same name compare as 0, and a null name on either side throws
         * NullPointerException.
         */
        @Override
        public int compareTo(ActivityTypeDto o)
        {
            return this.getName().compareTo(o.getName());
        }
    }

    /**
     * Element of places. The address parts are kept as separate strings alongside a formatted
     * address and a location value, and nothing here derives any of them from the others.
     */
    public static class PlaceDto
    {
        private String selfRef;
        private String name;
        private String imageRef;
        private String notes;
        private LocationProperty location;

        private String locality;
        private String adminAreaLevel1;
        private String country;
        private String formattedAddress;

        public PlaceDto() {

        }

        /**
         * Parameter order differs from field order: adminAreaLevel1 comes before locality. Both
         * are Strings, so a caller passing locality first compiles and silently stores the two
         * swapped.
         */
        public PlaceDto(String selfRef, String name, String imageRef, String notes, LocationProperty location,
                        String adminAreaLevel1, String locality, String country, String formattedAddress)
        {
            this.selfRef = selfRef;
            this.name = name;
            this.imageRef = imageRef;
            this.notes = notes;
            this.location = location;
            this.locality = locality;
            this.adminAreaLevel1 = adminAreaLevel1;
            this.country = country;
            this.formattedAddress = formattedAddress;
        }

        public String getAdminAreaLevel1()
        {
            return adminAreaLevel1;
        }

        public void setAdminAreaLevel1(String adminAreaLevel1)
        {
            this.adminAreaLevel1 = adminAreaLevel1;
        }

        public String getFormattedAddress()
        {
            return formattedAddress;
        }

        public void setFormattedAddress(String formattedAddress)
        {
            this.formattedAddress = formattedAddress;
        }

        public String getCountry()
        {
            return country;
        }

        public void setCountry(String country)
        {
            this.country = country;
        }

        public String getLocality()
        {
            return locality;
        }

        public void setLocality(String locality)
        {
            this.locality = locality;
        }

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getImageRef()
        {
            return imageRef;
        }

        public void setImageRef(String imageRef)
        {
            this.imageRef = imageRef;
        }

        public String getNotes()
        {
            return notes;
        }

        public void setNotes(String notes)
        {
            this.notes = notes;
        }

        /**
         * Returns the stored LocationProperty object itself, so changes to it affect this place.
         */
        public LocationProperty getLocation()
        {
            return location;
        }

        public void setLocation(LocationProperty location)
        {
            this.location = location;
        }
    }

    /**
     * Element of events. It links to a place, an activity type, a workout and a place type only
     * through reference strings, and holds its age and participant limits in the nested range
     * classes below.
     */
    public static class EventDto
    {
        private String selfRef;
        private String name;
        private String eventCategoryName;
        private String information;
        /**
         * cost and costText are both free strings; nothing here parses cost as a number or keeps
         * it in step with costText.
         */
        private String cost;
        private String costText;
        private String sourceUrl;
        private String sourceTitle;
        private String placeRef;
        private String activityTypeRef;
        private String instructionsOnArrival;
        private String gender;
        private String experience;
        private AgeRangeDto ageRange;
        private String ageText;
        private ParticipantRangeDto participantRange;
        /**
         * Stored apart from thirdPartyRegistrationURL and thirdPartyRegistrationDescription, and
         * nothing here checks the flag against them.
         */
        private boolean thirdPartyRegistrationRequired;
        private String thirdPartyRegistrationURL;
        private String thirdPartyRegistrationDescription;
        private boolean hideTime;
        private String imageRef;
        private String workoutRef;
        private String placeTypeRef;

        /**
         * Leaves the strings and both range objects null and both flags false.
         */
        public EventDto() {

        }

        /**
         * Takes all 23 values in field declaration order. Many neighbouring parameters are
         * Strings, so an argument shifted by one place still compiles and lands in the wrong
         * field.
         */
        public EventDto(String selfRef, String name, String eventCategoryName, String information, String cost,
                        String costText, String sourceUrl, String sourceTitle, String placeRef,
                        String activityTypeRef, String instructionsOnArrival, String gender, String experience,
                        AgeRangeDto ageRange, String ageText, ParticipantRangeDto participantRange,
                        boolean thirdPartyRegistrationRequired, String thirdPartyRegistrationURL,
                        String thirdPartyRegistrationDescription, boolean hideTime, String imageRef,
                        String workoutRef, String placeTypeRef)
        {
            this.selfRef = selfRef;
            this.name = name;
            this.eventCategoryName = eventCategoryName;
            this.information = information;
            this.cost = cost;
            this.costText = costText;
            this.sourceUrl = sourceUrl;
            this.sourceTitle = sourceTitle;
            this.placeRef = placeRef;
            this.activityTypeRef = activityTypeRef;
            this.instructionsOnArrival = instructionsOnArrival;
            this.gender = gender;
            this.experience = experience;
            this.ageRange = ageRange;
            this.ageText = ageText;
            this.participantRange = participantRange;
            this.thirdPartyRegistrationRequired = thirdPartyRegistrationRequired;
            this.thirdPartyRegistrationURL = thirdPartyRegistrationURL;
            this.thirdPartyRegistrationDescription = thirdPartyRegistrationDescription;
            this.hideTime = hideTime;
            this.imageRef = imageRef;
            this.workoutRef = workoutRef;
            this.placeTypeRef = placeTypeRef;
        }

        public String getSelfRef()
        {
            return selfRef;
        }

        public void setSelfRef(String selfRef)
        {
            this.selfRef = selfRef;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getEventCategoryName()
        {
            return eventCategoryName;
        }

        public void setEventCategoryName(String eventCategoryName)
        {
            this.eventCategoryName = eventCategoryName;
        }

        public String getInformation()
        {
            return information;
        }

        public void setInformation(String information)
        {
            this.information = information;
        }

        public String getCost()
        {
            return cost;
        }

        public void setCost(String cost)
        {
            this.cost = cost;
        }

        public String getSourceUrl()
        {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl)
        {
            this.sourceUrl = sourceUrl;
        }

        public String getSourceTitle()
        {
            return sourceTitle;
        }

        public void setSourceTitle(String sourceTitle)
        {
            this.sourceTitle = sourceTitle;
        }

        public String getPlaceRef()
        {
            return placeRef;
        }

        public void setPlaceRef(String placeRef)
        {
            this.placeRef = placeRef;
        }

        public String getActivityTypeRef()
        {
            return activityTypeRef;
        }

        public void setActivityTypeRef(String activityTypeRef)
        {
            this.activityTypeRef = activityTypeRef;
        }

        public String getInstructionsOnArrival()
        {
            return instructionsOnArrival;
        }

        public void setInstructionsOnArrival(String instructionsOnArrival)
        {
            this.instructionsOnArrival = instructionsOnArrival;
        }

        public String getGender()
        {
            return gender;
        }

        public void setGender(String gender)
        {
            this.gender = gender;
        }

        public String getExperience()
        {
            return experience;
        }

        public void setExperience(String experience)
        {
            this.experience = experience;
        }

        /**
         * ageText is kept apart from ageRange; neither is filled from the other.
         */
        public String getAgeText() { return ageText; }

        public void setAgeText(String ageText) { this.ageText = ageText; }

        /**
         * Returns the stored range object, so edits to it change this event.
         */
        public AgeRangeDto getAgeRange()
        {
            return ageRange;
        }

        public void setAgeRange(AgeRangeDto ageRange)
        {
            this.ageRange = ageRange;
        }

        public ParticipantRangeDto getParticipantRange()
        {
            return participantRange;
        }

        public void setParticipantRange(ParticipantRangeDto participantRange)
        {
            this.participantRange = participantRange;
        }

        public boolean isThirdPartyRegistrationRequired()
        {
            return thirdPartyRegistrationRequired;
        }

        public void setThirdPartyRegistrationRequired(boolean isThirdPartyRegistrationRequired)
        {
            this.thirdPartyRegistrationRequired = isThirdPartyRegistrationRequired;
        }

        public String getThirdPartyRegistrationURL()
        {
            return thirdPartyRegistrationURL;
        }

        public void setThirdPartyRegistrationURL(String thirdPartyRegistrationURL)
        {
            this.thirdPartyRegistrationURL = thirdPartyRegistrationURL;
        }

        public String getThirdPartyRegistrationDescription() { return thirdPartyRegistrationDescription; }

        public void setThirdPartyRegistrationDescription(String thirdPartyRegistrationDescription)
        {
            this.thirdPartyRegistrationDescription = thirdPartyRegistrationDescription;
        }

        public String getCostText()
        {
            return costText;
        }

        public void setCostText(String costText)
        {
            this.costText = costText;
        }

        /**
         * Only a flag; this class holds no time values of its own, so the flag has no effect
         * inside the DTO.
         */
        public boolean isHideTime() { return hideTime; }

        public void setHideTime(boolean hideTime) { this.hideTime = hideTime; }

        public String getImageRef() { return imageRef; }

        public void setImageRef(String imageRef) { this.imageRef = imageRef; }

        public String getWorkoutRef() {
            return workoutRef;
        }

        public void setWorkoutRef(String workoutRef) {
            this.workoutRef = workoutRef;
        }

        public String getPlaceTypeRef() {
            return placeTypeRef;
        }

        public void setPlaceTypeRef(String placeTypeRef) {
            this.placeTypeRef = placeTypeRef;
        }

        /**
         * Participant limits as plain ints; the values are stored as given, so a minimum above the
         * maximum is kept.
         */
        public static class ParticipantRangeDto
        {
            private int maximum;
            private int minimum;

            public ParticipantRangeDto() {

            }

            /**
             * Takes minimum first although maximum is declared first; both are ints, so swapping
             * the arguments compiles and stores them reversed.
             */
            public ParticipantRangeDto(int minimum, int maximum)
            {
                this.maximum = maximum;
                this.minimum = minimum;
            }

            public int getMinimum()
            {
                return minimum;
            }

            public void setMinimum(int minimum)
            {
                this.minimum = minimum;
            }

            public int getMaximum()
            {
                return maximum;
            }

            public void setMaximum(int maximum)
            {
                this.maximum = maximum;
            }
        }

        /**
         * From and to bounds stored as plain ints; nothing compares them, so from above to is kept
         * as given.
         */
        public static class AgeRangeDto
        {
            private int from;
            private int to;

            public AgeRangeDto() {

            }

            public AgeRangeDto(int from, int to)
            {
                this.from = from;
                this.to = to;
            }

            public int getFrom()
            {
                return from;
            }

            public void setFrom(int from)
            {
                this.from = from;
            }

            public int getTo()
            {
                return to;
            }

            public void setTo(int to)
            {
                this.to = to;
            }
        }
    }
}
