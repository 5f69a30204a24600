package com.syrelio.driver.module.amap.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.syrelio.driver.common.SimpleActivity;

/**
 * The route to drive. Turn-by-turn guidance belongs to the navigation SDK, a renderer that this
 * app does not carry, so the screen shows the route's two ends.
 */
public class SingleRouteCalculateActivity extends SimpleActivity {

    public static void actionStart(Context context, LatLng from, LatLng to) {
        Intent intent = new Intent(context, SingleRouteCalculateActivity.class);
        intent.putExtra("FROM", new double[]{from.latitude, from.longitude});
        intent.putExtra("TO", new double[]{to.latitude, to.longitude});
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double[] from = getIntent().getDoubleArrayExtra("FROM");
        double[] to = getIntent().getDoubleArrayExtra("TO");
        mHeadView.setTitle("导航");
        mTvContent.setText("起点：" + new LatLng(from[0], from[1]) + "\n终点：" + new LatLng(to[0], to[1]));
    }
}
