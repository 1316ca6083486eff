/*
 * Carries one user's profile as plain strings plus three lists: event zones, each a center and
 * radius, subscribed activity type references, and installation references. The constructor copies
 * all three lists into lists the object owns; later, eventZones and subscribedActivityTypeRefs are
 * refilled in place by their setters, while setInstallationRefs swaps in the caller's list. None
 * of the fields are validated, so birthDate, email and phone hold whatever text is given.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class UserDto_v1_0 extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-v1+json; level=0";

    /**
     * Created non-null so getters on a default-constructed user return empty lists rather than
     * null.
     */
    private ArrayList<EventZoneDto> eventZones = new ArrayList<>();
    private ArrayList<String> subscribedActivityTypeRefs = new ArrayList<>();
    private ArrayList<String> installationRefs = new ArrayList<>();

    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    /**
     * Stored as text with no date parsing, so its format is whatever the sender used.
     */
    private String birthDate;
    private String profileImageRef;
    private String profileBio;
    private String occupation;
    private String workplace;
    private String hometown;

    public UserDto_v1_0() {
    }

    /**
     * Every list argument goes through addAll, so each must be non-null or NullPointerException is
     * thrown; the caller's lists themselves are not kept.
     */
    public UserDto_v1_0(
            String selfRef,
            String firstName,
            String lastName,
            String email,
            String phone,
            String birthDate,
            String profileImageRef,
            String profileBio,
            String occupation,
            String workplace,
            String hometown,
            List<EventZoneDto> eventZoneDtos,
            List<String> subscribedActivityTypeRefs,
            List<String> installationRefs)
    {
        super(selfRef);
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.birthDate = birthDate;
        this.profileImageRef = profileImageRef;
        this.profileBio = profileBio;
        this.occupation = occupation;
        this.workplace = workplace;
        this.hometown = hometown;
        this.eventZones.addAll(eventZoneDtos);
        this.subscribedActivityTypeRefs.addAll(subscribedActivityTypeRefs);
        this.installationRefs.addAll(installationRefs);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getProfileImageRef() {
        return profileImageRef;
    }

    public void setProfileImageRef(String profileImageRef) {
        this.profileImageRef = profileImageRef;
    }

    public String getProfileBio() {
        return profileBio;
    }

    public void setProfileBio(String profileBio) {
        this.profileBio = profileBio;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public ArrayList<EventZoneDto> getEventZones() {
        return eventZones;
    }

    /**
     * Clear then copy keeps the same list object. Calling it with the list from getEventZones
     * empties it, because clear runs before addAll reads the argument.
     */
    public void setEventZones(ArrayList<EventZoneDto> eventZones) {
        this.eventZones.clear();
        this.eventZones.addAll(eventZones);
    }

    public ArrayList<String> getSubscribedActivityTypeRefs() {
        return subscribedActivityTypeRefs;
    }

    /**
     * Takes any List, not just ArrayList as setEventZones does, and copies its elements into the
     * existing ArrayList, so the getter still returns an ArrayList.
     */
    public void setSubscribedActivityTypeRefs(List<String> subscribedActivityTypeRefs) {
        this.subscribedActivityTypeRefs.clear();
        this.subscribedActivityTypeRefs.addAll(subscribedActivityTypeRefs);
    }

    public ArrayList<String> getInstallationRefs() {
        return installationRefs;
    }

    /**
     * Replaces the field with the caller's list, so later edits by the caller show here and null
     * makes getInstallationRefs return null.
     */
    public void setInstallationRefs(ArrayList<String> installationRefs) {
        this.installationRefs = installationRefs;
    }


    /**
     * Pairs a center with a radius and checks neither, so a null center or radius is stored.
     */
    public static class EventZoneDto {
        private LocationProperty center;
        private LinearMeasurementProperty radius;

        public EventZoneDto() {
        }

        public EventZoneDto(LocationProperty center, LinearMeasurementProperty radius) {
            this.center = center;
            this.radius = radius;
        }

        public LocationProperty getCenter() {
            return center;
        }

        public void setCenter(LocationProperty center) {
            this.center = center;
        }

        public LinearMeasurementProperty getRadius() {
            return radius;
        }

        public void setRadius(LinearMeasurementProperty radius) {
            this.radius = radius;
        }
    }
}
