/*
 * Robolectric tests of the launcher screen's routing. Each case builds LaunchActivity from the
 * package's real launch intent, optionally grants five runtime permissions first, then pumps the
 * looper and advances one second so delayed routing can run. The cases cover guide-then-login
 * routing, routing to main once a token is saved, a blocking dialog for a rooted tag or an
 * emulator fingerprint, and an exit prompt when permissions are refused.
 */
package com.syrelio.driver.module.launch;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.AppTest;
import com.syrelio.driver.R;
import com.syrelio.driver.module.guide.GuideActivity;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private LaunchActivity launch(boolean granted) {
        if (granted) {
            // Granting before the build lets the permission checks during setup pass. With granted
            // false the activity requests the permissions instead, which the refusal case answers.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher entry is LaunchActivity, so each case starts the screen
        // a home-screen tap would.
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        waitFor(() -> true);
        // Advances one second of looper time so routing posted with a delay runs before the caller
        // checks the started intent.
        idleFor(1000);
        return launch;
    }

    @Test
    public void routesToGuideThenLoginAndWithTokenToMain() {
        // The first activity is kept after routing so its app component can reach the shared
        // preferences used by the later launches.
        LaunchActivity first = launch(true);
        GuideActivity guide = open(nextStarted(first), GuideActivity.class);
        assertTrue(first.isFinishing());
        guide.findViewById(R.id.btn_action).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());

        // The second launch goes straight to login, so the guide is not shown again. Saving a
        // token then sends the third launch to main.
        assertEquals(LoginActivity.class.getName(), nextStarted(launch(true)).getComponent().getClassName());
        RetrofitRequestTool.saveToken(first.getAppComponent().sp(), "token");
        assertEquals(MainActivity.class.getName(), nextStarted(launch(true)).getComponent().getClassName());
        // After these launches a system volume value of zero or more is stored under this key; -1
        // only marks the key as absent.
        assertTrue(first.getAppComponent().sp().getInt("system_volume_size", -1) >= 0);
    }

    @Test
    public void rootedOrEmulatorDeviceIsStoppedByItsDialog() {
        // A test-keys tag alone is enough to stop routing: no screen starts, and the dialog's
        // positive button finishes the activity.
        ShadowBuild.setTags("test-keys");
        LaunchActivity rooted = launch(true);
        assertNull(nextStarted(rooted));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到您的系统已被root，无法运行该应用", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(rooted.isFinishing());

        // Release keys clear the root condition, so the generic fingerprint alone must bring up
        // the blocking dialog.
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        LaunchActivity emulator = launch(true);
        assertNull(nextStarted(emulator));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(emulator.isFinishing());
    }

    @Test
    public void refusedPermissionShowsTheErrorAndDoesNotRoute() {
        LaunchActivity launch = launch(false);
        nextStarted(launch);
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // Answers the captured request with every permission denied, as the system reports a
        // refusal.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idleFor(1000);
        // Even after another second of looper time nothing is started, and the exit prompt dialog
        // is showing instead.
        assertNull(nextStarted(launch));
        assertEquals("获取权限失败，退出应用？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }
}
