/*
 * Runs an order through the ongoing, detail and pay screens, checks third-party payments and a low
 * balance, and covers a reassignment. ongoing() takes the order through the repository before
 * opening OrderOngoingActivity with its ORDER_UUID. slide() fakes a full swipe of the slide
 * control, and each swipe moves the screen to the next stage label. The platform sub-status is
 * checked at the end: 500 after paying from the balance, 400 while unpaid. The @After method
 * restores the balance that these payments change.
 */
package com.syrelio.driver.module.order;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syrelio.driver.AppTest;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.module.amap.navi.SingleRouteCalculateActivity;
import com.syrelio.driver.module.order.detail.OrderDetailActivity;
import com.syrelio.driver.module.order.ongoing.OrderOngoingActivity;
import com.syrelio.driver.module.order.pay.OrderPayActivity;
import com.syrelio.driver.module.order.price.PriceDetailActivity;
import com.syrelio.driver.module.vo.AddressVO;
import com.syrelio.driver.socket.SocketService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    @After
    public void restoreBalance() {
        sPlatform.driver(PHONE).balance = 368.5;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The order must be taken first so the screen opens on an order held by this driver.
     */
    private static OrderOngoingActivity ongoing(String orderUuid) {
        Application.getAppComponent().orderRepository().takeOrder(orderUuid).toBlocking().first();
        return Robolectric.buildActivity(OrderOngoingActivity.class, new Intent()
                .putExtra("ORDER_UUID", orderUuid)).setup().get();
    }

    private static void slide(OrderOngoingActivity screen) {
        // Down at x 0 and up at x 10000, far past the control's width, both at y 5, at times 0 and
        // 1 ms.
        screen.findViewById(R.id.slide_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        screen.findViewById(R.id.slide_view).dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 10000, 5, 0));
    }

    @Test
    public void orderGoesFromPickUpToArrivalAndIsPaidFromTheBalance() throws Exception {
        signIn();
        // A GPS fix near the pick-up gives the distance of 2.44 km and the 5-minute estimate;
        // without it, as in the third test, the screen shows the calculating text and refuses to
        // navigate.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        String orderUuid = passengerOrder();
        OrderOngoingActivity screen = ongoing(orderUuid);
        // The top line names the last four digits of the passenger phone that the phone button
        // dials.
        waitFor(() -> "去接乘客 尾号9000".equals(text(screen, R.id.tv_top_more)));
        assertEquals("到达上车地点", text(screen, R.id.slide_view));
        assertEquals("北京站", text(screen, R.id.tv_top_start));
        assertEquals("2.44公里", text(screen, R.id.tv_left));
        assertEquals("5分钟", text(screen, R.id.tv_right));

        click(screen, R.id.tv_phone);
        assertEquals("tel:13900139000", nextStarted(screen).getDataString());
        click(screen, R.id.tv_navigate);
        assertEquals(SingleRouteCalculateActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        slide(screen);
        waitFor(() -> "乘客已上车".equals(text(screen, R.id.slide_view)));
        // A sticky AddressVO replaces the shown pick-up; after the next swipe the top line shows
        // the destination instead.
        EventBus.getDefault().postSticky(new AddressVO("北京西站", new com.amap.api.maps.model.LatLng(39.89, 116.32)));
        waitFor(() -> "北京西站".equals(text(screen, R.id.tv_top_start)));
        slide(screen);
        waitFor(() -> "到达目的地".equals(text(screen, R.id.slide_view)));
        assertEquals("首都机场", text(screen, R.id.tv_top_start));
        assertTrue(screen.findViewById(R.id.tv_navigate).isShown());
        click(screen, R.id.tv_price);
        assertEquals(PriceDetailActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // The third swipe marks arrival, finishes the screen and opens the detail; the fare is
        // read from the platform only after arrival.
        slide(screen);
        waitFor(screen::isFinishing);
        OrderDetailActivity detail = open(nextStarted(screen), OrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.btn_action).isShown());
        double fare = sPlatform.order(orderUuid).totalFare;
        click(detail, R.id.btn_action);
        OrderPayActivity pay = open(nextStarted(detail), OrderPayActivity.class);
        // The pay screen shows the fare to one decimal.
        assertEquals(String.format("%.01f元", fare), text(pay, R.id.tv_price));
        assertEquals(pay.getString(R.string.order_pay_notice), text(pay, R.id.tv_hint));
        // Paying from the balance must toast success, finish the screen, set sub-status 500 and
        // take the fare off 368.5.
        assertEquals("支付成功", toastAfter(pay, R.id.layout_balance));
        assertTrue(pay.isFinishing());
        assertEquals(500, sPlatform.order(orderUuid).subStatus);
        assertEquals(368.5 - fare, sPlatform.driver(PHONE).balance, 0.001);
    }

    @Test
    public void thirdPartyPaymentsAnswerUnpaidAndASmallBalanceFails() throws Exception {
        signIn();
        String orderUuid = passengerOrder();
        // Taking the order and three next calls leave it arrived and unpaid, at the 400 the final
        // assertion expects.
        Application.getAppComponent().orderRepository().takeOrder(orderUuid).toBlocking().first();
        for (int i = 0; i < 3; i++) {
            Application.getAppComponent().orderRepository().nextStatus(orderUuid).toBlocking().first();
        }
        // A balance of 1 is below any fare, so the balance option must fail too.
        sPlatform.driver(PHONE).balance = 1;
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, new Intent()
                .putExtra("ORDER_UUID", orderUuid).putExtra("PRICE", 23.46)).setup().get();
        // The PRICE extra 23.46 is shown to one decimal as 23.5.
        assertEquals("23.5元", text(pay, R.id.tv_price));
        // WeChat, Alipay and the balance must each toast failure, and the order stays at 400.
        for (int option : new int[]{R.id.layout_wechat, R.id.layout_alipay, R.id.layout_balance}) {
            assertEquals("支付失败", toastAfter(pay, option));
        }
        assertEquals(400, sPlatform.order(orderUuid).subStatus);
    }

    @Test
    public void reassignmentShowsItsDialogOnceAndNavigationNeedsAPosition() throws Exception {
        signIn();
        String orderUuid = passengerOrder();
        OrderOngoingActivity screen = ongoing(orderUuid);
        waitFor(() -> "到达上车地点".equals(text(screen, R.id.slide_view)));
        // No location was simulated, so the distance shows the calculating text and navigating
        // toasts the missing position.
        assertEquals(screen.getString(R.string.order_navi_distance_calculating), text(screen, R.id.tv_left));
        assertEquals("未获取到您当前的坐标", toastAfter(screen, R.id.tv_navigate));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SocketService.class, service).create().startCommand(0, 1);
        waitFor(() -> sPlatform.connectedDrivers() == 1);
        // The reassignment reaches the app on the socket, so the test waits for the connection
        // first; confirming the dialog with its positive button finishes the screen.
        sPlatform.reassign(orderUuid);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该订单已改派给其他司机", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(screen.isFinishing());
    }
}
