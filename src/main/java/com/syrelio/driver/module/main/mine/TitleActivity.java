/*
 * Placeholder page whose title comes from the TITLE extra and whose body always says there is no
 * content yet.
 */
package com.syrelio.driver.module.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrelio.driver.common.SimpleActivity;

public class TitleActivity extends SimpleActivity {

    /**
     * The title travels as an extra, so opening this screen without start leaves the title null.
     */
    public static void start(Context context, String title) {
        context.startActivity(new Intent(context, TitleActivity.class).putExtra("TITLE", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView.setTitle(getIntent().getStringExtra("TITLE"));
        mTvContent.setText("暂无内容");
    }
}
