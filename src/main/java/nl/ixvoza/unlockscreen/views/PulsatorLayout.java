/*
 * Adds an endless pulse to a FrameLayout. startPulse puts a repeating scale animation on the
 * layout, replacing any animation already on it, and stopPulse clears it.
 */
package nl.ixvoza.unlockscreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * Holds the unlock view and pulses while an answer is dragged.
 */
public class PulsatorLayout extends FrameLayout {

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPulse() {
        // Scales from full size to 1.2 times about its own centre. REVERSE with INFINITE repeats
        // shrinks it back each 600 ms, so one full beat takes 1.2 s.
        final ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        startAnimation(pulse);
    }

    public void stopPulse() {
        clearAnimation();
    }
}
