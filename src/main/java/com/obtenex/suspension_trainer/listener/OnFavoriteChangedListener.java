/*
 * Signals, with no arguments, that a favorite has changed.
 */
package com.obtenex.suspension_trainer.listener;

public interface OnFavoriteChangedListener {
    void onFavoriteChanged();
}
