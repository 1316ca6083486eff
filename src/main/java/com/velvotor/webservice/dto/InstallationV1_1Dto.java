/*
 * Extends the v1.0 installation payload with an app string; the five shared fields still go
 * through the parent constructor.
 */
package com.velvotor.webservice.dto;

public class InstallationV1_1Dto extends InstallationV1_0Dto {
    /**
     * Same type name as the parent's media type, but level=1 instead of level=0, which marks this
     * extended shape.
     */
    public static final String MEDIA_TYPE = "application/vnd.obtenex.installation-v1+json; level=1";
    private String app;

    public InstallationV1_1Dto() {
        super();
    }

    public InstallationV1_1Dto(String appPlatform,
                               String workoutAppRef,
                               String deviceId,
                               String pushId,
                               boolean pushActive,
                               String app){
        super(appPlatform,workoutAppRef,deviceId,pushId,pushActive);
        this.app=app;
    }


    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
