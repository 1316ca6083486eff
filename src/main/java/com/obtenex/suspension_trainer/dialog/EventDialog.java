/*
 * Asks the user to confirm leaving an event and reports the chosen button, with the dialog's
 * EventDialogType, to an ActionListener. newInstance stores the type in the fragment arguments,
 * and onCreateDialog reads it back into mType before wiring LEAVE and CANCEL buttons that notify
 * the listener and dismiss. The message and button texts do not depend on the type. Dismissal
 * clears both the action listener and FitDialog's dismiss listener.
 */
package com.obtenex.suspension_trainer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class EventDialog extends FitDialog
{

    /**
     * Arguments key under which newInstance stores the type for onCreateDialog to read.
     */
    private static String EVENT_DIALOG_PARAM_TYPE = "type";

    public interface ActionListener
    {

        void onPositiveClicked(EventDialogType type);

        void onNegativeClicked(EventDialogType type);
    }

    public enum EventDialogType
    {
        CONFIRMATION_LEAVING,
        UNAVAILABLE_SPOTS
    }

    private ActionListener mListener;
    private EventDialogType mType;

    /**
     * Run from onDismiss so that no callback reaches either listener after dismissal.
     */
    private void resetListener()
    {
        this.mListener = null;
        this.setOnDismissListener(null);
    }

    public static EventDialog newInstance(EventDialogType dialogType, ActionListener listener)
    {
        // Only non-null types are logged; a null type is still stored and comes back as null in
        // onCreateDialog.
        if (dialogType != null)
            Log.e("dialog", dialogType.name());

        EventDialog f = new EventDialog();

        Bundle args = new Bundle();
        args.putSerializable(EVENT_DIALOG_PARAM_TYPE, dialogType);
        f.setArguments(args);

        f.setOnDismissListener(null);
        f.setActionListener(listener);
        return f;
    }

    public void setType(EventDialogType type)
    {
        this.mType = type;
    }

    public void setActionListener(ActionListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The type comes from the arguments, which survive re-creation of the fragment. The
        // listener is held only in a field, so after re-creation it is null until
        // setActionListener is called again, and the buttons then only dismiss.
        setType((EventDialogType) getArguments().getSerializable(EVENT_DIALOG_PARAM_TYPE));

        setMessage("Are you sure you want to leave this event?");
        // Buttons are set before buildDialog because buildDialog reads the stored texts and
        // handlers.
        setPositiveButton("LEAVE", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mListener != null)
                    mListener.onPositiveClicked(EventDialog.this.mType);

                dismiss();
            }
        });
        setNegativeButton("CANCEL", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mListener != null)
                    mListener.onNegativeClicked(EventDialog.this.mType);

                dismiss();
            }
        });

        AlertDialog.Builder builder = buildDialog();

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
            {
                // Only the back key's release is consumed and dismisses; the press returns false.
                // Dismissing with back calls neither listener method.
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
    public void onDismiss(DialogInterface dialog)
    {
        // super runs FitDialog's dismiss listener first, before resetListener clears it.
        super.onDismiss(dialog);
        resetListener();
    }

}
