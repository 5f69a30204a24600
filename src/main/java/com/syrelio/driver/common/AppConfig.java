/*
 * Holds app-wide settings: fixed flavor-type constants plus mutable endpoint and service ids that
 * initConfig fills from string resources. HOST, WS and the other ids start as empty strings, so
 * initConfig has to run before anything reads them. ApiRepository may later overwrite HOST and WS
 * with remotely fetched values. The is* checks and getCarType derive everything from
 * BuildConfig.FLAVOR_type.
 */
package com.syrelio.driver.common;

import android.content.res.Resources;

import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;

public class AppConfig {

    public static final String REQUEST_KEY = "YOUR_REQUEST_KEY";
    /**
     * The car types, as getCarType gives them, that register the device id before routing.
     */
    public static final String MEITIAN_APPKEY = String.valueOf(1);

    public static final String TAXI = "taxi";
    public static final String SPECIAL = "special";
    public static final String CARPOOL = "carpool";

    /**
     * Mutable globals: each one reads as an empty string until initConfig, or a later assignment
     * elsewhere, sets it.
     */
    public static String YUEYUE_APPKEY = "";
    public static String HOST = "";
    public static String WS = "";
    public static String BUGLY_ID = "";
    public static String AMAP_ID = "";
    public static String WX_APPID = "";

    public static void initConfig(Resources resources) {

        // Debug builds take the _debug resources for HOST, WS and BUGLY_ID; the map, appkey and
        // WeChat ids below come from the same resources in every build.
        if (BuildConfig.DEBUG) {
            HOST = resources.getString(R.string.host_debug);
            WS = resources.getString(R.string.ws_debug);
            BUGLY_ID = resources.getString(R.string.bugly_id_debug);
        } else {
            HOST = resources.getString(R.string.host);
            WS = resources.getString(R.string.ws);
            BUGLY_ID = resources.getString(R.string.bugly_id);
        }

        AMAP_ID = resources.getString(R.string.amap_id);
        YUEYUE_APPKEY = resources.getString(R.string.yueyue_appkey);
        WX_APPID = resources.getString(R.string.wechat_id);
    }

    public static boolean isTaxi() {
        return TAXI.equals(BuildConfig.FLAVOR_type);
    }

    public static boolean isSpecial() {
        return SPECIAL.equals(BuildConfig.FLAVOR_type);
    }

    public static boolean isCarpool() {
        return CARPOOL.equals(BuildConfig.FLAVOR_type);
    }

    /**
     * Maps the flavor type to a number: taxi gives 1, special 2, carpool 3, and any other type 0.
     * With FLAVOR_type "taxi" the first branch returns 1.
     */
    public static int getCarType() {
        if (AppConfig.isTaxi()) {
            return 1;
        } else if (AppConfig.isSpecial()) {
            return 2;
        } else if (AppConfig.isCarpool()) {
            return 3;
        }
        return 0;
    }


}
