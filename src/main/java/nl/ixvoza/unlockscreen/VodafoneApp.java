package nl.ixvoza.unlockscreen;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.realm.Realm;

import nl.ixvoza.unlockscreen.dragdrop.Fonts;

/**
 * The application: the one instance that the app's static helpers reach for a context.
 */
public class VodafoneApp extends Application {

    private static final String logTag = VodafoneApp.class.getSimpleName();

    private static VodafoneApp instance;

    public static VodafoneApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        Fonts.loadFonts(this);
    }

    /**
     * Reports how a lock screen ended: given up or answered, after how many questions, at which
     * level and for which course. The analytics service it went to is not rebuilt; it is logged.
     */
    public static void onUnlocked(boolean gaveUp, int questionCount, int difficulty, String courseName) {
        Log.i(logTag, "unlocked: gaveUp=" + gaveUp + ", questionCount=" + questionCount
                + ", difficulty=" + difficulty + ", course=" + courseName);
    }
}
