/*
 * Extends the level-1 user object with a list of favourite topic refs and declares the level-2
 * media type. Every other argument passes through to UserDto_v2_1 unchanged.
 */
package com.velvotor.webservice.dto;

import java.util.ArrayList;
import java.util.List;

public class UserDto_v2_2 extends UserDto_v2_1 {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-v2+json; level=2";

    /**
     * Starts empty, but the full constructor replaces it with the caller's list. A null argument
     * therefore leaves it null, and later edits to the caller's list show here, unlike the
     * inherited lists, which are copied.
     */
    private List<String> favouriteTopicRefs = new ArrayList<String>();

    public UserDto_v2_2() {
    }

    public UserDto_v2_2(String selfRef,
                        String firstName, String lastName,
                        String email, String phone,
                        String birthDate, String profileImageRef, String profileBio,
                        String occupation, String workplace,
                        String hometown,
                        List<EventZoneDto> eventZoneDtos,
                        List<String> subscribedActivityTypeRefs,
                        List<InstallationV1_0Dto> installations,
                        PreferencesDto preferences,
                        List<String> favouriteTopicRefs) {

        super(selfRef, firstName, lastName, email, phone, birthDate, profileImageRef, profileBio,
                occupation, workplace, hometown,
                eventZoneDtos, subscribedActivityTypeRefs, installations, preferences);
        this.favouriteTopicRefs = favouriteTopicRefs;
    }

    public List<String> getFavouriteTopicRefs() {
        return favouriteTopicRefs;
    }

    public void setFavouriteTopicRefs(List<String> favouriteTopicRefs) {
        this.favouriteTopicRefs = favouriteTopicRefs;
    }
}
