/*
 * Describes one page of an event listing as a plain data object: a media-type constant, flat lists
 * of occurrences, events, places and activity types, and optional links to the neighbouring pages.
 * The nested static classes have only getters and setters, except that activity types sort by name
 * and can have their occurrence count raised. Items point at one another through string fields
 * ending in Ref instead of holding nested objects: an occurrence carries an event ref, and an
 * event carries place and activity type refs. Every class has a no-argument constructor used with
 * setters and an all-fields constructor, and none of them validates or copies what it is given.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.List;

public class EventListingV2_0Dto extends SimpleDto {

	/**
	 * The +json structured suffix marks the body as JSON; the whole string, parameters included,
	 * is one fixed value, so editing any part of it changes the type this listing is labelled
	 * with.
	 */
	public static final String MEDIA_TYPE = "application/vnd.obtenex.event-listing-v2+json; level=0";
	
	/**
	 * Links to the adjacent pages; nothing here requires them to be set, so readers must allow for
	 * null.
	 */
	private String previousPageRef;
	private String nextPageRef;
	/**
	 * The four lists sit side by side rather than nested, which lets one event, place or activity
	 * type appear once and be referred to from many entries by its ref string.
	 */
	private List<EventOccurrenceDto> eventOccurrences;
	private List<EventDto> events;
	private List<PlaceDto> places;
	private List<ActivityTypeDto> activityTypes;

	/**
	 * Parameter order differs from field order: the four lists come first, in occurrence, event,
	 * place, activity type order, and the previous and next page refs come last, so swapping the
	 * two String arguments silently exchanges the links. Lists are stored as given, not copied, so
	 * later changes by the caller show through the getters.
	 */
	public EventListingV2_0Dto(List<EventOccurrenceDto> eventOccurrences, List<EventDto> events,
			List<PlaceDto> places, List<ActivityTypeDto> activityTypes, String previousPageRef, String nextPageRef) {
		
		this.previousPageRef = previousPageRef;
		this.nextPageRef = nextPageRef;
		this.eventOccurrences = eventOccurrences;
		this.events = events;
		this.places = places;
		this.activityTypes = activityTypes;
	}
	
	/**
	 * Leaves every field null; the object is then filled through the setters.
	 */
	public EventListingV2_0Dto() {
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
	 * One dated instance of an event; it names its event by the eventRef string instead of
	 * embedding an EventDto.
	 */
	public static class EventOccurrenceDto {
		private String selfRef;
		private String eventRef;
		private String status;
		private DateTimeProperty start;
		private DateTimeProperty end;
		/**
		 * Kept beside end as its own flag; nothing in this class ties the two together, so a
		 * consumer must read both.
		 */
		private boolean endTimeUnspecified;
		private String reservationRef;
		/**
		 * Primitive int, so an instance built with the no-argument constructor reports 0, not
		 * null; negative values are accepted unchecked.
		 */
		private int spotsAvailable;
		
		public EventOccurrenceDto(){}
		
		/**
		 * Arguments follow field order; start and end are stored as given, with no check that
		 * start comes before end.
		 */
		public EventOccurrenceDto(String selfRef, String eventRef, String status,
				DateTimeProperty start, DateTimeProperty end,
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
	 * Sorted by name through compareTo, while equals and hashCode are inherited from Object, so
	 * equality is still identity.
	 */
	public static class ActivityTypeDto implements Comparable<ActivityTypeDto>{
		private String selfRef;
		private String name;
		private String imageRef;
		/**
		 * Starts at 0 with the no-argument constructor and changes only through its setter or
		 * incrementEventOccurrenceCountBy.
		 */
		private int eventOccurrenceCount;
		
		public ActivityTypeDto(){}
		
		public ActivityTypeDto(String selfRef, String name, String imageRef, int eventOccurrenceCount) {
			this.selfRef = selfRef;
			this.name = name;
			this.imageRef = imageRef;
			this.eventOccurrenceCount = eventOccurrenceCount;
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
		public int getEventOccurrenceCount() {
			return eventOccurrenceCount;
		}
		public void setEventOccurrenceCount(int eventOccurrenceCount) {
			this.eventOccurrenceCount = eventOccurrenceCount;
		}

		/**
		 * Delegates to String.compareTo, which is case-sensitive and orders by UTF-16 code unit:
		 * "Yoga" sorts before "archery" because 'Y' is 89 and 'a' is 97. A null name on either
		 * side throws NullPointerException, and two types with equal names compare as 0, so a
		 * sorted set keyed by this ordering keeps only one of them.
		 */
		@Override
		public int compareTo(ActivityTypeDto o) {
			return this.getName().compareTo(o.getName());
		}	
		
		/**
		 * Adds in place: a count of 3 incremented by 2 becomes 5. A negative argument lowers the
		 * count, and int addition wraps past Integer.MAX_VALUE to a negative value.
		 */
		public void incrementEventOccurrenceCountBy(int incrementCount) {
			this.eventOccurrenceCount += incrementCount;
		}
	}

	/**
	 * Holds a venue with its LocationProperty; EventDto has no PlaceDto field, only the string
	 * placeRef.
	 */
	public static class PlaceDto {
		private String selfRef;
		private String name;
		private String imageRef;
		private String notes;
		private LocationProperty location;
		
		public PlaceDto(){}

		public PlaceDto(String selfRef, String name, String imageRef,
				String notes, LocationProperty location) {
			this.selfRef = selfRef;
			this.name = name;
			this.imageRef = imageRef;
			this.notes = notes;
			this.location = location;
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
	 * Place and activity type are carried only as ref strings; cost and costText are both free
	 * strings, so nothing here enforces a numeric amount.
	 */
	public static class EventDto {
		private String selfRef;
		private String name;
		private String eventCategoryName;
		private String information;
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
		 * Booleans default to false under the no-argument constructor, so a partly filled object
		 * reads as registration not required and time not hidden.
		 */
		private boolean thirdPartyRegistrationRequired;
		private String thirdPartyRegistrationURL;
		private String thirdPartyRegistrationDescription;
		private boolean hideTime;
		private String imageRef;
		
		public EventDto(){}

		/**
		 * Twenty-one arguments are bound by position, many of them adjacent Strings, so a
		 * misordered call still compiles and silently mixes up fields; the order matches the field
		 * declarations.
		 */
		public EventDto(String selfRef, String name,
				String eventCategoryName, String information, String cost,
				String costText, String sourceUrl, String sourceTitle,
				String placeRef, String activityTypeRef,
				String instructionsOnArrival, String gender,
				String experience, AgeRangeDto ageRange, String ageText,
				ParticipantRangeDto participantRange,
				boolean thirdPartyRegistrationRequired,
				String thirdPartyRegistrationURL,
				String thirdPartyRegistrationDescription, boolean hideTime,
				String imageRef) {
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
		 * The boolean getter uses the is prefix, and the setter's parameter name carries it as
		 * well, but the field it sets is thirdPartyRegistrationRequired.
		 */
		public void setThirdPartyRegistrationRequired(
				boolean isThirdPartyRegistrationRequired) {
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
		 * Holds a head-count range; neither the constructor nor the setters check that minimum is
		 * at most maximum.
		 */
		public static class ParticipantRangeDto {
			private int maximum;
			private int minimum;

			public ParticipantRangeDto(){}
			
			/**
			 * Arguments come as minimum then maximum, although the fields are declared the other
			 * way round, so new ParticipantRangeDto(2, 10) gives minimum 2 and maximum 10.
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
		 * Age bounds as two ints; both default to 0 with the no-argument constructor, and a from
		 * greater than to is accepted as is.
		 */
		public static class AgeRangeDto {
			private int from;
			private int to;

			public AgeRangeDto(){}
			
			/**
			 * Stored in argument order with no range check, so new AgeRangeDto(8, 12) reads back
			 * as from 8 and to 12.
			 */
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
		
	}
	
}
