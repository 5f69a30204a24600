/*
 * Screen with a head view, a text area and an action button from activity_simple, bound by
 * ButterKnife for subclasses to fill in.
 */
package com.syrelio.driver.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qianxx.view.HeadView;
import com.syrelio.driver.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SimpleActivity extends BaseActivity {
    @BindView(R.id.head_view)
    protected HeadView mHeadView;
    @BindView(R.id.tv_content)
    protected TextView mTvContent;
    @BindView(R.id.btn_action)
    protected Button mBtnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        // Binding must follow setContentView, since ButterKnife looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    /**
     * Shows the button; the new text and click handler replace any set before.
     */
    protected void setAction(String text, View.OnClickListener action) {
        mBtnAction.setText(text);
        mBtnAction.setVisibility(View.VISIBLE);
        mBtnAction.setOnClickListener(action);
    }
}
