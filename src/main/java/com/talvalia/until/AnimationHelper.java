/*
 * Starts a one-off clockwise rotation of a view about its own center, by 90 or 180 degrees, over
 * 300 ms.
 */
package com.talvalia.until;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

public class AnimationHelper {

    private static final int DURATION = 300;

    public static void RotationPositive90Animator(View view) {
        final AnimationSet as = new AnimationSet(true);
        // The 0.5f relative-to-self pivots put the axis at the view's center. The duration set on
        // the AnimationSet applies to the rotation inside it.
        RotateAnimation ra = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        as.setDuration(DURATION);
        as.addAnimation(ra);
        view.startAnimation(as);
    }

    public static void RotationPositive180Animator(View view) {
        final AnimationSet as = new AnimationSet(true);
        RotateAnimation ra = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        as.setDuration(DURATION);
        as.addAnimation(ra);
        view.startAnimation(as);
    }


}
