/*
 * Shows a message in an alert dialog whose only added button is OK, which dismisses it. The nested
 * helper creates instances from a string or a string resource, setting the message and an optional
 * dismiss listener before the fragment is shown. onCreateDialog then registers the OK button, has
 * FitDialog's buildDialog assemble the builder, and turns off cancelling before creating the
 * dialog.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.dialog.FitDialog;

public class AlertDialogFragment extends FitDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance means the same fragment, with the message and listener it was
        // given, survives configuration changes instead of being recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        setPositiveButton(getActivity().getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog.Builder dialogBuilder = buildDialog();

        // Back presses and outside touches cannot close the dialog, so the user has to press OK.
        dialogBuilder.setCancelable(false);

        AlertDialog alert = dialogBuilder.create();

        return alert;
    }

    public static class AlertDialogFragmentHelper {
        public static AlertDialogFragment newInstance (FragmentActivity activity, int messageId) {
            // The resource id is resolved to text through the activity, then handled exactly like
            // the string overload.
            return newInstance(activity.getString(messageId));
        }

        public static AlertDialogFragment newInstance (FragmentActivity activity, int messageId, DialogInterface.OnDismissListener onDismissListener) {
            return newInstance(activity.getString(messageId), onDismissListener);
        }

        public static AlertDialogFragment newInstance(String message) {
            return newInstance(message, null);
        }

        public static AlertDialogFragment newInstance(String message, DialogInterface.OnDismissListener dismissListener) {
            AlertDialogFragment frag = new AlertDialogFragment();
            frag.setMessage(message);
            frag.setOnDismissListener(dismissListener);
            return frag;
        }
    }
}
