/*
 * Lets a delegate answer whether content can scroll in a given direction.
 */
package com.obtenex.suspension_trainer.listener;

public interface CanScrollVerticallyDelegate {

    public boolean canScrollVertically(int direction);
}
