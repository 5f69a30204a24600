/*
 * Two-button alert built on ExSweetAlertDialog, with a title, a message, and cancel and confirm
 * labels. It starts non-cancellable.
 */
package com.syrelio.driver.widget.dialog;

import android.content.Context;

import com.qianxx.view.dialog.ExSweetAlertDialog;

public class TwoSelectorDialog extends ExSweetAlertDialog {

    /**
     * Delegates with the default cancel and confirm labels.
     */
    public TwoSelectorDialog(Context context, String title, String content) {
        this(context, title, content, "取消", "确定");
    }

    public TwoSelectorDialog(Context context, String title, String content, String cancel, String confirm) {
        super(context, AlertDialogType.NORMAL_TYPE);
        setTitleText(title);
        setContentText(content);
        setCancelText(cancel);
        setConfirmText(confirm);
        // Back press and outside touches cannot close it; DialogCreator overrides this afterwards
        // with its own flag.
        setCancelable(false);
    }
}
