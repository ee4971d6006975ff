/*
 * Reads and writes app settings in the application's default SharedPreferences, opened once and
 * cached in a static field. Setters use apply, so getters see new values at once while the disk
 * write happens in the background.
 */
package nl.ixvoza.unlockscreen.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import nl.ixvoza.unlockscreen.VodafoneApp;

public class AppPreferences {

    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(VodafoneApp.getInstance());
        }
        return preferences;
    }

    public static void setLockScreenEnabled(boolean enabled){
        getPreferences().edit().putBoolean("lock_screen_enabled", enabled).apply();
    }

    public static boolean isLockScreenEnabled(){
        return getPreferences().getBoolean("lock_screen_enabled", false);
    }

    public static boolean isSoftKeyboardPresent(){
        return getPreferences().getBoolean("soft_keyboard_present", false);
    }

    public static void setPreferredCourse(String courseName){
        // Keys must stay exactly as written here, since renaming one would hide the values already
        // stored under it.
        getPreferences().edit().putString("prefered_course", courseName).apply();
    }

    @Nullable
    public static String getPreferredCourse(){
        // Returns null until a course has been chosen.
        return getPreferences().getString("prefered_course", null);
    }

    public static int getExperience(){
        return getPreferences().getInt("experience", 0);
    }

    public static void setExperience(int experience){
        getPreferences().edit().putInt("experience", experience).apply();
    }

    public static int getDifficulty() {
        // Difficulty defaults to 1 when never set, and experience defaults to 0.
        return getPreferences().getInt("dificulty", 1);
    }

    public static void setDifficulty(int difficulty) {
        getPreferences().edit().putInt("dificulty", difficulty).apply();
    }

}
