/*
 * Builds the app's default two-button prompt from TwoSelectorDialog, with a fixed title, and sends
 * both button taps to an OnDefaultListener.
 */
package com.syrelio.driver.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class DialogCreator {

    public static Dialog defaultDialog(Context context, String content, boolean cancelable, OnDefaultListener listener) {
        TwoSelectorDialog dialog = new TwoSelectorDialog(context, "提示", content);
        dialog.setCancelable(cancelable);
        // Cancel dismisses the dialog before notifying. Confirm leaves it open, so onComfig has to
        // close it if that is wanted. The listener must not be null.
        dialog.setCancelClickListener(d -> {
            d.dismiss();
            listener.onCancel();
        });
        dialog.setConfirmClickListener(d -> listener.onComfig());
        return dialog;
    }
}
