/*
 * Wraps one Interpolator and applies it to each animator passed to configure, changing nothing
 * else about the animation.
 */
package com.obtenex.suspension_trainer.helper;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

import com.obtenex.suspension_trainer.listener.CloseUpAnimatorConfigurator;

/**
 * Animator configurator that just sets an interpolator.
 */
public class InterpolatorCloseUpAnimatorConfigurator implements CloseUpAnimatorConfigurator {

    private final Interpolator mInterpolator;

    public InterpolatorCloseUpAnimatorConfigurator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public void configure(ObjectAnimator animator) {
        // The same Interpolator instance is shared by every configured animator.
        animator.setInterpolator(mInterpolator);
    }

}
