/*
 * Carries one page of an event listing as plain data: event occurrences, events, places and
 * activity types, plus references to the previous and next pages. Records point at each other only
 * through string fields: an occurrence's eventRef, an event's placeRef and activityTypeRef.
 * Nothing here checks that those strings match any selfRef, sorts the lists or checks ranges.
 * Every method is a constructor, getter or setter, apart from the activity type's count increment
 * and its name comparison.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class EventListingV2_2Dto extends SimpleDto {

	/**
	 * Kept public so other code can use the exact string; it pairs the v2 media type with a
	 * level=2 parameter, matching the V2_2 in the class name.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.event-listing-v2+json; level=2";

	/**
	 * Either page reference may be null, because no constructor or setter here checks them.
	 */
	private String previousPageRef;
	private String nextPageRef;
	private List<EventOccurrenceDto> eventOccurrences;
	private List<EventDto> events;
	private List<PlaceDto> places;
	private List<ActivityTypeDto> activityTypes;

	/**
	 * Argument order differs from field order: the four lists come first and the two page
	 * references last. In new EventListingV2_2Dto(occ, ev, pl, at, prev, next), swapping prev and
	 * next still compiles, because both are Strings.
	 */
	public EventListingV2_2Dto(List<EventOccurrenceDto> eventOccurrences,
			List<EventDto> events, List<PlaceDto> places,
			List<ActivityTypeDto> activityTypes, String previousPageRef,
			String nextPageRef) {
		this.previousPageRef = previousPageRef;
		this.nextPageRef = nextPageRef;
		this.eventOccurrences = eventOccurrences;
		this.events = events;
		this.places = places;
		this.activityTypes = activityTypes;
	}

	/**
	 * Leaves all six fields null until the setters fill them in, so callers using this form must
	 * set every list they later read.
	 */
	public EventListingV2_2Dto() {
	}

	/**
	 * Getters return the stored list objects themselves and setters keep the caller's list as
	 * given, so adding to getEvents() changes this DTO's contents directly.
	 */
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
	 * One dated instance of an event, naming its event only by the string eventRef; no code here
	 * checks that the value equals the selfRef of any EventDto in the listing.
	 */
	public static class EventOccurrenceDto {

		private String selfRef;
		private String eventRef;
		private String status;
		private DateTimeProperty start;
		private DateTimeProperty end;
		/**
		 * Set separately from end rather than derived from it, so end can hold a value while this
		 * flag is true; readers must check the flag themselves.
		 */
		private boolean endTimeUnspecified;
		private String reservationRef;
		/**
		 * Plain int with no bounds. The no-arg constructor leaves it at 0, which cannot be told
		 * apart from a real count of zero.
		 */
		private int spotsAvailable;

		/**
		 * Leaves every reference field null, both booleans false and the count 0; setters fill the
		 * rest.
		 */
		public EventOccurrenceDto() {
		}

		public EventOccurrenceDto(String selfRef, String eventRef,
				String status, DateTimeProperty start, DateTimeProperty end,
				boolean endTimeUnspecified, String reservationRef,
				int spotsAvailable) {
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
	 * Sortable by name through compareTo. Its count starts at the constructor value, or 0 with the
	 * no-arg form, and then changes through the setter or incrementEventOccurrenceCountBy.
	 */
	public static class ActivityTypeDto implements Comparable<ActivityTypeDto> {

		private String selfRef;
		private String name;
		private String darkImageRef;
		private String whiteImageRef;
		private int eventOccurrenceCount;

		public ActivityTypeDto() {
		}

		public ActivityTypeDto(String selfRef, String name,
				String darkImageRef, String whiteImageRef,
				int eventOccurrenceCount) {
			this.selfRef = selfRef;
			this.name = name;
			this.darkImageRef = darkImageRef;
			this.whiteImageRef = whiteImageRef;
			this.eventOccurrenceCount = eventOccurrenceCount;
		}

		public String getDarkImageRef() {
			return darkImageRef;
		}

		public void setDarkImageRef(String imageRef) {
			this.darkImageRef = imageRef;
		}

		public String getWhiteImageRef() {
			return whiteImageRef;
		}

		public void setWhiteImageRef(String imageRef) {
			this.whiteImageRef = imageRef;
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

		public void setEventOccurrenceCount(int eventOccurrenceCount) {
			this.eventOccurrenceCount = eventOccurrenceCount;
		}

		/**
		 * Adds to the stored count with no checks. From 3, a call with 2 gives 5, and a negative
		 * argument lowers the count. A sum past Integer.MAX_VALUE wraps to a negative number under
		 * Java int arithmetic.
		 */
		public void incrementEventOccurrenceCountBy(int incrementCount) {
			this.eventOccurrenceCount += incrementCount;
		}

		/**
		 * Orders by String.compareTo on names, which is case-sensitive by UTF-16 code unit.
		 * "Running" against "Yoga" compares 'R' (82) with 'Y' (89) and returns -7. Lowercase
		 * "yoga" sorts after "Running" because 'y' is 121. A null name on either side throws
		 * NullPointerException, and equal names return 0 even when selfRef differs.
		 */
		@Override
		public int compareTo(ActivityTypeDto o) {
			return this.getName().compareTo(o.getName());
		}

	}

	/**
	 * Describes a venue with separate address parts and a preformatted address string; nothing
	 * keeps formattedAddress consistent with locality, adminAreaLevel1 or country.
	 */
	public static class PlaceDto {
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
		};

		/**
		 * Takes adminAreaLevel1 before locality, the reverse of the field order. A call passing
		 * (..., "region", "city", ...) stores "region" in adminAreaLevel1 and "city" in locality.
		 * Swapping the two still compiles, because both are Strings.
		 */
		public PlaceDto(String selfRef, String name, String imageRef,
				String notes, LocationProperty location,
				String adminAreaLevel1, String locality, String country,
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
		};

		public String getAdminAreaLevel1() {
			return adminAreaLevel1;
		}

		public void setAdminAreaLevel1(String state) {
			this.adminAreaLevel1 = state;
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

		public void setLocality(String city) {
			this.locality = city;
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
	 * Event record whose placeRef and activityTypeRef link to other entries only by string value;
	 * this class does not check them against any PlaceDto or ActivityTypeDto selfRef.
	 */
	public static class EventDto {

		private String selfRef;
		private String name;
		private String eventCategoryName;
		private String information;
		/**
		 * Both cost fields are free-form Strings set independently; no parsing or number check
		 * happens here.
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
		 * Nothing ties this flag to the URL and description fields, so it can be true while both
		 * are null; consumers have to handle that combination.
		 */
		private boolean thirdPartyRegistrationRequired;
		private String thirdPartyRegistrationURL;
		private String thirdPartyRegistrationDescription;
		private boolean hideTime;
		private String imageRef;
		private String workoutRef;

		/**
		 * Numeric age bounds with no ordering check: from 18, to 12 is stored as given, and the
		 * no-arg form leaves both at 0.
		 */
		public static class AgeRangeDto {
			private int from;
			private int to;

			public AgeRangeDto() {
			}

			public AgeRangeDto(int from, int to) {
				this.from = from;
				this.to = to;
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

		public static class ParticipantRangeDto {

			private int maximum;
			private int minimum;

			public ParticipantRangeDto() {
			}

			/**
			 * Parameters run (minimum, maximum) while the fields are declared maximum first. The
			 * assignments match by name, so new ParticipantRangeDto(2, 10) gives minimum 2 and
			 * maximum 10. Reversed arguments are stored reversed, with no check.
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
		 * Leaves every field null, false or empty of a range object, so getAgeRange and
		 * getParticipantRange return null until set.
		 */
		public EventDto() {

		}

		/**
		 * Takes twenty-two positional arguments, many of them adjacent Strings, so a reordered
		 * call still compiles. The assignments below store each value in the field of the same
		 * name, in declaration order.
		 */
		public EventDto(String selfRef, String name, String eventCategoryName,
				String information, String cost, String costText,
				String sourceUrl, String sourceTitle, String placeRef,
				String activityTypeRef, String instructionsOnArrival,
				String gender, String experience, AgeRangeDto ageRange,
				String ageText, ParticipantRangeDto participantRange,
				boolean thirdPartyRegistrationRequired,
				String thirdPartyRegistrationURL,
				String thirdPartyRegistrationDescription, boolean hideTime,
				String imageRef, String workoutRef) {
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

		public void setThirdPartyRegistrationRequired(
				boolean isThirdPartyRegistrationRequired) {
			this.thirdPartyRegistrationRequired = isThirdPartyRegistrationRequired;
		}

		public String getThirdPartyRegistrationURL() {
			return thirdPartyRegistrationURL;
		}

		public void setThirdPartyRegistrationURL(
				String thirdPartyRegistrationURL) {
			this.thirdPartyRegistrationURL = thirdPartyRegistrationURL;
		}

		public String getThirdPartyRegistrationDescription() {
			return thirdPartyRegistrationDescription;
		}

		public void setThirdPartyRegistrationDescription(
				String thirdPartyRegistrationDescription) {
			this.thirdPartyRegistrationDescription = thirdPartyRegistrationDescription;
		}

		public String getCostText() {
			return costText;
		}

		public void setCostText(String costText) {
			this.costText = costText;
		}

		/**
		 * Only a stored flag; nothing in this class acts on it or changes any time value.
		 */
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
		 * Another reference string, like placeRef, kept without any check against the listing's
		 * contents.
		 */
		public String getWorkoutRef() {
			return workoutRef;
		}

		public void setWorkoutRef(String workoutRef) {
			this.workoutRef = workoutRef;
		}

	}

}
