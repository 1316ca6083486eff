/*
 * Receives scroll change deltas on three axes, as ints.
 */
package com.obtenex.suspension_trainer.listener;

public interface OnScrollChangedListener {

    public void onScrollChanged(int deltaX, int deltaY, int deltaZ);
}
