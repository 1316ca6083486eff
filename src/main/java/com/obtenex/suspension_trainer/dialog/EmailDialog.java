/*
 * Asks the user for an email address to send a product to, prefilled with the last address saved
 * in preferences. onCreateDialog builds an AlertDialog around the dialog_email layout with OK and
 * Cancel buttons. onStart then replaces the OK button's click handler so that an invalid address
 * keeps the dialog open. A valid address is saved back to preferences and passed, with the product
 * given to setProduct, to the listener given to setListener. Both must be set before the user taps
 * OK, or the tap only closes the dialog.
 */
package com.obtenex.suspension_trainer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.EmailHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.model.ProductWithGroupRef;

public class EmailDialog extends DialogFragment
{
    public interface OnDialogButtonClicked
    {
        void onPositiveButtonClicked(ProductWithGroupRef product, String email);
        void onNegativeButtonCLicked();
    }

    /**
     * Cleared by removeListener; while it is null, OK closes the dialog without saving the address
     * or notifying anyone.
     */
    private OnDialogButtonClicked mListener;
    private ProductWithGroupRef mProduct;
    private EditText mEditText;

    public void setListener(OnDialogButtonClicked listener) {
        this.mListener = listener;
    }

    public void removeListener() {
        this.mListener = null;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Send email to")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Left empty because onStart installs the real OK handler directly on the
                    // button.
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Empty on purpose: the AlertDialog still closes itself after a button click,
                    // so Cancel just closes the dialog.
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                });

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_email, null);
        // Kept in a field so the OK handler in onStart can read the text and turn it red.
        this.mEditText = (EditText) v.findViewById(R.id.edit_dialog_email);

        // Recuperar último e-mail digitado
        String lockerRoomEmailTo = F7Manager.PrefsHelper.getLockerRoomEmailTo();
        this.mEditText.setText(lockerRoomEmailTo);

        builder.setView(v);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setProduct(ProductWithGroupRef product)
    {
        this.mProduct = product;
    }

    // Sobreescrevendo o OnStart para poder sobreescrever tb o botão positivo do AlertDialog e, dessa forma, conseguir evitar que o dialog se feche automaticamente ao validar o e-mail
    @Override
    public void onStart()
    {
        // The AlertDialog's buttons only exist once the dialog has been shown, which super.onStart
        // does, so getButton must come after this call.
        super.onStart();

        //Recuperando o Dialog existente
        final AlertDialog dialog = (AlertDialog) getDialog();

        //Recuperar o botão positivo
        Button b = dialog.getButton(Dialog.BUTTON_POSITIVE);
        //Setar o listener customizado
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // If any of listener, product or field is missing, validation and saving are
                // skipped and the click falls through to dismiss.
                if (mListener != null && mProduct != null && mEditText != null)
                {
                    String email = EmailDialog.this.mEditText.getText().toString();
                    // Returning before dismiss keeps the dialog open; the text turns red and focus
                    // goes back to the field so the user can correct it.
                    if (!EmailHelper.isEmailValid(email))
                    {
                        Toast.makeText(EmailDialog.this.getActivity(), "Email incorrect", Toast.LENGTH_SHORT).show();
                        mEditText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        mEditText.requestFocus();
                        return;
                    }

                    // Saved before notifying so that the next dialog opens prefilled with this
                    // address.
                    F7Manager.PrefsHelper.setLockerRoomEmailTo(email);
                    mListener.onPositiveButtonClicked(EmailDialog.this.mProduct, email);
                }
                dialog.dismiss();
            }
        });
    }
}
