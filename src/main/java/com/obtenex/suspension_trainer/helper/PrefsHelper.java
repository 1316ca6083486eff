package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.velvotor.webservice.dto.UserDto_v2_2;

/**
 * Helper class that takes care of all the saved preferences in the application
 *
 */
public class PrefsHelper {
	private static final String EMPTY_STRING = "";
	private static final String PREF_GCM_REGISTRATION_ID = "registrationId";
	private static final String PREF_GCM_REGISTRATION_VERSION = "registrationVersion";
	private static final String PREF_PREMIUM_LEVEL_START = "premiumLevelStart";
	private SharedPreferences prefs;
	private static String PREF_TAG_CURRENT_APP_VERSION = "currentVersion";
	private static String PREF_TAG_CURRENT_BUILD_VERSION = "currentBuild";
	private static String PREF_COMPLETED_COUNT = "completedCount";
	private static String PREF_FETCH_TRAINING_PROGRAM_FLAG = "fetchTrainingProgramFlag";
	private static String PREF_CURRENT_TRAINING_DAY = "currentTrainingDay";
	private static String PREF_LAST_COMPLETED_TRAINING_DAY = "lastCompletedTrainingDay";
	private static String PREF_LAUNCH_COUNTER = "launchCount";
	private static String PREF_CURRENT_ELEMENT_INDEX = "currentWorkoutElement";
	private static String PREF_EVENTS_ATTENDED = "attendedEvents";
	private static String PREF_USER_REF = "userId";
	private static String PREF_LAST_LOCATION_ADDRESS = "lastLocationAddress";
	private static String PREF_LAST_LOCATION_LATITUDE = "lastLocationLatitude";
	private static String PREF_LAST_LOCATION_LONGITUDE = "lastLocationLongitude";
	private static String PREF_DEVICE_WIDTH = "deviceWidth";
	private static String PREF_INSTALLATION_REF = "installationRef";
	private static String PREF_PUSH_ID = "pushId";
	private static String PREF_LOCKER_ROOM_EMAIL_TO = "lockerRoomEmailTo";
	private static String PREF_PUSH_EVENTS = "pushEventsPref";
	private static String PREF_PUSH_ITEMS = "pushItemssPref";
	private static String PREF_PUSH_SOCIAL = "pushSocialPref";
	private static String PREF_USER_FIRST_NAME = "userFirstName";

	private static String PREF_USER_LAST_NAME =  "userLastName";
	private static String PREF_USER_EMAIL = "userEmail";
	private static String PREF_USER_BIRTHDAY = "userBirthday";
	private static String PREF_USER_PIC_URL = "userPicUrl";
	private static String PREF_FAV_TOPICS = "favTopicsList";
	private static String PREF_LAST_FETCH_TIME = "lastFetchTime";
	private static String PREF_IS_TIMER_RUNNING = "isTimerRunning";
	private static String PREF_POST_PIC_URL = "postPicUrl";
	private static String PREF_IS_SOCIAL_USER = "isSocialUser";

	private static String PREF_USER_BIO = "userBio";

	private static String PREF_FEATURE_LEVEL = "featureLevel";

	private static String PREF_PREVIOUS_LAUNCH_DATE = "previousLaunch";

	private static String PREF_LIBRARY_WORKOUT = "libraryWorkoutRef";
    private static String PREF_LIBRARY_TRAINING_PROGRAM = "libraryTrainingProgramRef";
    private static String PREF_LIBRARY_CATEGORIES_ARE_LOADED = "categoriesAreLoaded";
	private static String PREF_ALL_CATEGORIES_FETCHED = "allCategoriesFetched";
	private static String PREF_CATEGORIES_OFFSET = "categoriesOffset";

	public PrefsHelper(Context context) {
		String prefsFileName = "settings";
		prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Get the current application version from the preferences file, if such value has been set
	 * @return -1 if not set, the stored value otherwise
	 */
	public long getAppVersion() {
		return prefs.getLong(PREF_TAG_CURRENT_APP_VERSION, -1);
	}
	
	/**
	 * Set the {@link #PREF_TAG_CURRENT_APP_VERSION} value in to the preference file
	 * @param version value to be set to the preferences file
	 */
	public void setAppVersion(int version) {
		prefs.edit().putLong(PREF_TAG_CURRENT_APP_VERSION, version).commit();
	}
	
	/**
	 * Get the completed workout count from the preferences file
	 * @return 0 if not set, count value otherwise
	 */
	public int getCompletedWorkoutsCount() {
		return prefs.getInt(PREF_COMPLETED_COUNT, 0);
	}
	
	/**
	 * Set the completed workout count from the preferences file
	 * @param count the value to be set to preferences file
	 */
	public void setCompletedWorkoutsCount(int count) {
		prefs.edit().putInt(PREF_COMPLETED_COUNT, count).commit();
	}
	
	/**
	 * Update the number of workouts in the app by adding this value to the old count
	 * @param updateValue value to be added to the count, can be negative 'int'
	 */
	public void updateCompletedWorkoutsCount(int updateValue) {
		prefs.edit().putInt(PREF_COMPLETED_COUNT, getCompletedWorkoutsCount() + updateValue).commit();
	}
	
	/**
	 * Get the last completed training day from the preferences file
	 * @return <code>null</code> if not set, {@link String}ref otherwise
	 */
	public String getLastCompletedTrainingDay() {
		return prefs.getString(PREF_LAST_COMPLETED_TRAINING_DAY, null);
	}
	
	/**
	 * Set the last completed training day to the preferences file
	 * @param trainingDayId ref value to be set to the preferences file
	 */
	public void setLastCompletedTrainingDay(String trainingDayId) {
		prefs.edit().putString(PREF_LAST_COMPLETED_TRAINING_DAY, trainingDayId).commit();
	}
	
	/**
	 * Get the current training day from the preferences file
	 * @return <code>null</code> if not set, {@link String}ref otherwise
	 */
	public String getCurrentTrainingDay() {
		return prefs.getString(PREF_CURRENT_TRAINING_DAY, null);
	}
	
	/**
	 * Set the current training day to the preferences file
	 * @param trainingDayId ref value to be set to the preferences file
	 */
	public void setCurrentTrainingDay(String trainingDayId) {
		prefs.edit().putString(PREF_CURRENT_TRAINING_DAY, trainingDayId).commit();
	}
	
	/**
	 * Get the flag for whether the application should fetch the training program data
	 * @return true if yes, false otherwise, default is true
	 */
	public boolean getFetchTrainingProgramFlag() {
		return prefs.getBoolean(PREF_FETCH_TRAINING_PROGRAM_FLAG, true);
	}
	
	/**
	 * Set the flag for whether the application should fetch the training program data
	 * @param flag value to be set
	 */
	public void setFetchTrainingProgramFlag(boolean flag) {
		prefs.edit().putBoolean(PREF_FETCH_TRAINING_PROGRAM_FLAG, flag).commit();
	}
	
	/**
	 * Get the current application build version from the preferences file, if such value has been set
	 * @return <code>null</code> if not set, {@link String} otherwise
	 */
	public String getBuildVersion() {
		return prefs.getString(PREF_TAG_CURRENT_BUILD_VERSION, null);
	}
	
	/**
	 * Set the {@link #PREF_TAG_CURRENT_BUILD_VERSION} value in to the preference file
	 * @param version value to be set to the preferences file
	 */
	public void setBuildVersion(String version) {
		prefs.edit().putString(PREF_TAG_CURRENT_BUILD_VERSION, version).commit();
	}

	/**
	 * Get premium level start
	 * @return -1 if not set, the value otherwise
	 */
	public int getPremiumLevelStart() {
		return prefs.getInt(PREF_PREMIUM_LEVEL_START, -1);
	}

	/**
	 * Set premium level start
	 * @param iStart the value to be set
	 */
	public void setPremiumLevelStart(int iStart) {
		prefs.edit().putInt(PREF_PREMIUM_LEVEL_START, iStart).commit();
	}

	/**
	 * Get the stored launch count
	 * @return 0 if not set, the launch count otherwise
	 */
	public int getLaunchCount() {
		return prefs.getInt(PREF_LAUNCH_COUNTER, 0);
	}
	
	/**
	 * Set the launch count separately
	 * @param launchCount the value to be set
	 */
	public void setLaunchCount(int launchCount) {
		prefs.edit().putInt(PREF_LAUNCH_COUNTER, launchCount).commit();
	}
	
	/**
	 * Update the launch count by adding 1 to the existing value
	 */
	public void updateLaunchCount() {
		prefs.edit().putInt(PREF_LAUNCH_COUNTER, getLaunchCount() + 1).commit();
	}

	/**
	 * Gets the saved current workout element index
	 * @return the stored workout element index
	 */
	public int getCurrentElementIndex() {
		return prefs.getInt(PREF_CURRENT_ELEMENT_INDEX, 0);
	}
	
	/**
	 * Sets the current workout element index, to be saved in preferences
	 * @param workoutElementIndex the workout element index to be set
	 */
	public void setCurrentElementIndex(int workoutElementIndex) {
		prefs.edit().putInt(PREF_CURRENT_ELEMENT_INDEX, workoutElementIndex).commit();
	}
	
	/**
	 * Returns the user ref for the currently logged in user
	 * @return <code>null</code> if not set, the user ref otherwise
	 */
	public String getUserRef() {
		return prefs.getString(PREF_USER_REF, null);
	}
	
	/**
	 * Sets the logged in user's user ref
	 * @param userRef the user ref to be stored
	 */
	public void setUserRef(String userRef) {
		prefs.edit().putString(PREF_USER_REF, userRef).commit();
	}
	
	/**
	 * Sets the latest location of the user to the preferences
	 * @param location the location whose latitude and longitude are stored
	 * @param address the address to be stored
	 */
	public void setLastLocation(Location location, String address) {
		prefs.edit().putFloat(PREF_LAST_LOCATION_LATITUDE, (float) location.getLatitude()).commit();
		prefs.edit().putFloat(PREF_LAST_LOCATION_LONGITUDE, (float) location.getLongitude()).commit();
		prefs.edit().putString(PREF_LAST_LOCATION_ADDRESS, address).commit();
	}
	
	/**
	 * Get the last location set
	 * @return the {@link LocationHelper.UserLocation} object that contains the latitude, longitude, and a nullable address; latitude and longitude are -1 if not set
	 */
	public LocationHelper.UserLocation getLastLocation() {
		return new LocationHelper.UserLocation(prefs.getFloat(PREF_LAST_LOCATION_LATITUDE, -1), prefs.getFloat(PREF_LAST_LOCATION_LONGITUDE, -1), prefs.getString(PREF_LAST_LOCATION_ADDRESS, null));
	}
	
	/**
	 * Get the list of events the user has attended that is kept in the preferences
	 * @return the event ref list as a concatenated {@link String}
	 */
	public String getAttendedEvents() {
		return prefs.getString(PREF_EVENTS_ATTENDED, null);
	}
	
	/**
	 * Set the attended event list as a flattened {@link String}
	 * @param attendedEvents the flattened event list
	 */
	public void setAttendedEvents(String attendedEvents) {
		prefs.edit().putString(PREF_EVENTS_ATTENDED, attendedEvents).commit();
	}
	
	public void setDeviceWidth(int width) {
		prefs.edit().putInt(PREF_DEVICE_WIDTH, width).commit();
	}
	
	public int getDeviceWidth() {
		return prefs.getInt(PREF_DEVICE_WIDTH, 0);
	}

	/**
	 * Sets the installationRef
	 * @param installationRef installation reference to prefs
	 */
	public void setInstallationRef(String installationRef) {
		prefs.edit().putString(PREF_INSTALLATION_REF, installationRef).commit();
	}
	
	/**
	 * Retrieves the installationRef from the prefs
	 * @return installationRef installation reference from prefs
	 */
	public String getInstallationRef() {
		return prefs.getString(PREF_INSTALLATION_REF, null);
	}
	
	/**
	 * Set the version of the app when the GCM was registered on this device
	 * @param registrationVersion the version to be stored
	 */
	public void setRegistrationVersion(int registrationVersion) {
		prefs.edit().putInt(PREF_GCM_REGISTRATION_VERSION, registrationVersion).commit();
	}
	
	/**
	 * Returns the version of the app when the GCM was registered on this device
	 * @return the registration version, 0 if not set
	 */
	public int getRegistrationVersion() {
		return prefs.getInt(PREF_GCM_REGISTRATION_VERSION, 0);
	}
	
	/**
	 * Set the push id
	 * @param pushId the push to be set
	 */
	public void setPushId(String pushId) {
		prefs.edit().putString(PREF_PUSH_ID, pushId).commit();
	}
	
	/**
	 * Retrieves the push from prefs
	 * @return push id as {@link String}
	 */
	public String getPushId() {
		return prefs.getString(PREF_PUSH_ID, null);
	}
	
	/**
	 * Sets the locker room email to in prefs
	 * @param email the email to be stored
	 */
	public void setLockerRoomEmailTo(String email) {
		prefs.edit().putString(PREF_LOCKER_ROOM_EMAIL_TO, email).commit();
	}
	
	/**
	 * Retrieves the locker room email to from prefs
	 * @return the stored email, "" if not set
	 */
	public String getLockerRoomEmailTo() {
		return prefs.getString(PREF_LOCKER_ROOM_EMAIL_TO, EMPTY_STRING);
	}
	
	public boolean hasLastLocation() {
		LocationHelper.UserLocation l = getLastLocation();
		return l != null && l.getLatitude() != -1 && l.getLongitude() != -1;
	}
	
	public boolean getPushPrefEvents() {
		return prefs.getBoolean(PREF_PUSH_EVENTS, false);
	}
	
	public void setPushPrefEvents(boolean isEnabled) {
		prefs.edit().putBoolean(PREF_PUSH_EVENTS, isEnabled).commit();
	}
	
	public boolean getPushPrefItems() {
		return prefs.getBoolean(PREF_PUSH_ITEMS, false);
	}
	
	public void setPushPrefItems(boolean isEnabled) {
		prefs.edit().putBoolean(PREF_PUSH_ITEMS, isEnabled).commit();
	}
	
	public boolean getPushPrefSocial() {
		return prefs.getBoolean(PREF_PUSH_SOCIAL, true);
	}
	
	public void setPushPrefSocial(boolean isEnabled) {
		prefs.edit().putBoolean(PREF_PUSH_SOCIAL, isEnabled).commit();
	}

	public String getUserFirstName() {
		return prefs.getString(PREF_USER_FIRST_NAME, null);
	}

	public void setUserFirstName(String firstName) {
		prefs.edit().putString(PREF_USER_FIRST_NAME, firstName).commit();
	}

	public String getUserLastName() {
		return prefs.getString(PREF_USER_LAST_NAME, null);
	}

	public void setUserLastName(String lastName) {
		prefs.edit().putString(PREF_USER_LAST_NAME, lastName).commit();
	}

	public String getUserBio() {
		return prefs.getString(PREF_USER_BIO, "Your Bio");
	}

	public void setUserBio(String bio) {
		prefs.edit().putString(PREF_USER_BIO, bio).commit();
	}

	public String getUserBirthday() {
		return prefs.getString(PREF_USER_BIRTHDAY, EMPTY_STRING);
	}

	public void setUserBirthday(String birthday) {
		prefs.edit().putString(PREF_USER_BIRTHDAY, birthday).commit();
	}

	public String getUserEmail() {
		return prefs.getString(PREF_USER_EMAIL, null);
	}

	public void setUserEmail(String email) {
		prefs.edit().putString(PREF_USER_EMAIL, email).commit();
	}

	public UserDto_v2_2 getUserData(UserDto_v2_2 currentUser) {
        UserDto_v2_2 dto = currentUser != null ? currentUser : new UserDto_v2_2();
		dto.setFirstName(getUserFirstName());
		dto.setLastName(getUserLastName());
		dto.setEmail(getUserEmail());
		dto.setBirthDate(getUserBirthday());
		dto.setProfileImageRef(getUserPicRef());

		return dto;
	}

	public String getUserPicRef() {
		return prefs.getString(PREF_USER_PIC_URL, null);
	}

	public void setUserPicRef(String url) {
		prefs.edit().putString(PREF_USER_PIC_URL, url).commit();
	}

	public void setFavTopicList() {
		prefs.edit().putString(PREF_FAV_TOPICS, EMPTY_STRING).commit();
	}

	public void setFavTopicList(String favTopicList) {
		prefs.edit().putString(PREF_FAV_TOPICS, favTopicList).commit();
	}

	public String getFavTopicList() {
		return prefs.getString(PREF_FAV_TOPICS, EMPTY_STRING);
	}


	public String getLastFetchTime() {
		return prefs.getString(PREF_LAST_FETCH_TIME, null);
	}

	public void setLastFetchTime(String lastFetchTime) {
		prefs.edit().putString(PREF_LAST_FETCH_TIME, lastFetchTime).commit();
	}

	public boolean isTimerRunning() {
		return prefs.getBoolean(PREF_IS_TIMER_RUNNING, false);
	}

	public void setTimerRunning(boolean timerStatus) {
		prefs.edit().putBoolean(PREF_IS_TIMER_RUNNING, timerStatus).commit();
	}

	public boolean getIsSocialUser() {
		return prefs.getBoolean(PREF_IS_SOCIAL_USER, false);
	}

	public void setIsSocialUser(boolean isSocialUser) {
		prefs.edit().putBoolean(PREF_IS_SOCIAL_USER, isSocialUser).commit();
	}

	public void clearUserLoginData() {
		setUserEmail(null);
		setUserFirstName(null);
		setUserLastName(null);
		setUserBirthday(EMPTY_STRING);
	}

    private static final String PREFS_YT_ACCOUNT_NAME = "accountName";

	public void setYTAccountName(String accountName) {
		prefs.edit().putString(PREFS_YT_ACCOUNT_NAME, accountName).commit();
	}

	public String getYTAccountName() {
		return prefs.getString(PREFS_YT_ACCOUNT_NAME, null);
	}

	public void setFeatureLevel(int featureLevel) {
		prefs.edit().putInt(PREF_FEATURE_LEVEL, featureLevel).commit();
	}

	public int getFeatureLevel() {
		return prefs.getInt(PREF_FEATURE_LEVEL, 0);
	}

	public void setCurrentLibWorkout(String workoutRef) {
		prefs.edit().putString(PREF_LIBRARY_WORKOUT, workoutRef).commit();
	}

	public String getCurrentLibWorkout() {
		return prefs.getString(PREF_LIBRARY_WORKOUT, null);
	}
	public void setCurrentLibProgram(String trainingProgramRef) {
		prefs.edit().putString(PREF_LIBRARY_TRAINING_PROGRAM, trainingProgramRef).commit();
	}

    public String getCurrentLibProgram() {
        return prefs.getString(PREF_LIBRARY_TRAINING_PROGRAM, null);
    }

    public boolean getCategoriesAreLoaded() {
        return prefs.getBoolean(PREF_LIBRARY_CATEGORIES_ARE_LOADED, false);
    }

    public void setCategoriesAreLoaded(boolean areLoaded) {
        prefs.edit().putBoolean(PREF_LIBRARY_CATEGORIES_ARE_LOADED, areLoaded).commit();
    }

	public boolean getAreAllCategoriesFetched() {
		return prefs.getBoolean(PREF_ALL_CATEGORIES_FETCHED, false);
	}

	public void setAreAllCategoriesFetched(boolean areFetched) {
		prefs.edit().putBoolean(PREF_ALL_CATEGORIES_FETCHED, areFetched).commit();
	}

	public int getCategoriesOffset() {
		return prefs.getInt(PREF_CATEGORIES_OFFSET, 0);
	}

	public void setCategoriesOffset(int offset) {
		prefs.edit().putInt(PREF_CATEGORIES_OFFSET, offset).commit();
	}

	public void setPreviousLaunchDateInMillis(long dateInMillis) {
		prefs.edit().putLong(PREF_PREVIOUS_LAUNCH_DATE, dateInMillis).commit();
	}

	public long getPreviousLaunchDateInMillis() {
		return prefs.getLong(PREF_PREVIOUS_LAUNCH_DATE, 0);
	}

}
