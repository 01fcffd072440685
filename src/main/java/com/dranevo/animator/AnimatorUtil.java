package com.dranevo.animator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Small view animations.
 */
public class AnimatorUtil {

    /**
     * A short scale bounce: the view shrinks a little, overshoots and settles at its size.
     */
    public static void handleAnimate(View view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f, 1.1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f, 1.1f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(300).start();
    }
}
