/*
 * Asks ActivityManager two questions about this app: whether a service with a given class name is
 * running, and whether the app's process is out of the foreground. Each call fetches fresh lists
 * and nothing is cached.
 */
package com.syrelio.driver.util;

import android.app.ActivityManager;
import android.content.Context;

public class ScreenUtil {

    /**
     * Compares against each running service's fully qualified class name, so a simple class name
     * never matches; Integer.MAX_VALUE requests the whole list.
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true both when this package's process is absent from the list and when its
     * importance is anything but foreground, so a merely visible process counts as background.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
