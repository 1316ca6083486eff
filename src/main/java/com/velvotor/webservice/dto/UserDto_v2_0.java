/*
 * Carries a user's profile as a data object with its own media-type string, and is extended by
 * UserDto_v2_1 and, through it, by UserDto_v2_2. The string fields are stored as given. The three
 * lists start empty, and the full constructor fills them by copying. The setters treat lists in
 * two ways: setEventZones and the List overload of setSubscribedActivityTypeRefs copy into the
 * list already held, while the ArrayList overload and setInstallations swap in the caller's list.
 * The getters hand out the held lists, so any edit made through them reaches this object.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class UserDto_v2_0 extends SimpleDto {
    /**
     * Level 0 of the user-v2 JSON type. UserDto_v2_1 and UserDto_v2_2 hide this constant with
     * their own levels 1 and 2, and UserDto_v2_3 uses the same base type at level 3.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-v2+json; level=0";


    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String birthDate;
    private String profileImageRef;
    private String profileBio;
    private String occupation;
    private String workplace;
    private String hometown;
    private ArrayList<EventZoneDto> eventZones = new ArrayList<EventZoneDto>();
    private ArrayList<String> subscribedActivityTypeRefs = new ArrayList<String>();
    /**
     * Protected, unlike the other fields, so subclasses can reach the list directly. It starts
     * empty and is replaced, not copied, by setInstallations.
     */
    protected ArrayList<InstallationV1_0Dto> installations = new ArrayList<InstallationV1_0Dto>();


    /**
     * Leaves every string null and the three lists empty, so the fields must then be filled
     * through the setters.
     */
    public UserDto_v2_0() {
    }

    public UserDto_v2_0(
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
            List<InstallationV1_0Dto> installations) {
        // Hands selfRef to SimpleDto before any profile field is stored.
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
        // Copies each list's elements into the lists created at declaration, so later edits to the
        // caller's lists don't show here. A null list makes addAll throw NullPointerException,
        // which aborts construction.
        this.eventZones.addAll(eventZoneDtos);
        this.subscribedActivityTypeRefs.addAll(subscribedActivityTypeRefs);
        this.installations.addAll(installations);
    }

    /**
     * Stores the caller's list itself, so later edits on either side are shared. Java binds any
     * argument typed ArrayList here rather than to the List overload, because this parameter type
     * is more specific. After such a call, using the List overload clears and refills the caller's
     * own list.
     */
    public void setSubscribedActivityTypeRefs(ArrayList<String> subscribedActivityTypeRefs) {
        this.subscribedActivityTypeRefs = subscribedActivityTypeRefs;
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
     * Empties the held list and then copies in the given elements, so the list object returned
     * earlier by getEventZones stays current. Passing that same returned list clears it before the
     * copy runs, which leaves zero zones.
     */
    public void setEventZones(ArrayList<EventZoneDto> eventZones) {
        this.eventZones.clear();
        this.eventZones.addAll(eventZones);
    }

    public ArrayList<String> getSubscribedActivityTypeRefs() {
        return subscribedActivityTypeRefs;
    }

    /**
     * Uses the same clear-then-copy steps as setEventZones, so a list already returned by
     * getSubscribedActivityTypeRefs sees the new contents. Java only binds here when the
     * argument's static type is not ArrayList.
     */
    public void setSubscribedActivityTypeRefs(List<String> subscribedActivityTypeRefs) {
        this.subscribedActivityTypeRefs.clear();
        this.subscribedActivityTypeRefs.addAll(subscribedActivityTypeRefs);
    }

    public ArrayList<InstallationV1_0Dto> getInstallations() {
        return installations;
    }

    /**
     * Swaps in the caller's list rather than copying it, and a null argument leaves the field
     * null.
     */
    public void setInstallations(ArrayList<InstallationV1_0Dto> installations) {
        this.installations = installations;
    }

    /**
     * One zone, made of a center and a radius that are both stored by reference. An instance built
     * with the no-arg constructor has both null.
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
