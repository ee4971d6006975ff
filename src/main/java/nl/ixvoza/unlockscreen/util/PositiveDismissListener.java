package nl.ixvoza.unlockscreen.util;

import android.content.DialogInterface;

/**
 * Just dismiss the dialog on clicked callback
 */
final class PositiveDismissListener implements DialogInterface.OnClickListener {
    /**
     * The which argument is ignored, so any button using this listener just closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
