/*
 * Holds one page of an event listing as plain data, together with a media type string that
 * identifies this listing format. The outer object carries four flat lists (event occurrences,
 * events, places and activity types) plus string refs to the previous and next page. Nested static
 * classes define each list element. Elements point at each other only through String ref fields
 * such as eventRef, placeRef and activityTypeRef, never through object fields, so resolving a link
 * is up to the reader. Constructors and setters store what they are given without validating or
 * cross-checking it; ActivityTypeDto alone adds a counter increment and ordering by name.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class EventListingV2_1Dto extends SimpleDto {
    /**
     * Public so code outside the class can name this representation; nothing inside the class
     * reads it.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.event-listing-v2+json; level=1";

    /**
     * Either page ref may be null, because neither the constructor nor the setters check it.
     */
    private String previousPageRef;

    private String nextPageRef;

    /**
     * The lists are not copied. The constructor and setters keep the caller's list instance and
     * the getters hand that same instance back, so a change made through either side shows up on
     * the other.
     */
    private List<EventOccurrenceDto> eventOccurrences;

    private List<EventDto> events;

    private List<PlaceDto> places;

    private List<ActivityTypeDto> activityTypes;

    /**
     * The four lists come first and the two page refs come last, which differs from the field
     * declaration order. Both refs are String, so passing them swapped still compiles and silently
     * exchanges previous and next.
     */
    public EventListingV2_1Dto(List<EventOccurrenceDto> eventOccurrences, List<EventDto> events, List<PlaceDto> places,
            List<ActivityTypeDto> activityTypes,
            String previousPageRef, String nextPageRef) {
        this.previousPageRef = previousPageRef;
        this.nextPageRef = nextPageRef;
        this.eventOccurrences = eventOccurrences;
        this.events = events;
        this.places = places;
        this.activityTypes = activityTypes;
    }

    /**
     * Leaves every field null so the object can be filled through setters afterwards; the explicit
     * super() runs the parent's no-argument constructor, as Java would do anyway.
     */
    public EventListingV2_1Dto() {
        super();
    }

    public List<EventOccurrenceDto> getEventOccurrences() {
        return eventOccurrences;
    }

    public void setEventOccurrences(List<EventOccurrenceDto> eventOccurrences) {
        this.eventOccurrences = eventOccurrences;
    }

    public List<EventDto> getEvents() {
        return events;
    }

    public void setEvents(List<EventDto> events) {
        this.events = events;
    }

    public List<PlaceDto> getPlaces() {
        return places;
    }

    public void setPlaces(List<PlaceDto> places) {
        this.places = places;
    }

    public List<ActivityTypeDto> getActivityTypes() {
        return activityTypes;
    }

    public void setActivityTypes(List<ActivityTypeDto> activityTypes) {
        this.activityTypes = activityTypes;
    }

    public String getPreviousPageRef() {
        return previousPageRef;
    }

    public void setPreviousPageRef(String previousPageRef) {
        this.previousPageRef = previousPageRef;
    }

    public String getNextPageRef() {
        return nextPageRef;
    }

    public void setNextPageRef(String nextPageRef) {
        this.nextPageRef = nextPageRef;
    }

    /**
     * One dated occurrence of an event, linked to its EventDto only by the eventRef string. It has
     * no compareTo or equals of its own, so lists of these keep whatever order the caller built.
     */
    public static class EventOccurrenceDto {
        private String selfRef;

        private String eventRef;

        private String status;

        private DateTimeProperty start;

        private DateTimeProperty end;

        /**
         * Kept apart from end, and no setter keeps the two consistent, so changing one never
         * updates the other.
         */
        private boolean endTimeUnspecified;

        private String reservationRef;

        /**
         * A primitive int, so an object made with the no-argument constructor reports 0. A stored
         * 0 therefore cannot be told apart from a value that was never set, and negative values
         * are accepted as is.
         */
        private int spotsAvailable;

        public EventOccurrenceDto() {
        }

        /**
         * Parameters follow the field order exactly, with start before end and the boolean between
         * end and reservationRef. The three String refs at the front (selfRef, eventRef, status)
         * can be swapped without a compile error.
         */
        public EventOccurrenceDto(String selfRef, String eventRef, String status, DateTimeProperty start,
                DateTimeProperty end, boolean endTimeUnspecified, String reservationRef, int spotsAvailable) {
            this.selfRef = selfRef;
            this.eventRef = eventRef;
            this.status = status;
            this.start = start;
            this.end = end;
            this.endTimeUnspecified = endTimeUnspecified;
            this.reservationRef = reservationRef;
            this.spotsAvailable = spotsAvailable;
        }

        public String getEventRef() {
            return eventRef;
        }

        public void setEventRef(String eventRef) {
            this.eventRef = eventRef;
        }

        public String getReservationRef() {
            return reservationRef;
        }

        public void setReservationRef(String reservationRef) {
            this.reservationRef = reservationRef;
        }

        public String getSelfRef() {
            return selfRef;
        }

        public void setSelfRef(String selfRef) {
            this.selfRef = selfRef;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public DateTimeProperty getStart() {
            return start;
        }

        public void setStart(DateTimeProperty start) {
            this.start = start;
        }

        public DateTimeProperty getEnd() {
            return end;
        }

        public void setEnd(DateTimeProperty end) {
            this.end = end;
        }

        public boolean isEndTimeUnspecified() {
            return endTimeUnspecified;
        }

        public void setEndTimeUnspecified(boolean endTimeUnspecified) {
            this.endTimeUnspecified = endTimeUnspecified;
        }

        public int getSpotsAvailable() {
            return spotsAvailable;
        }

        public void setSpotsAvailable(int spotsAvailable) {
            this.spotsAvailable = spotsAvailable;
        }

    }

    /**
     * An activity category that carries an occurrence counter callers can build up, and a natural
     * ordering by name so a list of these can be sorted with Collections.sort or List.sort.
     */
    public static class ActivityTypeDto implements Comparable<ActivityTypeDto> {
        private String selfRef;

        private String name;

        private String darkImageRef;

        private String whiteImageRef;

        /**
         * Starts at 0 with the no-argument constructor, or at the value passed to the full
         * constructor, and changes only through the setter or incrementEventOccurrenceCountBy.
         */
        private int eventOccurrenceCount;

        public ActivityTypeDto() {
        }

        /**
         * The two image refs are both String and sit next to each other, so passing them in the
         * wrong order still compiles.
         */
        public ActivityTypeDto(String selfRef, String name, String darkImageRef,
                String whiteImageRef, int eventOccurrenceCount) {
            this.selfRef = selfRef;
            this.name = name;
            this.darkImageRef = darkImageRef;
            this.whiteImageRef = whiteImageRef;
            this.eventOccurrenceCount = eventOccurrenceCount;
        }

        public String getDarkImageRef() {
            return darkImageRef;
        }

        public void setDarkImageRef(String darkImageRef) {
            this.darkImageRef = darkImageRef;
        }

        public String getWhiteImageRef() {
            return whiteImageRef;
        }

        public void setWhiteImageRef(String whiteImageRef) {
            this.whiteImageRef = whiteImageRef;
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

        public int getEventOccurrenceCount() {
            return eventOccurrenceCount;
        }

        public void setEventOccurrenceCount(int occurrenceCount) {
            this.eventOccurrenceCount = occurrenceCount;
        }

        /**
         * Adds the argument to the current count in place. For example, a count of 3 incremented
         * by 2 becomes 5, and a negative argument lowers it. Plain int addition wraps past
         * 2147483647 into negative numbers instead of failing.
         */
        public void incrementEventOccurrenceCountBy(int incrementCount) {
            eventOccurrenceCount = eventOccurrenceCount + incrementCount;
        }

        /**
         * Orders by name only, using String.compareTo, which compares UTF-16 code units and is
         * case-sensitive. For example, "Running" sorts before "hiking" because 'R' (82) is below
         * 'h' (104). Two types with equal names compare as 0 even when their selfRef differs. A
         * null name on either side throws NullPointerException.
         */
        @Override
        public int compareTo(ActivityTypeDto otherActivityType) {
            return this.getName().compareTo(otherActivityType.getName());
        }
    }

    /**
     * A venue referenced from EventDto.placeRef. It holds a LocationProperty together with
     * separate address parts (locality, first-level administrative area, country) and a
     * ready-formatted address string, and none of these are derived from the others here.
     */
    public static class PlaceDto {
        private String selfRef;

        private String name;

        private String imageRef;

        private String notes;

        private LocationProperty location;

        private String locality;

        /**
         * Set independently of locality and country, and nothing here checks that the parts agree
         * with formattedAddress.
         */
        private String adminAreaLevel1;

        private String country;

        private String formattedAddress;

        public PlaceDto() {
        }

        /**
         * The parameter order puts adminAreaLevel1 before locality, the reverse of the field
         * declarations. The assignments are matched by name, so the fields end up correct only if
         * callers pass arguments in this parameter order. Since both are String, a swapped call
         * still compiles.
         */
        public PlaceDto(String selfRef, String name, String imageRef, String notes,
                LocationProperty location, String adminAreaLevel1, String locality, String country,
                String formattedAddress) {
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

        public String getAdminAreaLevel1() {
            return adminAreaLevel1;
        }

        public void setAdminAreaLevel1(String adminAreaLevel1) {
            this.adminAreaLevel1 = adminAreaLevel1;
        }

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public void setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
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

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public LocationProperty getLocation() {
            return location;
        }

        public void setLocation(LocationProperty location) {
            this.location = location;
        }

    }

    /**
     * A single event's details. It links to its place and activity type by ref strings, and it
     * owns its age and participant ranges as nested objects rather than by reference.
     */
    public static class EventDto {
        private String selfRef;

        private String name;

        private String eventCategoryName;

        private String information;

        /**
         * The cost and its display text are both free-form strings; neither is parsed or checked
         * against the other here.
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

        /**
         * May be null. The no-argument constructor leaves it unset, and no getter substitutes a
         * default range.
         */
        private AgeRangeDto ageRange;

        private String ageText;

        private ParticipantRangeDto participantRange;

        /**
         * Like hideTime, this defaults to false when built through the no-argument constructor.
         * The registration URL and description are stored whether or not this flag is true.
         */
        private boolean thirdPartyRegistrationRequired;

        private String thirdPartyRegistrationURL;

        private String thirdPartyRegistrationDescription;

        private boolean hideTime;

        private String imageRef;

        public EventDto() {
        }

        /**
         * Takes all 21 fields in declaration order. Many neighbouring parameters are String (for
         * example cost and costText, or placeRef and activityTypeRef), so arguments in the wrong
         * order still compile and land in the wrong fields.
         */
        public EventDto(String selfRef, String name, String eventCategoryName, String information,
                String cost, String costText, String sourceUrl, String sourceTitle, String placeRef,
                String activityTypeRef, String instructionsOnArrival, String gender,
                String experience, AgeRangeDto ageRange, String ageText,
                ParticipantRangeDto participantRange, boolean thirdPartyRegistrationRequired,
                String thirdPartyRegistrationURL, String thirdPartyRegistrationDescription,
                boolean hideTime, String imageRef) {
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

        public String getEventCategoryName() {
            return eventCategoryName;
        }

        public void setEventCategoryName(String eventCategoryName) {
            this.eventCategoryName = eventCategoryName;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getSourceTitle() {
            return sourceTitle;
        }

        public void setSourceTitle(String sourceTitle) {
            this.sourceTitle = sourceTitle;
        }

        public String getPlaceRef() {
            return placeRef;
        }

        public void setPlaceRef(String placeRef) {
            this.placeRef = placeRef;
        }

        public String getActivityTypeRef() {
            return activityTypeRef;
        }

        public void setActivityTypeRef(String activityTypeRef) {
            this.activityTypeRef = activityTypeRef;
        }

        public String getInstructionsOnArrival() {
            return instructionsOnArrival;
        }

        public void setInstructionsOnArrival(String instructionsOnArrival) {
            this.instructionsOnArrival = instructionsOnArrival;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getAgeText() {
            return ageText;
        }

        public void setAgeText(String ageText) {
            this.ageText = ageText;
        }

        public AgeRangeDto getAgeRange() {
            return ageRange;
        }

        public void setAgeRange(AgeRangeDto ageRange) {
            this.ageRange = ageRange;
        }

        public ParticipantRangeDto getParticipantRange() {
            return participantRange;
        }

        public void setParticipantRange(ParticipantRangeDto participantRange) {
            this.participantRange = participantRange;
        }

        public boolean isThirdPartyRegistrationRequired() {
            return thirdPartyRegistrationRequired;
        }

        /**
         * The parameter name carries an "is" prefix that the field lacks; it assigns the same
         * thirdPartyRegistrationRequired field that the getter reads.
         */
        public void setThirdPartyRegistrationRequired(boolean isThirdPartyRegistrationRequired) {
            this.thirdPartyRegistrationRequired = isThirdPartyRegistrationRequired;
        }

        public String getThirdPartyRegistrationURL() {
            return thirdPartyRegistrationURL;
        }

        public void setThirdPartyRegistrationURL(String thirdPartyRegistrationURL) {
            this.thirdPartyRegistrationURL = thirdPartyRegistrationURL;
        }

        public String getThirdPartyRegistrationDescription() {
            return thirdPartyRegistrationDescription;
        }

        public void setThirdPartyRegistrationDescription(String thirdPartyRegistrationDescription) {
            this.thirdPartyRegistrationDescription = thirdPartyRegistrationDescription;
        }

        public String getCostText() {
            return costText;
        }

        public void setCostText(String costText) {
            this.costText = costText;
        }

        public boolean isHideTime() {
            return hideTime;
        }

        public void setHideTime(boolean hideTime) {
            this.hideTime = hideTime;
        }

        public String getImageRef() {
            return imageRef;
        }

        public void setImageRef(String imageRef) {
            this.imageRef = imageRef;
        }

        /**
         * A minimum and maximum participant count. The pair is not checked, so minimum may exceed
         * maximum, and both default to 0 with the no-argument constructor.
         */
        public static class ParticipantRangeDto {
            private int maximum;

            private int minimum;

            public ParticipantRangeDto() {
            }

            /**
             * Takes minimum first and maximum second, though maximum is declared first. For
             * example, new ParticipantRangeDto(2, 10) gives minimum 2 and maximum 10.
             */
            public ParticipantRangeDto(int minimum, int maximum) {
                this.maximum = maximum;
                this.minimum = minimum;
            }

            public int getMinimum() {
                return minimum;
            }

            public void setMinimum(int minimum) {
                this.minimum = minimum;
            }

            public int getMaximum() {
                return maximum;
            }

            public void setMaximum(int maximum) {
                this.maximum = maximum;
            }
        }

        /**
         * An age span held as two ints with no ordering check between them. Both default to 0 with
         * the no-argument constructor.
         */
        public static class AgeRangeDto {
            private int from;

            private int to;

            public AgeRangeDto() {
            }

            /**
             * ageFrom goes to from and ageTo goes to to. For example, new AgeRangeDto(8, 12)
             * yields getFrom() == 8 and getTo() == 12.
             */
            public AgeRangeDto(int ageFrom, int ageTo) {
                this.from = ageFrom;
                this.to = ageTo;
            }

            public int getFrom() {
                return from;
            }

            public void setFrom(int from) {
                this.from = from;
            }

            public int getTo() {
                return to;
            }

            public void setTo(int to) {
                this.to = to;
            }

        }
    }
}
