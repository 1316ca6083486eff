/*
 * Signals, with no arguments, that a post or comment was deleted.
 */
package com.obtenex.suspension_trainer.listener;

public interface OnPostAndCommentDeleteListener {
    void onDelete();
}
