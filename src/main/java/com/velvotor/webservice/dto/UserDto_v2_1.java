/*
 * Adds a PreferencesDto holding two boolean flags to the version 2.0 user object and declares the
 * level-1 media type. All other fields and all list handling are inherited. The full constructor
 * passes its other arguments straight to UserDto_v2_0, so that class's copying and null rules
 * apply here too.
 */
package com.velvotor.webservice.dto;

import java.util.List;

public class UserDto_v2_1 extends UserDto_v2_0 {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.user-v2+json; level=1";

    /**
     * Null when the object is built with the no-arg constructor. It is stored by reference, so
     * edits to the PreferencesDto show through every holder of it.
     */
    private PreferencesDto preferences;


    public UserDto_v2_1() {
    }

    public UserDto_v2_1(String selfRef,
                        String firstName, String lastName,
                        String email, String phone,
                        String birthDate, String profileImageRef, String profileBio,
                        String occupation, String workplace,
                        String hometown,
                        List<EventZoneDto> eventZoneDtos,
                        List<String> subscribedActivityTypeRefs,
                        List<InstallationV1_0Dto> installations,
                        PreferencesDto preferences) {
        super(selfRef, firstName, lastName, email, phone, birthDate, profileImageRef, profileBio,
                occupation, workplace, hometown,
                eventZoneDtos, subscribedActivityTypeRefs, installations);
        this.preferences = preferences;
    }

    public PreferencesDto getPreferences() {
        return preferences;
    }

    public void setPreferences(PreferencesDto preferences) {
        this.preferences = preferences;
    }

    /**
     * Two independent flags. The no-arg constructor leaves both false, and the full constructor
     * sets each one as given.
     */
    public static class PreferencesDto {
        private boolean pushActiveForEvents;
        private boolean pushActiveForItems;

        public PreferencesDto(boolean pushActiveForEvents, boolean pushActiveForItems) {
            this.pushActiveForEvents = pushActiveForEvents;
            this.pushActiveForItems = pushActiveForItems;
        }

        public PreferencesDto() {
        }

        public boolean isPushActiveForEvents() {
            return pushActiveForEvents;
        }

        public void setPushActiveForEvents(boolean pushActiveForEvents) {
            this.pushActiveForEvents = pushActiveForEvents;
        }

        public boolean isPushActiveForItems() {
            return pushActiveForItems;
        }

        public void setPushActiveForItems(boolean pushActiveForItems) {
            this.pushActiveForItems = pushActiveForItems;
        }
    }
}
