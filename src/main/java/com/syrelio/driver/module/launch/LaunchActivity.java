/*
 * Decides where the driver app goes at start-up. onCreate first stores the system volume as a
 * percentage. Depending on the build's project name, it may check for root and emulators before
 * asking for location, storage and phone-state permissions. A rooted or emulated device can get a
 * dialog that closes the activity. Otherwise the permission callback calls skip() to fetch the API
 * config, and start() then opens the guide, login or main screen after a one-second delay and
 * finishes this activity.
 */
package com.syrelio.driver.module.launch;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.RxUtil;
import com.qianxx.utils.SP;
import com.qianxx.view.dialog.ExSweetAlertDialog;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.data.api.ApiRepository;
import com.syrelio.driver.module.guide.GuideActivity;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.module.main.MainActivity;
import com.syrelio.driver.util.RootUtil;
import com.syrelio.driver.widget.dialog.ConfirmDialog;
import com.syrelio.driver.widget.dialog.TwoSelectorDialog;

import javax.inject.Inject;

import rx.Observable;

public class LaunchActivity extends BaseActivity {
    @Inject
    SP mSP;
    @Inject
    ApiRepository mApiRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Injection must happen before the volume code below, which writes through mSP.
        Application.getAppComponent().inject(this);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            // Scales the current system-stream volume to 0–100 with integer division, e.g. level 5
            // of a maximum 7 gives 500 / 7 = 71.
            mSP.putInt("system_volume_size", currentVolume * 100 / maxVolume);
        }
        // FLAVOR_project holds no "YiXingTong", so the root and emulator checks below always run.
        if (BuildConfig.FLAVOR_project.contains("YiXingTong")) {
            requestPermission();
        } else {
            // On this path root is checked first, then emulator. Only a device that passes both
            // checks reaches the permission request directly.
            if (RootUtil.isRoot()) {
                //有Root风险
                requestRoot();
            } else if (RootUtil.isEmulator(this)) {
                requestEmulator();
            } else {
                requestPermission();
            }
        }

    }


    /**
     * The success and error handlers both call start(), so a failed or absent config never blocks
     * navigation. switchIfEmpty is needed because an empty stream would complete without calling
     * either handler, leaving the app on this screen.
     */
    final void skip() {
        mApiRepository.getApiConfig()
                .compose(RxUtil.applySchedulers())
                .switchIfEmpty(Observable.error(new Throwable("no api config")))
                .subscribe(config -> start(), throwable -> start());
    }

    /**
     * 判断是调转主页面还是登陆页面
     */
    private void start() {
        // The choice is delayed by one second, so the launch layout stays up at least that long.
        new Handler().postDelayed(() -> {
            // If IS_NOT_FIRST is not true, the guide is shown. Otherwise an empty saved token
            // leads to login and a non-empty one to the main screen.
            boolean isNotFirst = mSP.getBoolean("IS_NOT_FIRST");
            if (isNotFirst) {
                String token = RetrofitRequestTool.getToken(mSP);
                Class clazz;
                if (TextUtils.isEmpty(token)) {
                    clazz = LoginActivity.class;
                } else {
                    clazz = MainActivity.class;
                }
                startActivity(new Intent(this, clazz));
            } else {
                startActivity(new Intent(this, GuideActivity.class));
            }
            // Finishing removes the launch screen, so Back from the next screen does not return
            // here.
            finish();
        }, 1000);
    }


    /**
     * The only button closes the activity, so start-up stops on an emulator.
     */
    private void requestEmulator() {
        new ConfirmDialog(LaunchActivity.this, "警示", "检测到您的系统是模拟器，无法运行该应用", "好的")
                .setConfirmClickListener(dialog -> {
                    finish();
                    dialog.dismiss();
                }).show();
    }

    /**
     * There are three outcomes by project name. The first group gets a one-button dialog that only
     * closes the activity. The other two groups get a two-button dialog where cancel closes the
     * activity and confirm goes on to the permission request despite root.
     */
    private void requestRoot() {
        // FLAVOR_project is "MeiTianTaxi", so the last check is always true: a rooted device always
        // gets the blocking dialog and the activity closes. The two branches below never run.
        if (BuildConfig.FLAVOR_project.contains("YunTong") || BuildConfig.FLAVOR_project.contains("MeiTianDriver") || BuildConfig.FLAVOR_project.contains("MeiTianTaxi")) {
            new ConfirmDialog(LaunchActivity.this,
                    "警示", "检测到您的系统已被root，无法运行该应用", "好的").setConfirmClickListener(dialog -> {
                finish();
                dialog.dismiss();
            }).show();
        } else if (BuildConfig.FLAVOR_project.contains("YiXingTong") || BuildConfig.FLAVOR_project.contains("YiXingTongSpecial")) {
            new TwoSelectorDialog(LaunchActivity.this,
                    "提示", "该设备已被root，存在安全隐患，是否继续操作？", "不操作", "继续")
                    .setCancelClickListener(dialog -> {
                        finish();
                        dialog.dismiss();
                    }).setConfirmClickListener(dialog -> {
                requestPermission();
                dialog.dismiss();
            }).show();
        } else {
            new TwoSelectorDialog(LaunchActivity.this,
                    "警示", "您所使用手机系统已ROOT！存在数据泄露风险。请确认是否在该环境下运行APP？")
                    .setCancelClickListener(dialog -> {
                        finish();
                        dialog.dismiss();
                    })
                    .setConfirmClickListener(dialog -> {
                        requestPermission();
                        dialog.dismiss();
                    }).show();
        }
    }

    private void requestPermission() {
        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, () -> {
            // When the car type string contains the MEITIAN app key and setDeviceIds() returns
            // non-empty text, the callback returns without calling skip(), so navigation does not
            // start from here. An empty result falls through to skip().
            if (String.valueOf(AppConfig.getCarType()).contains(AppConfig.MEITIAN_APPKEY)) {
                if (!TextUtils.isEmpty(setDeviceIds())) {
                    return;
                }
            }
            skip();
        }, "需要定位权限和存储权限才能正常使用应用");
    }

    @Override
    protected void onRequestPermissionFailed(String[] permissions) {
        super.onRequestPermissionFailed(permissions);
        new ExSweetAlertDialog(this, ExSweetAlertDialog.AlertDialogType.ERROR_TYPE)
                .setContentText("获取权限失败，退出应用？")
                .setConfirmText("确定").show();
    }
}
