/*
 * Builds the Intent, and the PendingIntent wrapping it, that a poke push notification opens. The
 * String overload parses the JSON payload with Gson, sets title and text on the caller's
 * notification builder, and hands a LocalPoke to the first overload. That overload picks the
 * target activity and its extras from the poke's notification action. When the poke type names
 * LOCKER_FILTER, it also stores the poke's products in F7Manager.LockerRoomHelper as a side
 * effect.
 */
package com.obtenex.suspension_trainer.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ObtenexActivity;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.LockerRoomActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.LocalPoke;
import com.velvotor.webservice.dto.PushPayLoad.PokePushPayLoadDtoV2_0;
import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to massage the push notification data.
 */
public class PushHelper {
    private static final Logger mLogger = LoggerFactory.getLogger("c.g.w.helper");

    /**
     * Extras key set to true on every intent built for SHOW_POPUP or SHOW_LANDING_SCREEN; web view
     * intents don't carry it.
     */
    public static final String NOTIFICATION_INTENT = "notification_intent";

    public static final String EXTRAS_SHOW_EVENTS = "showEvents";
    public static final String EXTRAS_IS_FROM_BACKGROUND = "isFromBackground";
    public static final String EXTRAS_SELFREF = "selfRef";
    public static final String EXTRAS_NAME = "name";
    public static final String EXTRAS_ACTIVITY_TYPE_REF = "activityTypeRef";
    public static final String EXTRAS_POPUP_TITLE = "popupTitle";
    public static final String EXTRAS_POPUP_MSG = "popupMessage";
    public static final String EXTRAS_IMAGE_REF = "imageRef";
    public static final String EXTRAS_POPUP_ACTION = "popupAction";
    public static final String EXTRAS_POPUP_LANDING_SCREEN = "popupLandingScreen";
    public static final String EXTRAS_WEB_URL = "webViewUrl";

    /**
     * Chooses the activity by notification action. Any action not handled here returns a bare
     * Intent with no component and no extras.
     */
    public static Intent createPokeIntent(Context context, LocalPoke poke) {
        Class<? extends ObtenexActivity> activityClass = HomeActivity.class;
        Bundle activityExtrasBundle = new Bundle();
        Bundle popUpExtrasBundle = new Bundle();
        String popUpTitle;
        String popUpMessage;
        String imageRef;
        String webUrl;
        boolean showEvents;
        Intent intent = new Intent();
        PokePushPayLoadDtoV2_0.NotificationActionType action = poke.getNotificationAction();

        switch (action){
            case SHOW_POPUP:
                // Empty defaults mean a popup always carries non-null title, message and image
                // strings, even when the poke leaves them out.
                popUpTitle = "";
                popUpMessage = "";
                imageRef = "";
                if (poke.getSubject() != null) {
                    popUpTitle = poke.getSubject();
                }
                if (poke.getPopupMessage() != null) {
                    popUpMessage = poke.getPopupMessage();
                }
                if (poke.getPopupImageRef() != null) {
                    imageRef = poke.getPopupImageRef();
                }
                // A web view popup action stores only the URL. Any other popup action stores the
                // landing screen, and only if one is set.
                if (poke.getPopupAction() != null) {
                    popUpExtrasBundle.putString(EXTRAS_POPUP_ACTION,poke.getPopupAction().toString());
                    if (poke.getPopupAction() == PokePushPayLoadDtoV2_0.PopupActionType.SHOW_WEB_VIEW) {
                        popUpExtrasBundle.putString(EXTRAS_WEB_URL,poke.getWebViewUrl());
                    } else if (poke.getLandingScreen() != null) {
                        popUpExtrasBundle.putString(EXTRAS_POPUP_LANDING_SCREEN, poke.getLandingScreen().toString());
                    }
                }
                popUpExtrasBundle.putString(EXTRAS_POPUP_TITLE, popUpTitle);
                popUpExtrasBundle.putString(EXTRAS_POPUP_MSG, popUpMessage);
                popUpExtrasBundle.putString(EXTRAS_IMAGE_REF, imageRef);

                // falls through: a popup also opens its landing screen
            case SHOW_LANDING_SCREEN:
                // String.valueOf turns a null landing screen into "null", so this test cannot
                // throw; it matches any landing screen whose name contains ACTIVITY_TYPE.
                if (String.valueOf(poke.getLandingScreen()).contains("ACTIVITY_TYPE")) {
                    activityExtrasBundle.putString(EXTRAS_ACTIVITY_TYPE_REF, poke.getEventSearchActivityTypeRef());
                } else if (poke.getType().toString().contains("LOCKER_FILTER")) {

                  // Only a direct SHOW_LANDING_SCREEN switches to LockerRoomActivity. A SHOW_POPUP
                  // that fell through here keeps HomeActivity.
                  if((poke.getNotificationAction() != null)&&(poke.getNotificationAction() != PokePushPayLoadDtoV2_0.NotificationActionType.SHOW_POPUP)){
                    activityClass = LockerRoomActivity.class;
                  }

                        // Runs for both actions whenever the type matches, replacing the helper's
                        // products each time a poke intent is built.
                        F7Manager.LockerRoomHelper.setProductsFromPoke(poke.getProducts());

                }

                // Events are shown for every landing screen except HOME and LOCKER_FILTER,
                // including a null one. For example, HOME gives false and an ACTIVITY_TYPE screen
                // gives true.
                showEvents = poke.getLandingScreen() == PokePushPayLoadDtoV2_0.LandingScreen.HOME || poke.getLandingScreen() == PokePushPayLoadDtoV2_0.LandingScreen.LOCKER_FILTER ? false : true;
                // Always empty on this path. A popup's web URL in popUpExtrasBundle is merged
                // later, and putExtras overwrites this key with it.
                webUrl = "";
                intent = new Intent (context, activityClass);
                intent.putExtra(NOTIFICATION_INTENT, true);
                intent.putExtra(EXTRAS_IS_FROM_BACKGROUND, true);
                intent.putExtra(EXTRAS_SELFREF, poke.getSelfRef());
                intent.putExtra(EXTRAS_NAME, poke.getName());
                intent.putExtra(EXTRAS_SHOW_EVENTS, showEvents);
                intent.putExtra(EXTRAS_WEB_URL, webUrl);

                // The activity type bundle is merged only when the ACTIVITY_TYPE branch stored a
                // non-null ref.
                if(activityExtrasBundle.getString(EXTRAS_ACTIVITY_TYPE_REF) != null)
                    intent.putExtras(activityExtrasBundle);
                // The popup bundle is non-empty only when SHOW_POPUP fell through, because its
                // title, message and image keys are always set there.
                if(!popUpExtrasBundle.isEmpty())
                    intent.putExtras(popUpExtrasBundle);
                break;
            // A web view intent carries only the URL, without the notification or background
            // flags.
            case SHOW_WEB_VIEW:
                activityClass = WebBrowserActivity.class;
                webUrl = poke.getWebViewUrl();

                intent = new Intent (context, activityClass);
                intent.putExtra(EXTRAS_WEB_URL, webUrl);
                break;
            default:
                break;
        }

        return intent;
    }

    /**
     * The caller's builder is changed in place. If the payload has no notification message, the
     * plain message argument is shown instead.
     */
    public static PendingIntent createPokeIntent(Context context, NotificationCompat.Builder builder, String message, String payload) {
        PokePushPayLoadDtoV2_0 poke = new Gson().fromJson(payload, PokePushPayLoadDtoV2_0.class);
        String msg = poke.getNotificationMessage() != null ? poke.getNotificationMessage() : message;

        builder
                .setContentTitle("Obtenex")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg);

        //Poke parent has a message, as well as the buttons have messages with PI
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, createPokeIntent(context, new LocalPoke(poke)),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The action button reuses the same PendingIntent, so tapping the button opens the same
        // screen the poke intent targets.
        if(poke.getActionButtonText() != null) {
            NotificationCompat.Action.Builder actionBuilder =
                    new NotificationCompat.Action.Builder(
                            R.color.transparent,
                            poke.getActionButtonText(),
                            pendingIntent);

            builder.addAction(actionBuilder.build());
        }

        // The result is not set as the builder's content intent here. Request code 0 with
        // FLAG_UPDATE_CURRENT means an outstanding PendingIntent for the same activity class gets
        // its extras replaced, since PendingIntent matching ignores extras.
        return pendingIntent;
    }
}
