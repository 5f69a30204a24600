/*
 * Base for the app's screens: implements BaseView with a toast and one reusable progress dialog,
 * and adds a permission flow, an Rx request helper and device-id storage. Subscriptions made
 * through request are held in one CompositeSubscription and cleared in onDestroy, so results stop
 * arriving once the screen is destroyed. requestPermission and onRequestPermissionsResult share
 * the stored callback and rationale, so a second call made before the answer replaces the first
 * one's.
 */
package com.syrelio.driver.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends Activity implements BaseView {
    private static final int REQUEST_PERMISSION = 100;

    private Runnable mPermissionGranted;
    private String mPermissionRationale;
    private ProgressDialog mLoading;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses change the status-bar colour by overriding getBarColor, which must return a
        // colour resource id.
        getWindow().setStatusBarColor(getResources().getColor(getBarColor()));
    }

    public AppComponent getAppComponent() {
        return Application.getAppComponent();
    }

    public int getBarColor() {
        return R.color.theme_color;
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingView(boolean cancelable) {
        // One dialog is created lazily and reused, so repeated calls re-show it with the latest
        // cancelable flag.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setMessage("加载中…");
        }
        mLoading.setCancelable(cancelable);
        mLoading.show();
    }

    @Override
    public void hideLoadingView() {
        // Does nothing if the dialog was never created.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    /**
     * Runs granted at once when every permission is held; otherwise asks for the missing ones. A
     * refusal shows the rationale and calls onRequestPermissionFailed.
     */
    public void requestPermission(String[] permissions, Runnable granted, String rationale) {
        mPermissionGranted = granted;
        mPermissionRationale = rationale;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted.run();
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass.
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays: index i of one matches index i of the
        // other.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mPermissionGranted.run();
        } else {
            toast(mPermissionRationale);
            onRequestPermissionFailed(denied.toArray(new String[0]));
        }
    }

    /**
     * Hook for subclasses, called after the rationale toast; it does nothing by default.
     */
    protected void onRequestPermissionFailed(String[] permissions) {
    }

    /**
     * Runs a request and hands its result to onResult on the main thread; a failure shows the
     * backend's message.
     */
    protected <T> void request(Observable<T> observable, Action1<T> onResult) {
        mSubscriptions.add(observable.compose(RxUtil.applySchedulers()).subscribe(onResult, ex -> {
            String msg = BasePresenter.errorMessage(ex);
            // Falls back to the network_error string when the failure carries no backend message,
            // for example a timeout or an error body that is not JSON.
            toast(msg != null ? msg : getString(R.string.network_error));
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request but keeps the container usable.
        mSubscriptions.clear();
    }

    /**
     * Stores this device's id ("device_id"): the one stored before, else ANDROID_ID, else a new
     * random one. Returns why it could not be stored, or "" once it is.
     */
    public String setDeviceIds() {
        String deviceId = getAppComponent().sp().getString("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        // Depends on putString writing with commit, whose boolean reports whether the write
        // succeeded.
        return getAppComponent().sp().putString("device_id", deviceId) ? "" : "设备标识保存失败";
    }
}
