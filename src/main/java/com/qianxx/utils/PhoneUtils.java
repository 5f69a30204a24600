/*
 * Opens the dialer with the number filled in rather than placing the call; the new-task flag lets
 * a non-activity context start it.
 */
package com.qianxx.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    public static void skip(Context context, int phoneRes) {
        skip(context, context.getString(phoneRes));
    }

    public static void skip(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
