/*
 * Builds and shows, in one call, a two-button dialog with fixed English labels: "Continue" is the
 * positive button and "Cancel" the negative one.
 */
package com.jalnoren.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ApkUtil {

    public static void showContinueCancelDialog(Context context, int iconId, String title, String msg,
                                                DialogInterface.OnClickListener continueListener,
                                                DialogInterface.OnClickListener cancelListener) {
        // The context must be able to host a window, such as an Activity. A null listener still
        // lets its button close the dialog.
        new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("Continue", continueListener)
                .setNegativeButton("Cancel", cancelListener)
                .show();
    }
}
