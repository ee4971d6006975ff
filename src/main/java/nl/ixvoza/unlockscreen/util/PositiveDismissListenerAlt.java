/*
 * Dismisses the dialog when its button is clicked, ignoring which button it was.
 */
package nl.ixvoza.unlockscreen.util;

import android.content.DialogInterface;

final class PositiveDismissListenerAlt implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
