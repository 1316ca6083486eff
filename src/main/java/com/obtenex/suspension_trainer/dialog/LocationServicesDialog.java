/*
 * Prompts the user to turn on location services and reports the choice to the host activity, which
 * onAttach requires to implement LocationServicesDialogListener. newInstance only hands a dismiss
 * listener to FitDialog. onCreate keeps the fragment across configuration changes and makes it
 * non-cancelable. onCreateDialog sets the message and both buttons before buildDialog lays them
 * out. Each button notifies the activity and then dismisses, while the back key dismisses without
 * notifying.
 */
package com.obtenex.suspension_trainer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class LocationServicesDialog extends FitDialog
{

    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks. */
    public interface LocationServicesDialogListener
    {
        void onDialogPositiveClick();

        void onDialogNegativeClick();
    }

    // Use this instance of the interface to deliver action events
    private LocationServicesDialogListener mListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static LocationServicesDialog newInstance(DialogInterface.OnDismissListener onDismissListener)
    {
        LocationServicesDialog frag = new LocationServicesDialog();
        // Stored in FitDialog, which calls it from its onDismiss.
        frag.setOnDismissListener(onDismissListener);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With the instance retained, FitDialog's onDestroyView clears the dismiss message, so
        // destroying the view on rotation does not dismiss the dialog.
        setRetainInstance(true);
        // The fragment applies this flag to its dialog and overrides the builder's
        // setCancelable(true), so only the key listener below handles back.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        setMessage("Hold Up! There could be events near you - turn your location services on.");
        setPositiveButton("Turn on Location Services", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mListener is set in onAttach, which runs before onCreateDialog, so it is
                // non-null here.
                mListener.onDialogPositiveClick();
                dismiss();
            }
        });
        setNegativeButton("Cancel", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onDialogNegativeClick();
                dismiss();
            }
        });

        AlertDialog.Builder builder = buildDialog();

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
            {
                // Back is consumed only on release, closing the dialog without telling the
                // activity; the press returns false.
                if ((i == KeyEvent.KEYCODE_BACK))
                {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    {
                        dismiss();
                        return true;
                    }
                }

                return false;
            }
        }).setCancelable(true);

        // Create the AlertDialog object and return it
        AlertDialog alert = builder.create();

        return alert;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with a message naming the
        // activity.
        try
        {
            // Verify that the host activity implements the callback interface
            mListener = (LocationServicesDialogListener) activity;
        }
        catch (ClassCastException e)
        {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement LocationServicesDialogListener");
        }
    }

}
