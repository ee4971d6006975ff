/*
 * Sets slide animations for the next activity change; call these right after startActivity or
 * finish, since overridePendingTransition only affects the pending transition.
 */
package nl.ixvoza.unlockscreen.util;

import android.app.Activity;

import nl.ixvoza.unlocktolearn.R;

public class ActivityTransitions {

    public static void transitionLeft(Activity activity){
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public static void transitionRight(Activity activity){
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

}
