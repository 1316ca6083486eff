/*
 * Shows a coming-soon message with a single OK button; the message and button are set on the
 * FitDialog base first, and buildDialog then assembles the alert from the base.
 */
package com.obtenex.suspension_trainer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.obtenex.suspension_trainer.R;

/**
 * Tells the user a feature is coming soon. OK only dismisses; any follow-up belongs in the
 * dismiss listener.
 */
public class ComingSoonDialog extends FitDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setMessage(getActivity().getString(R.string.feature_coming_soon));
        setPositiveButton(getActivity().getString(R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog.Builder builder = buildDialog();

        return builder.create();
    }

    public static class DialogFragmentHelper {
        /**
         * Each call returns a new dialog with the caller's listener attached before the dialog is
         * ever shown, so every dismissal reaches it.
         */
        public static ComingSoonDialog newInstance(DialogInterface.OnDismissListener onDismissListener) {
            ComingSoonDialog frag = new ComingSoonDialog();
            frag.setOnDismissListener(onDismissListener);
            return frag;
        }
    }
}
