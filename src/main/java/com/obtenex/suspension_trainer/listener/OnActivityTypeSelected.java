package com.obtenex.suspension_trainer.listener;

/**
 * An activity type was picked; index is its position in the list the picker shows.
 */
public interface OnActivityTypeSelected {
    void onActivityTypeSelected(int index);
}
