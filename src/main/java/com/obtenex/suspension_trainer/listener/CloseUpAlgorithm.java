/*
 * Strategy that computes a ScrollableLayout's final scroll Y from startY and endY, once for idle
 * settling and once for flings.
 */
package com.obtenex.suspension_trainer.listener;

import com.obtenex.suspension_trainer.view.ScrollableLayout;

public interface CloseUpAlgorithm {

    public int getIdleFinalY(ScrollableLayout layout, int startY, int endY);

    public int getFlingFinalY(ScrollableLayout layout, boolean scrollingUp, int velocity, int startY,
                              int endY);
}
