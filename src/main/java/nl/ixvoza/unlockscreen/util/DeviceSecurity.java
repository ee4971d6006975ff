/*
 * Holds two unrelated helpers. One checks whether the keyguard is secured, returning false when no
 * KeyguardManager is available. The other copies a SparseArray's values into a list.
 */
package nl.ixvoza.unlockscreen.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class DeviceSecurity {

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isDeviceSecure = false;
        if (keyguardManager != null) {
            isDeviceSecure = keyguardManager.isKeyguardSecure();
        }
        return isDeviceSecure;
    }

    @Nullable
    public static <C> List<C> sparseArrayToList(SparseArray<C> sparseArray) {
        List<C> list = null;
        if (sparseArray != null) {
            list = new ArrayList<>(sparseArray.size());
            // Values come out in ascending key order, so keys {5:a, 2:b} give [b, a]. A null array
            // gives null, and an empty one gives an empty list.
            for (int i = 0; i < sparseArray.size(); i++) {
                list.add(sparseArray.valueAt(i));
            }
        }
        return list;
    }

}
