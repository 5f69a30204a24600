/*
 * Address search screen: the user edits a prefilled address, geocodes it into up to five
 * candidates, and picks one. The choice is posted as a sticky AddressVO on the default EventBus
 * and the screen closes, so a receiver that registers later still gets it. Below API 33 the
 * blocking lookup is used, and from API 33 on the listener-based one.
 */
package com.syrelio.driver.module.order.address;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.qianxx.utils.RxUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.vo.AddressVO;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;

public class ChangeAddrActivity extends BaseActivity {
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    private Geocoder mGeocoder;

    public static void actionStart(Context context, AddressVO current) {
        Intent intent = new Intent(context, ChangeAddrActivity.class);
        // With no current address the extra is absent, getStringExtra returns null, and the field
        // starts empty.
        if (current != null) {
            intent.putExtra("ADDRESS", current.getAddress());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_addr);
        ButterKnife.bind(this);
        mEtAddress.setText(getIntent().getStringExtra("ADDRESS"));
        mGeocoder = new Geocoder(this);
    }

    @OnClick(R.id.btn_search)
    public void search() {
        String name = mEtAddress.getText().toString().trim();
        // Before API 33 only the blocking lookup exists, so it is wrapped in an Observable and
        // passed through RxUtil.applySchedulers; the return keeps the newer call from also
        // running.
        if (Build.VERSION.SDK_INT < 33) {
            Observable.fromCallable(() -> mGeocoder.getFromLocationName(name, 5))
                    .compose(RxUtil.<List<Address>>applySchedulers())
                    .subscribe(this::showResults, ex -> toast("地址查询失败"));
            return;
        }
        mGeocoder.getFromLocationName(name, 5, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                // The listener is not bound to the main thread, so view updates are posted back
                // with runOnUiThread.
                runOnUiThread(() -> showResults(addresses));
            }

            @Override
            public void onError(String errorMessage) {
                runOnUiThread(() -> toast("地址查询失败"));
            }
        });
    }

    private void showResults(List<Address> addresses) {
        mLlResult.removeAllViews();
        // An empty result shows a toast and leaves the list cleared, since the loop then adds
        // nothing.
        if (addresses.isEmpty()) {
            toast("未找到该地址");
        }
        for (Address address : addresses) {
            // Prefers the first address line and falls back to the feature name when it is
            // missing.
            String line = address.getAddressLine(0) != null ? address.getAddressLine(0) : address.getFeatureName();
            TextView result = new TextView(this);
            result.setText(line);
            result.setPadding(0, 24, 0, 24);
            result.setOnClickListener(v -> {
                EventBus.getDefault().postSticky(new AddressVO(line,
                        new LatLng(address.getLatitude(), address.getLongitude())));
                finish();
            });
            mLlResult.addView(result);
        }
    }
}
