package com.obtenex.suspension_trainer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.ImageHelper;

/**
 * Base for the app's custom-layout dialogs. Subclasses must set texts and listeners before
 * buildDialog runs, because values are read only while building.
 */
public abstract class FitDialog extends DialogFragment
{

    private String mTitle;
    private String mText;
    private String mImageUrl;
    private ImageView mImage;
    private String mPosText;
    private String mNegText;
    private View.OnClickListener mPosClicker;
    private View.OnClickListener mNegClicker;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = buildDialog();

        // Create the AlertDialog object and return it
        AlertDialog alert = builder.create();

        return alert;
    }

    @Override
    public void onDestroyView() {
        // For retained fragments, clearing the dismiss message stops the window teardown on a
        // configuration change from dismissing this fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.mOnDismissListener != null)
            this.mOnDismissListener.onDismiss(dialog);
    }

    /**
     * Needs an attached activity. A button is made visible only when both its text and listener
     * are set; otherwise it keeps its layout visibility.
     */
    public AlertDialog.Builder buildDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_new, null);

        mImage = (ImageView) dialogLayout.findViewById(R.id.poke_image);
        if (mImageUrl != null && !mImageUrl.isEmpty())
        {
            mImage.setVisibility(View.VISIBLE);
            ImageHelper.setImage(getActivity(), mImage, mImageUrl);
        }

        TextView posButton = (TextView) dialogLayout.findViewById(R.id.positive_click);
        TextView negButton = (TextView) dialogLayout.findViewById(R.id.negative_click);

        if (mPosText != null && mPosClicker != null)
        {
            posButton.setVisibility(View.VISIBLE);
            posButton.setText(mPosText);
            posButton.setOnClickListener(mPosClicker);
        }

        if (mNegText != null && mNegClicker != null)
        {
            negButton.setVisibility(View.VISIBLE);
            negButton.setText(mNegText);
            negButton.setOnClickListener(mNegClicker);
        }

        if (mTitle != null)
        {
            ((TextView) dialogLayout.findViewById(R.id.title)).setText(mTitle);

        }
        else
        {
            dialogLayout.findViewById(R.id.title).setVisibility(View.GONE);

            // Converts 12dp to pixels, rounding to nearest: density 2.0 gives 24.5, stored as 24,
            // and 1.5 gives 18.5, stored as 18. The right padding of 10 is raw pixels.
            final float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (12*scale + 0.5f);
            dialogLayout.findViewById(R.id.body).setPadding(0, dpAsPixels, 10, 0);
        }
        ((TextView) dialogLayout.findViewById(R.id.body)).setText(mText);

        builder.setView(dialogLayout);

        return builder;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setMessage(String text)
    {
        mText = text;
    }

    /**
     * Pass a positive button string and listener to show a positive button on the dialog.
     *
     * @param text     the text to show on the button.  Pass null to hide the positive button.
     * @param listener the listener object to receive notifications when the positive button is
     *                 clicked
     */
    public void setPositiveButton(String text, View.OnClickListener listener)
    {
        mPosText = text;
        mPosClicker = listener;
    }

    /**
     * Pass a negative button string and listener to show a negative button on the dialog.
     *
     * @param text     the text to show on the button.  Pass null to hide the negative button.
     * @param listener the listener object to receive notifications when the negative button is
     *                 clicked
     */
    public void setNegativeButton(String text, View.OnClickListener listener)
    {
        mNegText = text;
        mNegClicker = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }


    public void setImage(String url)
    {
        mImageUrl = url;
    }

    /**
     * Only builds a listener that closes this dialog; nothing is stored. Each call returns a new
     * instance.
     */
    public View.OnClickListener setClickDismiss()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        };
    }

    /**
     * Negative button that only closes the dialog.
     */
    public void setNegativeButton(String text)
    {
        setNegativeButton(text, setClickDismiss());
    }

}
