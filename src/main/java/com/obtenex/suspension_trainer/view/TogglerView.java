/*
 * Composite view of up to three text buttons with one marked selected at a time, reporting user
 * switches through OnTogglerButtonClicked. init inflates the layout, wires all three buttons to
 * onClick and, when inflated from XML, reads the initial state and labels from styled attributes.
 * updateState sets the selected flag on one button, clears it on the others and records mState;
 * onClick notifies the listener first and then calls updateState. Programmatic updateState calls
 * do not notify the listener.
 */
package com.obtenex.suspension_trainer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * This is something that looks like this
 * <p>
 * Option1 | Option2
 * <p>
 * or
 * <p>
 * This is a tab style of view
 */

public class TogglerView extends RelativeLayout implements View.OnClickListener {

    public enum TogglerState {
        FIRST_BUTTON, SECOND_BUTTON, THIRD_BUTTON
    }

    public interface OnTogglerButtonClicked {
        void onTogglerButtonClicked(View toggler, TogglerState newToggleState);
    }

    private TextView mFirstButton;
    private TextView mSecondButton;


    private TextView mThirdButton;

    /**
     * Stays null when the view is built without attributes, until updateState or a click sets it.
     */
    private TogglerState mState;

    private OnTogglerButtonClicked mTogglerClickListener;

    public TogglerView(Context context) {
        super(context);
        init(null);
    }

    public TogglerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TogglerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public TogglerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.togglerview, this);
        mFirstButton = (TextView) findViewById(R.id.txt_toggler_first);
        mSecondButton = (TextView) findViewById(R.id.txt_toggler_second);
        mThirdButton = (TextView) findViewById(R.id.txt_toggler_third);

        mFirstButton.setOnClickListener(this);
        mSecondButton.setOnClickListener(this);
        mThirdButton.setOnClickListener(this);

        // Only the XML-inflation path reads attributes; the single-argument constructor passes
        // null and leaves every button unselected.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TogglerView, 0, 0);
            try {
                // attribute indices: 0 = current state, 1..3 = button texts
                int state = typedArray.getInt(0, 0);
                // A value of 0 selects FIRST_BUTTON and every other value selects SECOND_BUTTON,
                // so THIRD_BUTTON is not reachable from XML.
                mState = state == 0 ? TogglerState.FIRST_BUTTON : TogglerState.SECOND_BUTTON;
                updateState(mState);

                // getString returns null for an attribute that is not set, which leaves that
                // button's text empty.
                String text = typedArray.getString(1);
                mFirstButton.setText(text);

                text = typedArray.getString(2);
                mSecondButton.setText(text);

                text = typedArray.getString(3);
                mThirdButton.setText(text);
            } finally {
                // recycle returns the TypedArray to the framework pool, and the finally makes it
                // run even if reading throws.
                typedArray.recycle();
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setFirstButtonText(String text) {
        mFirstButton.setText(text);
    }

    public void setSecondButtonText(String text) {
        mSecondButton.setText(text);
    }

    public void setThirdButtonText(String text) {
        mThirdButton.setText(text);
    }

    public void hideThirdButton() {
        // Only hides the view; mState and the click handling are unchanged, so the state can still
        // be THIRD_BUTTON.
        mThirdButton.setVisibility(View.GONE);
    }

    /**
     * state must be non-null, since a switch on an enum dereferences it.
     */
    public void updateState(TogglerState state) {
        switch (state) {
            case FIRST_BUTTON:
                mFirstButton.setSelected(true);
                mSecondButton.setSelected(false);
                mThirdButton.setSelected(false);
                break;
            case SECOND_BUTTON:
                mFirstButton.setSelected(false);
                mSecondButton.setSelected(true);
                mThirdButton.setSelected(false);
                break;
            case THIRD_BUTTON:
                mFirstButton.setSelected(false);
                mSecondButton.setSelected(false);
                mThirdButton.setSelected(true);
        }
        mState = state;
    }

    public void setOnTogglerButtonClickListener(OnTogglerButtonClicked listener) {
        mTogglerClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicking the already-selected button does nothing; while mState is null every button
        // passes this check.
        if (v.getId() == mFirstButton.getId() && mState != TogglerState.FIRST_BUTTON) {

            if (mTogglerClickListener != null) {
                // The listener runs before updateState, so getCurrentState inside the callback
                // still returns the previous state.
                mTogglerClickListener.onTogglerButtonClicked(this, TogglerState.FIRST_BUTTON);
            }
            updateState(TogglerState.FIRST_BUTTON);
        } else if (v.getId() == mSecondButton.getId() && mState != TogglerState.SECOND_BUTTON) {
            if (mTogglerClickListener != null) {
                mTogglerClickListener.onTogglerButtonClicked(this,TogglerState.SECOND_BUTTON);
            }
            updateState(TogglerState.SECOND_BUTTON);
        } else if (v.getId() == mThirdButton.getId() && mState != TogglerState.THIRD_BUTTON) {
            if (mTogglerClickListener != null) {
                mTogglerClickListener.onTogglerButtonClicked(this,TogglerState.THIRD_BUTTON);
            }
            updateState(TogglerState.THIRD_BUTTON);
        }
    }

    /**
     * Returns null until a state has been set by XML, updateState or a click.
     */
    public TogglerState getCurrentState() {
        return mState;
    }
}
