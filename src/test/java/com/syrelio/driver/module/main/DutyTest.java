/*
 * Drives the duty flow and the order settings screen end to end under Robolectric, against the
 * platform AppTest keeps as sPlatform. The first test goes on duty and starts the SocketService
 * that MainActivity asked for. It then follows the tv_on_duty label between the listening and
 * connecting texts as the platform drops and regains the socket. After that it accepts a pushed
 * offer, backgrounds and restores the app, and toggles duty off and on. The second test picks a
 * remind type and addresses, saves, and checks both the platform's driver fields and a freshly
 * opened settings screen.
 */
package com.syrelio.driver.module.main;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelio.driver.AppTest;
import com.syrelio.driver.R;
import com.syrelio.driver.module.order.ongoing.OrderOngoingActivity;
import com.syrelio.driver.module.order.popup.OrderPopupActivity;
import com.syrelio.driver.module.order.setting.OrderSettingActivity;
import com.syrelio.driver.socket.SocketService;
import com.syrelio.driver.module.order.address.ChangeAddrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DutyTest extends AppTest {

    /**
     * Reads a view's current text as a String; the cast fails if the id is not a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void dutyListensAfterResumePopsTheOfferAndGoesOffAndOnAgain() throws Exception {
        signIn();
        // Puts the driver on duty through the repository and blocks until it answers, so
        // MainActivity is set up in the on-duty state; the next steps expect it to have asked for
        // a service.
        com.syrelio.driver.common.Application.getAppComponent().userRepository().onDuty().toBlocking().first();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services rather than running them, so the test builds
        // SocketService itself from the recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        // Runs onCreate and then onStartCommand with flags 0 and startId 1; the test then waits
        // until the platform counts one connected driver.
        ServiceController<SocketService> socket = Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
        waitFor(() -> sPlatform.connectedDrivers() == 1);
        waitFor(() -> main.getString(R.string.duty_listening).equals(text(main, R.id.tv_on_duty)));

        // Dropping every connection must turn the label back to connecting; the test lets 3000 ms
        // pass before waiting for one connection and the listening text again.
        sPlatform.dropSockets();
        waitFor(() -> main.getString(R.string.duty_connecting).equals(text(main, R.id.tv_on_duty)));
        idleFor(3000);
        waitFor(() -> sPlatform.connectedDrivers() == 1);
        waitFor(() -> main.getString(R.string.duty_listening).equals(text(main, R.id.tv_on_duty)));

        // The order is placed only after the socket is back, so its offer can reach this driver;
        // the one-element array lets the lambda keep the intent it found.
        String orderUuid = passengerOrder();
        Intent[] popup = new Intent[1];
        waitFor(() -> (popup[0] = nextStarted(main)) != null);
        OrderPopupActivity offer = open(popup[0], OrderPopupActivity.class);
        waitFor(() -> offer.findViewById(R.id.btn_action).isShown());
        // The offer text is the order's origin and destination joined by an arrow.
        assertEquals("北京站 → 首都机场", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.findViewById(R.id.btn_action).performClick();
        waitFor(offer::isFinishing);
        // Accepting finishes the popup and starts OrderOngoingActivity for the same order;
        // sub-status 210 on the platform shows the take reached it.
        Intent ongoing = nextStarted(offer);
        assertEquals(OrderOngoingActivity.class.getName(), ongoing.getComponent().getClassName());
        assertEquals(orderUuid, ongoing.getStringExtra("ORDER_UUID"));
        assertEquals(210, sPlatform.order(orderUuid).subStatus);

        // Fakes a process list in which the app is a cached background process, then stops the
        // activity; under that list the stop must post notification 10001.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001));

        // Coming back to the foreground must show listening again before off duty is tried.
        controller.start().resume();
        waitFor(() -> main.getString(R.string.duty_listening).equals(text(main, R.id.tv_on_duty)));
        main.findViewById(R.id.tv_off_duty).performClick();
        // Going off duty shows the duty_on text and hides the off-duty button.
        waitFor(() -> main.getString(R.string.duty_on).equals(text(main, R.id.tv_on_duty)));
        assertFalse(main.findViewById(R.id.tv_off_duty).isShown());
        idleFor(1000);
        main.findViewById(R.id.tv_on_duty).performClick();
        // Going on again shows connecting at once, checked without waiting, and listening only
        // after the socket answers.
        assertEquals(main.getString(R.string.duty_connecting), text(main, R.id.tv_on_duty));
        waitFor(() -> main.getString(R.string.duty_listening).equals(text(main, R.id.tv_on_duty)));
        // Destroys the service built above, since nothing else in the test ends it.
        socket.destroy();
    }

    @Test
    public void orderSettingSendsTheRemindTypePerPositionPicksAddressesAndSaves() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_setting).performClick();
        OrderSettingActivity setting = open(nextStarted(main), OrderSettingActivity.class);
        ViewGroup config = setting.findViewById(R.id.ss_config);
        // Waits until the stored setting is shown, with the third option selected, before changing
        // it.
        waitFor(() -> config.getChildAt(2).isSelected());
        // Option 0 hides layout_tag and option 1 shows it; option 1 is the one saved, and the
        // platform must then hold remind type 3.
        config.getChildAt(0).performClick();
        assertFalse(setting.findViewById(R.id.layout_tag).isShown());
        config.getChildAt(1).performClick();
        assertTrue(setting.findViewById(R.id.layout_tag).isShown());

        ViewGroup start = setting.findViewById(R.id.sv_start);
        start.getChildAt(0).performClick();
        ChangeAddrActivity pick = open(nextStarted(setting), ChangeAddrActivity.class);
        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, "北京南站");
        found.setLatitude(39.8652);
        found.setLongitude(116.3786);
        // Primes the shadow of the screen's private mGeocoder with one address, reached by
        // reflection, so a search lists exactly one result.
        shadowOf((Geocoder) ReflectionHelpers.getField(pick, "mGeocoder")).setFromLocation(Collections.singletonList(found));
        pick.findViewById(R.id.btn_search).performClick();
        ViewGroup results = pick.findViewById(R.id.ll_result);
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // Picking the result fills the start field with the address line.
        waitFor(() -> "北京南站".equals(((TextView) start.getChildAt(0)).getText().toString()));
        ViewGroup end = setting.findViewById(R.id.sv_end);
        end.getChildAt(0).performClick();
        ChangeAddrActivity pickEnd = open(nextStarted(setting), ChangeAddrActivity.class);
        shadowOf((Geocoder) ReflectionHelpers.getField(pickEnd, "mGeocoder")).setFromLocation(Collections.singletonList(found));
        pickEnd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> ((ViewGroup) pickEnd.findViewById(R.id.ll_result)).getChildCount() == 1);
        ((ViewGroup) pickEnd.findViewById(R.id.ll_result)).getChildAt(0).performClick();
        // Once an end address is picked, the second child of sv_end appears; clicking it clears
        // the end field, so only the start address is saved.
        waitFor(() -> end.getChildAt(1).isShown());
        end.getChildAt(1).performClick();
        assertEquals("", ((TextView) end.getChildAt(0)).getText().toString());
        setting.findViewById(R.id.btn_finish).performClick();
        waitFor(setting::isFinishing);
        assertEquals(3, sPlatform.driver(PHONE).remindType);
        assertEquals("北京南站", sPlatform.driver(PHONE).startAddress);
        // A new settings screen must load what was saved: option 1 selected and the start address.
        OrderSettingActivity reopened = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) reopened.findViewById(R.id.ss_config)).getChildAt(1).isSelected());
        assertEquals("北京南站", ((TextView) ((ViewGroup) reopened.findViewById(R.id.sv_start)).getChildAt(0)).getText().toString());
    }
}
