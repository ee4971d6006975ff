/*
 * Handles taps on the error layout's refresh button: it hides the try-again label, starts spinning
 * the button and, one second later, asks the activity to load the courses again.
 */
package nl.ixvoza.unlockscreen.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import nl.ixvoza.unlocktolearn.R;

class RetryClickListener implements View.OnClickListener {
    /**
     * Milliseconds between starting the spin and starting the reload.
     */
    private static final int ROTATION_DURATION = 1000;

    // rotate refresh button when we try to refresh again
    final TextView textView;
    final ImageView imageView;
    final SettingsActivity activity;

    RetryClickListener(final SettingsActivity activity, final TextView tryAgainBtnText, final ImageView refreshButton) {
        this.activity = activity;
        this.textView = tryAgainBtnText;
        this.imageView = refreshButton;
    }

    @Override
    public void onClick(final View v) {
        textView.setVisibility(View.GONE);

        // The animation is cached on the activity so that showLoadError can cancel this same
        // instance when the retry fails.
        if (activity.rotationAnimation == null) {
            activity.rotationAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotation);
        }
        imageView.startAnimation(activity.rotationAnimation);
        final Handler handler = new Handler();
        handler.postDelayed(new RetryRunnable(this), ROTATION_DURATION);
    }
}
