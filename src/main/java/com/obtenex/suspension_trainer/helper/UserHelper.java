/*
 * Fetches, creates and updates the signed-in user on the REST API given by the api_url resource,
 * building a new Retrofit RestAdapter on each call for one of the four nested resource interfaces.
 * Users are looked up by stored user ref, by the email held in preferences or by this device's id,
 * and each lookup wraps its failures in a UserException of its own type. createNewUser and
 * updateUser both go through setUserData, which merges the server copy with values held in
 * F7Manager.PrefsHelper and with this device's installation, and may write server values back into
 * those preferences. performUserUpdate runs the work on a UserUpdateDataTask and keeps one such
 * task in mTask.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.asynctask.UserUpdateDataTask;
import com.obtenex.suspension_trainer.exception.UserException;
import com.obtenex.suspension_trainer.listener.UserUpdateListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.InstallationV1_0Dto;
import com.velvotor.webservice.dto.LinearMeasurementProperty;
import com.velvotor.webservice.dto.LocationProperty;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1;
import com.velvotor.webservice.dto.UserDto_v2_0;
import com.velvotor.webservice.dto.UserDto_v2_1;
import com.velvotor.webservice.dto.UserDto_v2_2;
import com.velvotor.webservice.dto.UsersDto_v2_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public class UserHelper {
    private final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");
    private UserUpdateDataTask mTask;
    private Context mAppContext;
    /**
     * Built once in the constructor from the API url and this app's slug; transferUserData and
     * setUserData build the same slug inline to match installation workout refs.
     */
    private String mWorkoutRef;
    private static String MILE = "MILE";

    public UserHelper(Context appContext) {
        mAppContext = appContext;
        // The slug is the workout_application_id string lowercased with spaces turned into
        // underscores, so an id of "My App" gives ".../v1/workout_applications/android/my_app".
        mWorkoutRef = mAppContext.getString(R.string.api_url) + "/v1/workout_applications/android/" + mAppContext.getString(R.string.workout_application_id).toLowerCase().replace(" ", "_");
        mLogger.error("WORKOUT REF IS: " + mWorkoutRef);
    }

    /**
     * Blocking GET. Only the id that Utils.getIdFromUrl extracts from userRef goes in the path,
     * and any failure, network or otherwise, surfaces as GET_USER_BY_REF_ERROR.
     */
    public UserDto_v2_2 getUserUsingRef(String userRef) throws UserException {
        try {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(mAppContext.getString(R.string.api_url))
                    .build();
            ObtenexGetUserResource getUserResource = restAdapter.create(ObtenexGetUserResource.class);
            mLogger.error("Fetching User with ID: " + Utils.getIdFromUrl(userRef));
            return getUserResource.getUser(Utils.getIdFromUrl(userRef));
        } catch (Exception e) {
            throw new UserException(e, UserException.UserExceptionType.GET_USER_BY_REF_ERROR);
        }
    }

    /**
     * Blocking search by the email held in preferences, with no device id, and Retrofit request
     * logging routed to mLogger.
     */
    public UserDto_v2_2 getUserUsingEmailId() throws UserException {
        UserDto_v2_2 existingUser = null;
        try {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(mAppContext.getString(R.string.api_url))
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog(new RestAdapter.Log() {
                        public void log(String msg) {
                            mLogger.error(msg);
                        }
                    })
                    .build();
            ObtenexFindUserResource userResource = restAdapter.create(ObtenexFindUserResource.class);
            mLogger.error("Fetching User with Email: " + F7Manager.PrefsHelper.getUserEmail());
            UsersDto_v2_2 users = userResource.findUser(null, F7Manager.PrefsHelper.getUserEmail());
            List<UserDto_v2_2> userList = users.getElements();
            // The first user in the result with a non-null email is returned; an empty result, or
            // no user with an email, yields null rather than an exception.
            for (UserDto_v2_2 user : userList) {
                if (user.getEmail() != null) {
                    existingUser = user;
                    break;
                }
            }
            return existingUser;
        } catch (RetrofitError error) {
            // Retrofit HTTP and network errors are logged with their response, when there is one,
            // and then rethrown with the same type as any other failure.
            Response errResponse = error.getResponse();
            mLogger.error("Exception in finding User: " + error + "--" + errResponse);
            if(errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            throw new UserException(error, UserException.UserExceptionType.GET_USER_BY_EMAIL_ERROR);
        } catch (Exception e) {
            throw new UserException(e, UserException.UserExceptionType.GET_USER_BY_EMAIL_ERROR);
        }
    }

    /**
     * Blocking search by this device's id, with no email.
     */
    public UserDto_v2_2 getUserUsingDeviceId() throws UserException {
        try {
            UserDto_v2_2 existingUser = null;
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(mAppContext.getString(R.string.api_url))
                    .build();
            ObtenexFindUserResource userResource = restAdapter.create(ObtenexFindUserResource.class);
            mLogger.error("Fetching User with Device: " + F7Manager.InstallationHelper.getDeviceId(mAppContext));
            UsersDto_v2_2 users = userResource.findUser(F7Manager.InstallationHelper.getDeviceId(mAppContext), null);
            List<UserDto_v2_2> userList = users.getElements();
            // The inner break only leaves the installation loop, so the scan goes on over later
            // users. The last user holding an installation whose device id contains this device's
            // id is returned, or null if there is none.
            for (UserDto_v2_2 user : userList) {
                for (InstallationV1_0Dto installation : user.getInstallations()) {
                    if (installation.getDeviceId().contains(F7Manager.InstallationHelper.getDeviceId(mAppContext))) {
                        existingUser = user;
                        break;
                    }
                }
            }
            return existingUser;
        } catch (RetrofitError error) {
            Response errResponse = error.getResponse();
            mLogger.error("Exception in finding User: " + error + "--" + errResponse);
            if(errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            // Retrofit errors are kept apart from other failures: they become
            // GET_USER_BY_DEVICE_ID_NETWORK_ERROR, and anything else becomes
            // GET_USER_BY_DEVICE_ID_ERROR.
            throw new UserException(error, UserException.UserExceptionType.GET_USER_BY_DEVICE_ID_NETWORK_ERROR);
        } catch (Exception e) {
            mLogger.error(e.toString());
            throw new UserException(e, UserException.UserExceptionType.GET_USER_BY_DEVICE_ID_ERROR);
        }

    }

    /**
     * Asynchronous POST. The method returns before the server answers, and the outcome reaches the
     * caller only through listener, which may be null. userUpdateStartTime is the caller's start
     * time for the analytics timing.
     */
    public void createNewUser(String addressString, Location location, final UserUpdateListener listener, final long userUpdateStartTime) throws UserException {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(mAppContext.getString(R.string.api_url))
                .build();
        // This call runs outside the try, so a SET_USER_DATA UserException from setUserData
        // propagates as is. With no server user given, setUserData builds a new DTO carrying this
        // device's installation.
        final UserDto_v2_2 newUser = setUserData(addressString, location, null, false);
        mLogger.info("application/vnd.obtenex.user-v2+json; level=2");
        ObtenexPostUserResource userResource = restAdapter.create(ObtenexPostUserResource.class);
        try {
            mLogger.error("Creating new User");
            userResource.createUser(newUser, new Callback<UserDto_v2_2>() {
                public void success(UserDto_v2_2 userDto, Response response) {
                    pushToAnalytics();
                    if (userDto != null) {
                        String id = Utils.getIdFromUrl(userDto.getSelfRef());
                        mLogger.info("Created user " + id);
                        // Storing the returned selfRef lets later calls address this user by ref.
                        // A null body skips all of this and leaves the listener uncalled.
                        F7Manager.PrefsHelper.setUserRef(userDto.getSelfRef());
                        F7Manager.PrefsHelper.setFavTopicList();
                        F7Manager.AnalyticsHelper.sendEvent("server_requests", "user_created", "value", 1L);
                        if (listener != null)
                            listener.onUserUpdated();
                    }
                }

                public void failure(RetrofitError retrofitError) {
                    pushToAnalytics();
                    mLogger.error("Failed to create User.");
                    if (listener != null)
                        listener.onUserUpdateFailed();
                }

                // Called on both outcomes, so every request is recorded with the span from
                // userUpdateStartTime to the moment the callback ran.
                private void pushToAnalytics() {
                    long end = System.currentTimeMillis();
                    F7Manager.AnalyticsHelper.registerServerRequestInfo(AnalyticsHelper.ServerRequestType.USER_UPDATE, userUpdateStartTime, end);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while queuing the call land here; server failures arrive in
            // failure() instead.
            throw new UserException(e, UserException.UserExceptionType.USER_CREATE_ERROR);
        }
    }

    /**
     * Blocking PUT of the merged user. Passing isOldUser as true keeps setUserData from copying
     * profile data between the DTO and preferences in either direction.
     */
    public void updateUser(UserDto_v2_2 user, String addressString, Location location, boolean isOldUser) throws UserException {
        try {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(mAppContext.getString(R.string.api_url))
                    .build();
            ObtenexPutUserResource userResource = restAdapter.create(ObtenexPutUserResource.class);
            UserDto_v2_2 updatedUser = setUserData(addressString, location, user, isOldUser);
            // Saved before the request is sent, so the preference keeps this list even when the
            // PUT then fails. getCSVListOfTopics gives the format.
            F7Manager.PrefsHelper.setFavTopicList(getCSVListOfTopics(user.getFavouriteTopicRefs()));
            Response response = userResource.updateUser(Utils.getIdFromUrl(updatedUser.getSelfRef()), updatedUser);
            mLogger.debug("Status " + Integer.toString(response.getStatus()));
            // Only 204 counts as success; any other status, including 200, raises
            // USER_UPDATE_ERROR.
            if (response.getStatus() != 204) {
                throw new UserException(new Exception(), UserException.UserExceptionType.USER_UPDATE_ERROR);
            }
            String id = Utils.getIdFromUrl(user.getSelfRef());
            mLogger.info("Updated User " + id);
        } catch (RetrofitError error) {
            Response errResponse = error.getResponse();
            mLogger.error("Exception in updating User: " + error + "--" + errResponse);
            if(errResponse != null) {
                mLogger.error("Exception Response : " + errResponse.toString());
            }
            throw new UserException(error, UserException.UserExceptionType.USER_UPDATE_ERROR);
        } catch (UserException ue) {
            // Rethrown as is, so the exception from the 204 check and setUserData's SET_USER_DATA
            // keep their type instead of being rewrapped by the generic catch below.
            throw ue;
        } catch (Exception e) {
            throw new UserException(e, UserException.UserExceptionType.USER_UPDATE_ERROR);
        }
    }

    /**
     * Moves this device from oldUser to socialUser. oldUser is saved without this app's
     * installations or this device's, and socialUser gains the topics that oldUser had and it
     * lacked, then becomes the stored user ref. socialUser is returned in every case but is not
     * sent to the server here.
     */
    public UserDto_v2_2 transferUserData(UserDto_v2_2 oldUser, UserDto_v2_2 socialUser) {
        try {
            // This is oldUser's own collection, so removeAll changes oldUser before it is saved.
            // For example, old {A, B} and social {B} leave {A} on both users.
            Collection<String> newTopicRefs = oldUser.getFavouriteTopicRefs();
            newTopicRefs.removeAll(socialUser.getFavouriteTopicRefs());
            ArrayList<InstallationV1_0Dto> installations = new ArrayList<InstallationV1_0Dto>();
            // An installation is kept only if it matches neither this app's slug nor this device;
            // one that matches either test is dropped.
            for (InstallationV1_0Dto i : oldUser.getInstallations()) {
                if (!i.getWorkoutAppRef().contains("/android/" + mAppContext.getString(R.string.workout_application_id).toLowerCase().replace(" ", "_"))
                        && !i.getDeviceId().contains(F7Manager.InstallationHelper.getDeviceId(mAppContext))) {
                    installations.add(i);
                }
            }
            oldUser.setInstallations(installations);
            // If this update throws, the two steps below are skipped: socialUser gets no topics
            // and the stored user ref stays unchanged, though socialUser is still returned.
            updateUser(oldUser, null, null, true);
            socialUser.getFavouriteTopicRefs().addAll(newTopicRefs);
            F7Manager.PrefsHelper.setUserRef(socialUser.getSelfRef());
        } catch (UserException e) {
            mLogger.error("FAILED TO EDIT OLD USER");
        }
        return socialUser;
    }

    /**
     * A comma follows each topic, so ["a", "b"] gives "a,b,", and a null or empty list gives "".
     * The split in setUserData drops the trailing empty piece.
     */
    private String getCSVListOfTopics(List<String> favTopicList) {
        String csv = "";
        if (favTopicList != null && favTopicList.size() != 0) {
            for (String favTopic : favTopicList) {
                csv += favTopic + ",";
            }
        }
        return csv;
    }

    /**
     * With userDto null it builds a new user. Otherwise it edits and returns userDto, or the
     * object that PrefsHelper.getUserData returns, after merging topics, installations,
     * preferences, event zone and subscribed activity type.
     */
    private UserDto_v2_2 setUserData(String addressString, Location location, UserDto_v2_2 userDto, boolean isOldUser) throws UserException {
        TrainingProgramDeepDto_v3_1 dto = F7Manager.TrainingProgramHelper.getTrainingProgram();
        String activityTypeRef;
        // With no stored training program or activity type, the ref falls back to
        // "/activity_types/0" on the API url.
        if (dto != null && dto.getActivityType() != null) {
            activityTypeRef = dto.getActivityType().getSelfRef();
        } else {
            activityTypeRef = mAppContext.getResources().getString(R.string.api_url) + "/activity_types/0";
        }
        UserDto_v2_0.EventZoneDto currentEventZone;
        // The event zone comes from the first of four sources that applies: this location with a
        // non-empty address, the saved last location, the server user's first zone, or else an
        // empty address at 0,0. Each new zone uses the default_radius string parsed as a float, in
        // miles.
        if(location != null && addressString != null && !addressString.isEmpty()) {
            currentEventZone = new UserDto_v2_0.EventZoneDto(
                    new LocationProperty(addressString, (float) location.getLatitude(), (float) location.getLongitude()),
                    new LinearMeasurementProperty(Float.parseFloat(mAppContext.getResources().getString(R.string.default_radius)), MILE)
            );
        } else {
            LocationHelper.UserLocation savedUserLocation = F7Manager.PrefsHelper.getLastLocation();
            // The saved location is used only when neither coordinate is within 0.001 of -1. A
            // latitude of -1.0005 gives |1 + -1.0005| = 0.0005, so that location is rejected.
            if (!(Math.abs(1 + savedUserLocation.getLatitude()) < 0.001) && !(Math.abs(1 + savedUserLocation.getLongitude()) < 0.001)) {
                currentEventZone = new UserDto_v2_0.EventZoneDto(
                        new LocationProperty(savedUserLocation.getAddress(), savedUserLocation.getLatitude(), savedUserLocation.getLongitude()),
                        new LinearMeasurementProperty(Float.parseFloat(mAppContext.getResources().getString(R.string.default_radius)), MILE));
            } else if(userDto != null && (!(Math.abs(0 - userDto.getEventZones().get(0).getCenter().getLatitude()) < 0.001) || !(Math.abs(0 - userDto.getEventZones().get(0).getCenter().getLongitude()) < 0.001))) {
                // Whenever userDto is not null, this branch reads its first event zone, so that
                // user must have one. The zone is reused when its center lies at least 0.001 from
                // 0 on either axis.
                currentEventZone = userDto.getEventZones().get(0);
            }
            else {
                currentEventZone = new UserDto_v2_0.EventZoneDto(
                        new LocationProperty("", 0.0f, 0.0f),
                        new LinearMeasurementProperty(Float.parseFloat(mAppContext.getResources().getString(R.string.default_radius)), MILE)
                );
            }
        }
        // Only a reused server zone can be null here; every other branch constructs a new one.
        if (currentEventZone == null) {
            throw new UserException(new Exception(), UserException.UserExceptionType.SET_USER_DATA);
        }
        final ArrayList<InstallationV1_0Dto> installationsList = new ArrayList<>();
        final List<String> topicsList = new ArrayList<>();
        // Starts from the stored comma-separated topics, so "a,b," gives ["a", "b"].
        topicsList.addAll(Arrays.asList(F7Manager.PrefsHelper.getFavTopicList().split(",")));
        final ArrayList<UserDto_v2_0.EventZoneDto> eventZones = new ArrayList<>();
        eventZones.add(currentEventZone);
        final UserDto_v2_1.PreferencesDto preferences = new UserDto_v2_1.PreferencesDto();
        // The push settings chosen on the settings screen: events, and wall items.
        preferences.setPushActiveForEvents(F7Manager.PrefsHelper.getPushPrefEvents());
        preferences.setPushActiveForItems(F7Manager.PrefsHelper.getPushPrefSocial());
        String firstName = F7Manager.PrefsHelper.getUserFirstName();
        String lastName = F7Manager.PrefsHelper.getUserLastName();
        String birthday = F7Manager.PrefsHelper.getUserBirthday();
        String email = F7Manager.PrefsHelper.getUserEmail();
        String profilePicUrl = F7Manager.PrefsHelper.getUserPicRef();
        // For a new user, the stored user ref, if any, is passed first, and the lists hold only
        // the current activity type and this device's installation.
        if (userDto == null) {
            final List<String> activityTypeList = new ArrayList<String>();
            String oldUserRef = null;
            if(F7Manager.PrefsHelper.getUserRef() != null)
                oldUserRef = F7Manager.PrefsHelper.getUserRef();
            activityTypeList.add(activityTypeRef);
            installationsList.add(F7Manager.InstallationHelper.setInstallation());

            return new UserDto_v2_2(oldUserRef, firstName, lastName, email, null, birthday, profilePicUrl, null, null, null, null, eventZones, activityTypeList,
                    installationsList, preferences, topicsList);
        } else {
            // When isOldUser is false and both names are in preferences, getUserData lays the
            // stored values over the DTO. When either name is missing, the server's profile fields
            // are written into preferences instead.
            if(!isOldUser) {
                if(firstName != null && lastName != null) {
                    userDto = F7Manager.PrefsHelper.getUserData(userDto);
                } else {
                    F7Manager.PrefsHelper.setUserBirthday(userDto.getBirthDate());
                    F7Manager.PrefsHelper.setUserEmail(userDto.getEmail());
                    F7Manager.PrefsHelper.setUserFirstName(userDto.getFirstName());
                    F7Manager.PrefsHelper.setUserLastName(userDto.getLastName());
                    F7Manager.PrefsHelper.setUserPicRef(userDto.getProfileImageRef());
                    F7Manager.PrefsHelper.setUserBio(userDto.getProfileBio());
                }
            }

            // Server topics are appended after the stored ones, skipping duplicates, so stored
            // ["a"] and server ["a", "c"] give ["a", "c"].
            installationsList.addAll(userDto.getInstallations());
            for (String topic : userDto.getFavouriteTopicRefs()) {
                if (!topicsList.contains(topic))
                    topicsList.add(topic);
            }
            // Replace or add this app's installation for the current device
            boolean containsCurrentInstallation = false;
            // Only the first installation carrying this app's slug is examined. It is replaced by
            // this device's current installation, so a new push id reaches the server.
            // Installations of other apps are untouched.
            for (int i = 0; i < installationsList.size(); i++) {
                final InstallationV1_0Dto installationDto = installationsList.get(i);
                if (installationDto.getWorkoutAppRef().contains("/android/" + mAppContext.getString(R.string.workout_application_id).toLowerCase().replace(" ", "_"))) {
                    installationsList.set(i, F7Manager.InstallationHelper.setInstallation());
                    containsCurrentInstallation = true;
                    break;
                }
            }
            if (!containsCurrentInstallation) {
                installationsList.add(F7Manager.InstallationHelper.setInstallation());
            }

            // Subscribing Course
            boolean containsActivityType = false;
            // The match is by substring of the id, so an id of "12" also matches a ref ending in
            // "/112".
            List<String> subscribedActivityTypeRefs = userDto.getSubscribedActivityTypeRefs();
            for (String ref : subscribedActivityTypeRefs) {
                if (ref.contains(Utils.getIdFromUrl(activityTypeRef))) {
                    containsActivityType = true;
                    break;
                }
            }

            // eventZones always holds exactly one zone by this point, so the user's zones are
            // always replaced by it.
            if (eventZones.size() > 0)
                userDto.setEventZones(eventZones);
            userDto.setInstallations(installationsList);
            userDto.setFavouriteTopicRefs(topicsList);
            userDto.setPreferences(preferences);
            // Add activity ref if not contained
            if (!containsActivityType) {
                // A copy: the setter clears the DTO's own list before adding the given one.
                List<String> activityTypes = new ArrayList<>(userDto.getSubscribedActivityTypeRefs());
                // When the list already has entries, the ref is added only if its id contains no
                // "0". For example, id "10" is skipped and id "7" is added.
                if (activityTypes.isEmpty() || !Utils.getIdFromUrl(activityTypeRef).contains("0")) {
                    activityTypes.add(activityTypeRef);
                }
                userDto.setSubscribedActivityTypeRefs(activityTypes);
            }

            return userDto;
        }
    }

    /**
     * Every call starts a new UserUpdateDataTask for the given address and location. A task that
     * is still running or pending is cancelled first, while a finished or cancelled one is simply
     * replaced.
     */
    public void performUserUpdate(String address, Location currentLocation, final UserUpdateListener listener) {
        if (mTask == null || mTask.isCancelled()) {
            mTask = new UserUpdateDataTask(address, currentLocation, listener);
            mTask.execute();
        } else if (mTask.getStatus() == AsyncTask.Status.RUNNING || mTask.getStatus() == AsyncTask.Status.PENDING) {
            mLogger.warn("User task running or pending.  Canceling current User task");
            mTask.cancel(true);
            mTask = new UserUpdateDataTask(address, currentLocation, listener);
            mTask.execute();
        } else {
            mTask = new UserUpdateDataTask(address, currentLocation, listener);
            mTask.execute();
        }
    }

    public void performUserUpdate(final UserUpdateListener listener) {
        performUserUpdate(null, null, listener);
    }

    /**
     * Retrofit binds each interface's annotations to an HTTP call. Methods that return a value
     * block, while createUser, which takes a Callback, runs asynchronously. All four send a vendor
     * user-v2 level 2 media type header, and the search uses users-v2.
     */
    interface ObtenexGetUserResource {
        @Headers("Accept: application/vnd.obtenex.user-v2+json; level=2")
        @GET("/v1/users/{user_id}")
        UserDto_v2_2 getUser(@Path("user_id") String user_id);

    }

    interface ObtenexFindUserResource {
        @Headers("Accept: application/vnd.obtenex.users-v2+json; level=2")
        @GET("/v1/users/")
        UsersDto_v2_2 findUser(@Query("device_id") String deviceId, @Query("email") String email);
    }

    /**
     * Returns the raw Response so that updateUser can check for status 204.
     */
    interface ObtenexPutUserResource {
        @Headers("Content-Type: application/vnd.obtenex.user-v2+json; level=2")
        @PUT("/v1/users/{user_id}")
        Response updateUser(@Path("user_id") String userId, @Body UserDto_v2_2 user);
    }

    interface ObtenexPostUserResource {
        @Headers({"Accept: application/vnd.obtenex.user-v2+json; level=2", "Content-Type: application/vnd.obtenex.user-v2+json; level=2"})
        @POST("/v1/users/")
        void createUser(@Body UserDto_v2_2 user, Callback<UserDto_v2_2> callback);
    }

}
