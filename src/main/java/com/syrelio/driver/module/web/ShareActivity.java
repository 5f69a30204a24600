/*
 * A WebActivity launched with the given URL and a fixed title; everything else comes from
 * WebActivity.
 */
package com.syrelio.driver.module.web;

import android.content.Context;

public class ShareActivity extends WebActivity {

    public static void actionStart(Context context, String url) {
        context.startActivity(new android.content.Intent(context, ShareActivity.class)
                .putExtra("URL", url).putExtra("TITLE", "邀请分享"));
    }
}
