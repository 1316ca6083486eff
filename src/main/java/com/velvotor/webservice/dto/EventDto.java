package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.HttpMethod;
import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

import org.joda.money.Money;

/**
 * Event information
 */
public class EventDto extends SimpleDto
{
    /**
     * Media type
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.event-v1+json; level=0";

    /**
     * Name of the event
     */
    private String name;

    /**
     * Start date and time of the event
     */
    private DateTimeProperty start;

    /**
     * End date and time of the event
     */
    private DateTimeProperty end;

    /**
     * Whether the end time (as opposed to the end date) of the event has been left unspecified
     */
    private boolean endTimeUnspecified;

    /**
     * Recurrence properties
     */
    private List<String> recurrenceProperties;

    /**
     * Activity type reference
     */
    private String activityTypeRef;

    /**
     * Cost of the event
     */
    private String cost;

    /**
     * Cost of the event represented in a human-readable string
     */
    private String costText;

    /**
     * Information (free text).
     */
    private String information;

    /**
     * Place reference
     */
    private String placeRef;

    /**
     * Event source URL
     */
    private String sourceUrl;

    /**
     * Event source title
     */
    private String sourceTitle;

    /**
     * Event category reference
     */
    private String eventCategoryRef;

    /**
     * Instructions for arriving at the the event
     */
    private String instructionsOnArrival;

    /**
     * Event gender
     */
    private String gender;

    /**
     * Event experience
     */
    private String experience;

    /**
     * Age range for the event
     */
    private AgeRangeDto ageRange;

    /**
     * Age range for the event in a human-readable string
     */
    private String ageText;

    /**
     * Participant range for the event
     */
    private ParticipantRangeDto participantRange;

    /**
     * Whether a third-party or off-site registration is required
     */
    private boolean thirdPartyRegistrationRequired;

    /**
     * Third-party registration URL
     */
    private String thirdPartyRegistrationURL;

    /**
     * Description of third-party registration URL
     */
    private String thirdPartyRegistrationDescription;

    /**
     * Final occurrence date and time.
     */
    private String finalOccurrenceDateTime;

    /**
     * Whether the event is approved.
     */
    private boolean approved;

    /**
     * Whether the event is archived.
     */
    private boolean archived;

    /**
     * Whether to hide the time when displaying the event.
     */
    private boolean hideTime;

    /**
     * Image reference
     */
    private String imageRef;

    /**
     * Promotional settings
     */
    private PromotionalDto promotional;

    /**
     * Workout reference
     */
    private String workoutRef;

    /**
     * Place type reference
     */
    private String placeTypeRef;

    /**
     * Default constructor
     */
    public EventDto()
    {
        // Every field starts null, false or 0. No list here gets an empty default, so
        // recurrenceProperties and the nested DTOs may be null.
        super();
    }

    /**
     * Constructor
     *
     * @param selfRef                       Self reference
     * @param name                          The name of the event
     * @param start                         The start date-time of the event
     * @param end                           The end date-time of the event
     * @param endTimeUnspecified            Whether the end time has been left unspecified
     * @param recurrenceProperties          list of recurrence properties
     * @param cost                          Cost of the event
     * @param costText                      Cost of the event represented in a human-readable string
     * @param sourceUrl                     Event source URL
     * @param sourceTitle                   Event source title
     * @param information                   Information (free text)
     * @param placeRef                      Place reference
     * @param activityTypeRef               Activity type reference
     * @param eventCategoryRef              Event category reference
     * @param instructionsOnArrival         Instructions for arriving at the the event
     * @param gender                        Event gender
     * @param experience                    Event experience
     * @param ageRange                      Age range for the event
     * @param ageText                       Age range for the event in a human-readable string
     * @param participantRange              Participant range for the event
     * @param thirdPartyRegistrationRequired Whether a third-party or off-site registration is required
     * @param thirdPartyRegistrationURL     Third-party URL
     * @param thirdPartyRegistrationDescription Description of third-party URL
     * @param finalOccurrenceDateTime       Final occurrence date and time.
     * @param approved                      Whether the event is approved.
     * @param archived                      Whether the event is archived.
     * @param hideTime                      Whether to hide the time when displaying the event.
     * @param imageRef                      Image reference
     * @param promotional                   Promotional settings
     * @param workoutRef                    Workout reference
     * @param placeTypeRef                  Place type reference
     */
    public EventDto(
            String selfRef,
            String name,
            DateTimeProperty start,
            DateTimeProperty end,
            boolean endTimeUnspecified,
            List<String> recurrenceProperties,
            String information,
            String cost,
            String costText,
            String sourceUrl,
            String sourceTitle,
            String placeRef,
            String activityTypeRef,
            String eventCategoryRef,
            String instructionsOnArrival,
            String gender,
            String experience,
            AgeRangeDto ageRange,
            String ageText,
            ParticipantRangeDto participantRange,
            boolean thirdPartyRegistrationRequired,
            String thirdPartyRegistrationURL,
            String thirdPartyRegistrationDescription,
            String finalOccurrenceDateTime,
            boolean approved,
            boolean archived,
            boolean hideTime,
            String imageRef,
            PromotionalDto promotional,
            String workoutRef,
            String placeTypeRef)
    {
        // Positional arguments follow this signature, which puts information before cost and
        // places placeRef after sourceTitle. Neither the field order nor the parameter list above
        // follows the same order. Many neighbouring parameters are Strings, so a swap compiles and
        // goes unnoticed.
        super(selfRef);

        this.name = name;
        this.start = start;
        this.end = end;
        // Kept independently of end. Nothing here clears or checks end when this flag is true.
        this.endTimeUnspecified = endTimeUnspecified;
        // Lists and nested DTOs are stored by reference, not copied. Changes made through the
        // caller's objects show up in this event.
        this.recurrenceProperties = recurrenceProperties;
        this.information = information;
        this.cost = cost;
        this.costText = costText;
        this.placeRef = placeRef;
        this.activityTypeRef = activityTypeRef;
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.eventCategoryRef = eventCategoryRef;
        this.instructionsOnArrival = instructionsOnArrival;
        this.gender = gender;
        this.experience = experience;
        // ageRange, participantRange and promotional may be null. A missing nested object is not
        // replaced with a default.
        this.ageRange = ageRange;
        this.ageText = ageText;
        this.participantRange = participantRange;
        this.thirdPartyRegistrationRequired = thirdPartyRegistrationRequired;
        this.thirdPartyRegistrationURL = thirdPartyRegistrationURL;
        this.thirdPartyRegistrationDescription = thirdPartyRegistrationDescription;
        // Held as text. It is not parsed or compared with start, end or the recurrence properties.
        this.finalOccurrenceDateTime = finalOccurrenceDateTime;
        this.approved = approved;
        this.archived = archived;
        this.hideTime = hideTime;
        this.promotional = promotional;
        this.imageRef = imageRef;
        this.workoutRef = workoutRef;
        this.placeTypeRef = placeTypeRef;
    }

    public boolean isEndTimeUnspecified()
    {
        return endTimeUnspecified;
    }

    public void setEndTimeUnspecified(boolean endTimeUnspecified)
    {
        this.endTimeUnspecified = endTimeUnspecified;
    }

    public String getSourceTitle()
    {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle)
    {
        this.sourceTitle = sourceTitle;
    }

    public String getSourceUrl()
    {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl)
    {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Runs the same cost check for every HTTP method. cost must therefore hold a parseable value
     * even when a request only changes other fields.
     */
    @Override
    public void validate(HttpMethod method)
    {
        // Base checks run first, so their failures surface before the cost check.
        super.validate(method);
        boolean isValidCost = true;
        try
        {
            // Expects a currency code, a space and an amount, such as "USD 25.00". A malformed
            // string throws IllegalArgumentException. Too many decimals for the currency, such as
            // "USD 25.001" or "JPY 10.5", throws ArithmeticException. The parsed value is
            // discarded; only success matters.
            Money.parse(cost);
        }
        catch (IllegalArgumentException | ArithmeticException | NullPointerException exception)
        {
            isValidCost = false;
        }
        // Every caught exception becomes one IllegalArgumentException with a fixed message, and the
        // original cause is not attached. Any other exception from parsing passes through
        // unchanged.
        if (!isValidCost)
        {
            throw new IllegalArgumentException("invalid cost string.  The value must be a 3-letter ISO-4217 currency " +
                    "code, followed by a space, followed by a number matching the regular expression" +
                    " \"[+-]?[0-9]*[.]?[0-9]*\", with the number of digits after the decimal point (if any) being" +
                    "appropriate for the specified currency");
        }
    }

    public String getActivityTypeRef()
    {
        return activityTypeRef;
    }

    public void setActivityTypeRef(String activityTypeRef)
    {
        this.activityTypeRef = activityTypeRef;
    }

    public String getCost()
    {
        return cost;
    }

    /**
     * No format check here. An unparseable value is held until validate rejects it.
     */
    public void setCost(String cost)
    {
        this.cost = cost;
    }

    public String getCostText()
    {
        return costText;
    }

    /**
     * costText is never checked against cost, so the two can disagree.
     */
    public void setCostText(String costText)
    {
        this.costText = costText;
    }

    public String getInformation()
    {
        return information;
    }

    public void setInformation(String information)
    {
        this.information = information;
    }

    public String getPlaceRef()
    {
        return placeRef;
    }

    public void setPlaceRef(String placeRef)
    {
        this.placeRef = placeRef;
    }

    /**
     * Returns the stored list, which is null after the default constructor. Edits to it change
     * this event.
     */
    public List<String> getRecurrenceProperties()
    {
        return recurrenceProperties;
    }

    public void setRecurrenceProperties(List<String> recurrenceProperties)
    {
        this.recurrenceProperties = recurrenceProperties;
    }

    public DateTimeProperty getEnd()
    {
        return end;
    }

    public void setEnd(DateTimeProperty end)
    {
        this.end = end;
    }

    public DateTimeProperty getStart()
    {
        return start;
    }

    public void setStart(DateTimeProperty start)
    {
        this.start = start;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getEventCategoryRef()
    {
        return eventCategoryRef;
    }

    public void setEventCategoryRef(String categoryRef)
    {
        this.eventCategoryRef = categoryRef;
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

    public String getAgeText()
    {
        return ageText;
    }

    public void setAgeText(String ageText)
    {
        this.ageText = ageText;
    }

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

    public String getThirdPartyRegistrationURL()
    {
        return thirdPartyRegistrationURL;
    }

    public void setThirdPartyRegistrationURL(String thirdPartyRegistrationURL)
    {
        this.thirdPartyRegistrationURL = thirdPartyRegistrationURL;
    }

    public String getThirdPartyRegistrationDescription()
    {
        return thirdPartyRegistrationDescription;
    }

    public void setThirdPartyRegistrationDescription(String thirdPartyRegistrationDescription)
    {
        this.thirdPartyRegistrationDescription = thirdPartyRegistrationDescription;
    }

    public String getFinalOccurrenceDateTime()
    {
        return finalOccurrenceDateTime;
    }

    public void setFinalOccurrenceDateTime(String finalOccurrenceDateTime)
    {
        this.finalOccurrenceDateTime = finalOccurrenceDateTime;
    }

    public boolean isThirdPartyRegistrationRequired()
    {
        return thirdPartyRegistrationRequired;
    }

    public void setThirdPartyRegistrationRequired(boolean
            thirdPartyRegistrationRequired)
    {
        this.thirdPartyRegistrationRequired = thirdPartyRegistrationRequired;
    }

    public boolean isApproved()
    {
        return approved;
    }

    public void setApproved(boolean approved)
    {
        this.approved = approved;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public void setArchived(boolean archived)
    {
        this.archived = archived;
    }

    public boolean isHideTime()
    {
        return hideTime;
    }

    public void setHideTime(boolean hideTime)
    {
        this.hideTime = hideTime;
    }

    public String getImageRef()
    {
        return imageRef;
    }

    public void setImageRef(String imageRef)
    {
        this.imageRef = imageRef;
    }

    public PromotionalDto getPromotional()
    {
        return promotional;
    }

    public void setPromotional(PromotionalDto promotional)
    {
        this.promotional = promotional;
    }

    public String getWorkoutRef()
    {
        return workoutRef;
    }

    public void setWorkoutRef(String workoutRef)
    {
        this.workoutRef = workoutRef;
    }

    public String getPlaceTypeRef()
    {
        return placeTypeRef;
    }

    public void setPlaceTypeRef(String placeTypeRef)
    {
        this.placeTypeRef = placeTypeRef;
    }

    /**
     * Plain holder for an age span. Nothing checks that from is no greater than to. Both default
     * to 0, so an unset range reads as 0 to 0.
     */
    public static class AgeRangeDto
    {
        private int from;

        private int to;

        public AgeRangeDto()
        {
            super();
        }

        public AgeRangeDto(int from, int to)
        {
            super();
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

    /**
     * Participant limits. Neither value is checked, so minimum may exceed maximum, and an unset
     * range reads as 0 to 0.
     */
    public static class ParticipantRangeDto
    {
        private int maximum;

        private int minimum;

        public ParticipantRangeDto()
        {
            super();
        }

        /**
         * Takes minimum first although maximum is declared first. For example, new
         * ParticipantRangeDto(2, 10) gives minimum 2 and maximum 10.
         */
        public ParticipantRangeDto(int minimum, int maximum)
        {
            super();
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
     * Promotion settings. Values are stored as given with no range checks. Both lists start null,
     * not empty.
     */
    public static class PromotionalDto
    {

        private List<String> primaryActivityTypeRefs;

        private List<String> secondaryActivityTypeRefs;

        private float proximity;

        private int hoursBeforeStartTime;

        public PromotionalDto() {
            super();
        }

        /**
         * The parameters named with Keys fill the fields named with Refs. The values are only
         * renamed, not converted, and the lists are kept by reference.
         */
        public PromotionalDto(List<String> primaryActivityTypeKeys,
                List<String> secondaryActivityTypeKeys, float proximity,
                int hoursBeforeStartTime)
        {
            super();
            this.primaryActivityTypeRefs = primaryActivityTypeKeys;
            this.secondaryActivityTypeRefs = secondaryActivityTypeKeys;
            this.proximity = proximity;
            this.hoursBeforeStartTime = hoursBeforeStartTime;
        }

        public List<String> getPrimaryActivityTypeRefs()
        {
            return primaryActivityTypeRefs;
        }

        public void setPrimaryActivityTypeRefs(
                List<String> primaryActivityTypeRefs)
        {
            this.primaryActivityTypeRefs = primaryActivityTypeRefs;
        }

        public List<String> getSecondaryActivityTypeRefs()
        {
            return secondaryActivityTypeRefs;
        }

        public void setSecondaryActivityTypeRefs(
                List<String> secondaryActivityTypeRefs)
        {
            this.secondaryActivityTypeRefs = secondaryActivityTypeRefs;
        }

        public float getProximity()
        {
            return proximity;
        }

        public void setProximity(float proximity)
        {
            this.proximity = proximity;
        }

        public int getHoursBeforeStartTime()
        {
            return hoursBeforeStartTime;
        }

        public void setHoursBeforeStartTime(int hoursBeforeStartTime)
        {
            this.hoursBeforeStartTime = hoursBeforeStartTime;
        }
    }
}
