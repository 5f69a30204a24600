/*
 * Single-button alert built on ExSweetAlertDialog in its normal style, with a caller-supplied
 * title, message and confirm label; back press and outside touches cannot close it.
 */
package com.syrelio.driver.widget.dialog;

import android.content.Context;

import com.qianxx.view.dialog.ExSweetAlertDialog;

public class ConfirmDialog extends ExSweetAlertDialog {

    public ConfirmDialog(Context context, String title, String content, String confirm) {
        super(context, AlertDialogType.NORMAL_TYPE);
        setTitleText(title);
        setContentText(content);
        setConfirmText(confirm);
        setCancelable(false);
    }
}
