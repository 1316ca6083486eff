/*
 * Computes a long duration from a layout, a velocity, and start and end Y.
 */
package com.obtenex.suspension_trainer.listener;

import com.obtenex.suspension_trainer.view.ScrollableLayout;

public interface CloseUpIdleAnimationTime {

    public long compute(ScrollableLayout layout, int velocity, int startY, int endY);
}
