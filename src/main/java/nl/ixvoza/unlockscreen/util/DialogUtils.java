/*
 * Shows simple alert dialogs with a title, a message and an OK button that dismisses them; each
 * dialog can also be closed with back or by touching outside it.
 */
package nl.ixvoza.unlockscreen.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

import nl.ixvoza.unlocktolearn.R;

public class DialogUtils {

    public static void showDialog(Context context, @StringRes int titleRes, @StringRes int messageRes) {
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(context.getString(R.string.ok), new PositiveDismissListener())
                .setCancelable(true)
                .show()
                .setCanceledOnTouchOutside(true);
    }

    public static void showDialogWithDismissListener(Context context, @StringRes int titleRes,
                                                     @StringRes int messageRes,
                                                     DialogInterface.OnDismissListener listener){
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(context.getString(R.string.ok), new PositiveDismissListenerAlt())
                .setCancelable(true)
                .show();
        dialog.setCanceledOnTouchOutside(true);
        // The listener runs on every dismissal, whether by OK, back or touching outside.
        dialog.setOnDismissListener(listener);
    }

}
