/*
 * Alert dialog built in code with a title, a message and a row of cancel and confirm buttons; the
 * fluent setters return the dialog for chaining. The title and message stay hidden until given
 * non-null text, and cancel stays hidden until setCancelText. Each button goes through click,
 * which dismisses when no listener is set and otherwise leaves dismissing to the listener.
 */
package com.qianxx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExSweetAlertDialog extends Dialog {

    public enum AlertDialogType {
        NORMAL_TYPE, ERROR_TYPE
    }

    public interface OnSweetClickListener {
        void onClick(ExSweetAlertDialog sweetAlertDialog);
    }

    private final TextView mTitle;
    private final TextView mContent;
    private final Button mCancel;
    private final Button mConfirm;
    private OnSweetClickListener mCancelListener;
    private OnSweetClickListener mConfirmListener;

    public ExSweetAlertDialog(Context context, AlertDialogType type) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        // ERROR_TYPE only turns the title red; the rest of the layout is the same for both types.
        mTitle.setTextColor(type == AlertDialogType.ERROR_TYPE ? Color.parseColor("#f5453d") : Color.BLACK);
        mTitle.setVisibility(View.GONE);
        mContent = new TextView(context);
        mContent.setId(android.R.id.message);
        mContent.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        mCancel = new Button(context);
        mCancel.setId(android.R.id.button2);
        mCancel.setVisibility(View.GONE);
        mConfirm = new Button(context);
        mConfirm.setId(android.R.id.button1);
        mConfirm.setText("确定");
        // Width 0, wrap height (-2) and weight 1 each: the two buttons split the row equally, and
        // while cancel is GONE, confirm takes the whole width.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(buttons);
        setContentView(root);
        // Listeners are read when the button is clicked, so their setters may be called before or
        // after show.
        mCancel.setOnClickListener(v -> click(mCancelListener));
        mConfirm.setOnClickListener(v -> click(mConfirmListener));
    }

    /**
     * A listener that wants the dialog closed must call dismiss itself on the dialog it is handed.
     */
    private void click(OnSweetClickListener listener) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this);
        }
    }

    public ExSweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        // Passing null hides the title again.
        mTitle.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ExSweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        mContent.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ExSweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        // Any call, even with null text, reveals the cancel button, and no method hides it again.
        mCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public ExSweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public ExSweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public ExSweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }
}
