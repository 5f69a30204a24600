/*
 * Main screen built in code: a content area above a two-button tab bar that switches between the
 * duty and mine fragments. Both fragments are added once and the inactive one hidden, so a tab tap
 * only toggles visibility.
 */
package com.syrelio.driver.module.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.main.duty.DutyFragment;
import com.syrelio.driver.module.main.mine.MineFragment;

public class MainActivity extends BaseActivity {
    /**
     * Created with the activity so both tab listeners refer to the same instances that are added
     * below.
     */
    private final Fragment mDuty = DutyFragment.newInstance();
    private final Fragment mMine = MineFragment.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        // A generated id gives the fragment transactions a container to target, since this layout
        // has no XML ids.
        content.setId(View.generateViewId());
        // Height 0 with weight 1 lets the content fill whatever height the tab bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout tabs = new LinearLayout(this);
        tabs.addView(tab("出车", mDuty, mMine), new LinearLayout.LayoutParams(0, -2, 1));
        tabs.addView(tab("我的", mMine, mDuty), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(tabs);
        setContentView(root);
        getFragmentManager().beginTransaction()
                .add(content.getId(), mDuty).add(content.getId(), mMine).hide(mMine).commit();
    }

    private Button tab(String name, Fragment show, Fragment hide) {
        Button tab = new Button(this);
        tab.setText(name);
        tab.setOnClickListener(v -> {
            getFragmentManager().beginTransaction().show(show).hide(hide).commit();
            // Show and hide do not update the user-visible hint, so it is set explicitly on the
            // fragment being shown.
            show.setUserVisibleHint(true);
        });
        return tab;
    }
}
