/*
 * Describes one app installation: its platform, workout app reference, device id, push id and
 * whether push is active. Unlike most DTOs here it does not extend SimpleDto, so it has no
 * selfRef. InstallationV1_1Dto extends it and adds one field under a higher media-type level.
 */
package com.velvotor.webservice.dto;

public class InstallationV1_0Dto {
    public static final String MEDIA_TYPE = "application/vnd.obtenex.installation-v1+json; level=0";

    private String appPlatform;

    private String workoutAppRef;

    private  String deviceId;

    private String pushId;

    /**
     * A primitive, so a no-arg instance starts with push inactive (false) rather than unset.
     */
    private boolean pushActive;

    /**
     * Leaves every String null; fill them through the setters.
     */
    public InstallationV1_0Dto() {
    }

    public InstallationV1_0Dto(String appPlatform, String workoutAppRef, String deviceId, String pushId, boolean pushActive) {
        this.appPlatform = appPlatform;
        this.workoutAppRef = workoutAppRef;
        this.deviceId = deviceId;
        this.pushId = pushId;
        this.pushActive = pushActive;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public String getWorkoutAppRef() {
        return workoutAppRef;
    }

    public void setWorkoutAppRef(String workoutAppRef) {
        this.workoutAppRef = workoutAppRef;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isPushActive() {
        return pushActive;
    }

    public void setPushActive(boolean pushActive) {
        this.pushActive = pushActive;
    }
}
