package com.obtenex.suspension_trainer.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base for card fragments: a subclass wires its views in initializeUi and says what a confirmed
 * single tap on the card does.
 */
public abstract class ObtenexCardFragment extends Fragment {

    public abstract void initializeUi(View root);

    /**
     * Returns true when the tap was consumed.
     */
    public abstract boolean onSingleTapConfirmed(MotionEvent motionEvent);
}
