/*
 * Builds a FitDialog from push-message fields: title, text, an optional image and up to two
 * buttons. newInstance chooses what the positive button does. With no action it only dismisses;
 * otherwise it launches an activity chosen from action and landingScreen and passes url along. The
 * negative button only dismisses, and a null button text leaves that button hidden.
 */
package com.obtenex.suspension_trainer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtenex.suspension_trainer.activity.ObtenexActivity;
import com.obtenex.suspension_trainer.activity.HomeActivity;
import com.obtenex.suspension_trainer.activity.LockerRoomActivity;
import com.obtenex.suspension_trainer.activity.WebBrowserActivity;
import com.velvotor.webservice.dto.PushPayLoad.PokePushPayLoadDtoV2_0;

public class PushDialog extends FitDialog
{

    public static PushDialog newInstance(DialogInterface.OnDismissListener onDismissListener, String title, String text, String posText, String negText, String imageRef, String action, String landingScreen, String url)
    {

        PushDialog frag = new PushDialog();
        frag.setOnDismissListener(onDismissListener);
        frag.setTitle(title);
        frag.setMessage(text);
        frag.setImage(imageRef);

        // Default positive handler, kept when action is null or empty.
        View.OnClickListener posClick = frag.setClickDismiss();
        if (action != null && !action.isEmpty())
        {
            Class<? extends ObtenexActivity> activityClass;
            // Substring match against the enum's text. Without a landing screen, Home opens.
            if (action.contains(PokePushPayLoadDtoV2_0.PopupActionType.SHOW_LANDING_SCREEN.toString()))
            {
                // Example: an action containing SHOW_LANDING_SCREEN with landingScreen containing
                // LOCKER_FILTER opens LockerRoomActivity. The same action with a null
                // landingScreen opens HomeActivity. Any other non-empty action opens
                // WebBrowserActivity.
                if (landingScreen != null && landingScreen.contains(PokePushPayLoadDtoV2_0.LandingScreen.LOCKER_FILTER.toString()))
                    activityClass = LockerRoomActivity.class;
                else
                    activityClass = HomeActivity.class;
            }
            else //web url
                activityClass = WebBrowserActivity.class;

            posClick = frag.setClickLaunch(activityClass, url);
        }
        // The click handler is built even when posText is null, but it is then never attached and
        // the button stays hidden.
        if (posText != null)
            frag.setPositiveButton(posText, posClick);

        if (negText != null)
            frag.setNegativeButton(negText, frag.setClickDismiss());

        return frag;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return super.onCreateDialog(savedInstanceState);
    }

    public View.OnClickListener setClickLaunch(final Class<? extends ObtenexActivity> landingScreen, final String url)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                Intent i = new Intent(getActivity(), landingScreen);
                // The url extra is added only when it is non-empty; isFromBackground is always set
                // to true.
                if (url != null && !url.isEmpty())
                    i.putExtra("webViewUrl", url);
                i.putExtra("isFromBackground", true);
                getActivity().startActivity(i);
            }
        };
    }
}
