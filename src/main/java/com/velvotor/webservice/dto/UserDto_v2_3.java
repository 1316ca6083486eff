/*
 * Holds the level-3 user profile as a direct subclass of SimpleDto. It does not extend
 * UserDto_v2_2 and reuses only that family's nested EventZoneDto and PreferencesDto types. It adds
 * isdCode and currencyUnit and holds installations as InstallationV1_1Dto. The full constructor
 * and almost every setter store the caller's lists themselves, so edits are shared and null
 * arguments leave fields null. The List overload of setSubscribedActivityTypeRefs is the one
 * setter that copies.
 */
package com.velvotor.webservice.dto;

import com.fizzbuzz.vroom.dto.SimpleDto;

import java.util.ArrayList;
import java.util.List;

public class UserDto_v2_3 extends SimpleDto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-v2+json; level=3";

    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String isdCode;
    private String currencyUnit;
    private String birthDate;
    private String profileImageRef;
    private String profileBio;
    private String occupation;
    private String workplace;
    private String hometown;
    /**
     * Starts empty, but the full constructor and setEventZones replace it with the caller's list.
     * A null passed to either makes getEventZones return null.
     */
    private List<UserDto_v2_0.EventZoneDto> eventZones = new ArrayList<UserDto_v2_0.EventZoneDto>();
    /**
     * Null until set. It uses the same PreferencesDto type as UserDto_v2_1.
     */
    private UserDto_v2_1.PreferencesDto preferences;
    private List<String> subscribedActivityTypeRefs = new ArrayList<String>();
    private List<InstallationV1_1Dto> installations = new ArrayList<InstallationV1_1Dto>();
    private List<String> favouriteTopicRefs = new ArrayList<String>();


    /**
     * Leaves the strings and preferences null and the four lists empty.
     */
    public UserDto_v2_3() {
    }

    public UserDto_v2_3(
         String selfRef,
         String firstName,
         String lastName,
         String email,
         String phone,
         String isdCode,
         String currencyUnit,
         String birthDate,
         String profileImageRef,
         String profileBio,
         String occupation,
         String workplace,
         String hometown,
         List<UserDto_v2_0.EventZoneDto> eventZones,
         UserDto_v2_1.PreferencesDto preferences,
         List<String> subscribedActivityTypeRefs,
         List<InstallationV1_1Dto> installations,
         List<String> favouriteTopicRefs) {
        // Stores each argument as given and copies no list, so the caller and this object share
        // the same list objects from here on.
        super(selfRef);
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.isdCode = isdCode;
        this.currencyUnit = currencyUnit;
        this.birthDate = birthDate;
        this.profileImageRef = profileImageRef;
        this.profileBio = profileBio;
        this.occupation = occupation;
        this.workplace = workplace;
        this.hometown = hometown;
        this.eventZones = eventZones;
        this.preferences = preferences;
        this.subscribedActivityTypeRefs = subscribedActivityTypeRefs;
        this.installations = installations;
        this.favouriteTopicRefs = favouriteTopicRefs;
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

    public List<UserDto_v2_0.EventZoneDto> getEventZones() {
        return eventZones;
    }

    public void setEventZones(List<UserDto_v2_0.EventZoneDto> eventZones) {
        this.eventZones = eventZones;
    }

    public UserDto_v2_1.PreferencesDto getPreferences() {
        return preferences;
    }

    public void setPreferences(UserDto_v2_1.PreferencesDto preferences) {
        this.preferences = preferences;
    }


    /**
     * Both setInstallations overloads store the caller's list. Java sends an argument typed
     * ArrayList to the overload below and any other List here, and the result is the same either
     * way.
     */
    public void setInstallations(List<InstallationV1_1Dto> installations) {
        this.installations = installations;
    }

    public List<String> getSubscribedActivityTypeRefs() {
        return subscribedActivityTypeRefs;
    }

    /**
     * Holds a copy of the given elements, so the caller's list is left as it is. A null argument
     * throws.
     */
    public void setSubscribedActivityTypeRefs(List<String> subscribedActivityTypeRefs) {
        // Builds a fresh ArrayList on each call, so a list returned earlier by
        // getSubscribedActivityTypeRefs stops tracking this field after the call.
        this.subscribedActivityTypeRefs = new ArrayList<String>(subscribedActivityTypeRefs);
    }

    public List<InstallationV1_1Dto> getInstallations() {
        return installations;
    }

    public void setInstallations(ArrayList<InstallationV1_1Dto> installations) {
        this.installations = installations;
    }

    /**
     * Java picks this overload over the List one whenever the argument's static type is ArrayList,
     * and it stores that list itself instead of copying it. The copy above is made only for
     * arguments typed as some other List.
     */
    public void setSubscribedActivityTypeRefs(ArrayList<String> subscribedActivityTypeRefs) {
        this.subscribedActivityTypeRefs = subscribedActivityTypeRefs;
    }

    /**
     * Stored as given, with no format check. currencyUnit below is handled the same way.
     */
    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public List<String> getFavouriteTopicRefs() {
        return favouriteTopicRefs;
    }

    public void setFavouriteTopicRefs(List<String> favouriteTopicRefs) {
        this.favouriteTopicRefs = favouriteTopicRefs;
    }
}
