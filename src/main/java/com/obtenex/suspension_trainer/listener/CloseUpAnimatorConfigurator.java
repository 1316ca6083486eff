/*
 * Hook that receives an ObjectAnimator so an implementation can configure it.
 */
package com.obtenex.suspension_trainer.listener;

import android.animation.ObjectAnimator;

public interface CloseUpAnimatorConfigurator {

    public void configure(ObjectAnimator animator);
}
