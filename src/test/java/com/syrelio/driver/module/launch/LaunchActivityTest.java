package com.syrelio.driver.module.launch;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.syrelio.driver.AppTest;
import com.syrelio.driver.module.guide.GuideActivity;
import com.syrelio.driver.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void firstRunGoesThroughGuideToLogin() {
        System.out.println("TAGS=" + Build.TAGS + " FP=" + Build.FINGERPRINT + " MODEL=" + Build.MODEL + " HW=" + Build.HARDWARE + " BRAND=" + Build.BRAND + " DEVICE=" + Build.DEVICE + " MANU=" + Build.MANUFACTURER);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> true);
        idleFor(1000);
        Intent guide = nextStarted(launch);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = open(guide, GuideActivity.class);
        guideActivity.findViewById(com.syrelio.driver.R.id.btn_action).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guideActivity).getComponent().getClassName());
    }
}
