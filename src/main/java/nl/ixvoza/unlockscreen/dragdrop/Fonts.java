/*
 * Loads four typefaces from the app's assets into static fields, so loadFonts must run before any
 * field is read; later calls only fill fields that are still null.
 */
package nl.ixvoza.unlockscreen.dragdrop;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    public static Typeface light;
    public static Typeface regular;
    public static Typeface bold;
    public static Typeface extraBold;

    public static void loadFonts(Context context) {
        if (light == null) light = Typeface.createFromAsset(context.getAssets(), "fonts/VF Light.otf");
        if (regular == null) regular = Typeface.createFromAsset(context.getAssets(), "fonts/VF Regular.ttf");
        if (bold == null) bold = Typeface.createFromAsset(context.getAssets(), "fonts/VF Bold.otf");
        if (extraBold == null) extraBold = Typeface.createFromAsset(context.getAssets(), "fonts/VF ExtraBold.otf");
    }
}
