/*
 * Warns that the app needs at least 10mb of free space and offers Continue and Delete Apps. The
 * listener passed to newInstance is kept in a static field, so every NoSpaceDialog shares it, and
 * the latest newInstance call decides which listener any open instance notifies. Continue notifies
 * and dismisses. Delete Apps only notifies and leaves the dialog open. The dismiss listener goes
 * to FitDialog, which runs it on dismissal.
 */
package com.obtenex.suspension_trainer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public class NoSpaceDialog extends FitDialog
{

    public interface NoSpaceListener
    {
        void onContinueClick();
        void onLeaveClick();
    }

    /**
     * Static and shared by all instances; nothing shown ever clears it.
     */
    private static NoSpaceListener mNoSpaceListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        setTitle("Warning");
        setMessage("This app requires at least 10mb of space. We recommend you delete some data before using. ");
        setPositiveButton("Continue", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Requires newInstance to have been called with a non-null listener.
                mNoSpaceListener.onContinueClick();
                dismiss();
            }
        });
        setNegativeButton("Delete Apps", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mNoSpaceListener.onLeaveClick();
            }
        });
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = buildDialog();

        // Create the AlertDialog object and return it
        AlertDialog alert = builder.create();

        return alert;
    }

    public static NoSpaceDialog newInstance(DialogInterface.OnDismissListener onDismissListener, NoSpaceListener noSpaceListener)
    {
        // Set before the instance exists and overwrites any listener stored by an earlier call.
        mNoSpaceListener = noSpaceListener;

        NoSpaceDialog frag = new NoSpaceDialog();
        frag.setOnDismissListener(onDismissListener);
        return frag;
    }
}
