/*
 * Lists the calls OrderOngoingPresenter makes on its screen: order and fare display, navigation
 * figures, address changes and the two reassignment dialogs.
 */
package com.syrelio.driver.module.order.ongoing;

import com.syrelio.driver.common.BaseView;
import com.syrelio.driver.module.vo.AddressVO;
import com.syrelio.driver.module.vo.OrderVO;
import com.syrelio.driver.socket.SocketPushContent;

public interface OrderOngoingContract {

    interface View extends BaseView {
        void setDisplay(OrderVO orderDetail);

        void resetBtnDisplay();

        void arriveEnd(String orderUuid);

        void showOrderPrice(double totalPrice);

        /**
         * Both arguments are null when no location is known; otherwise they are metres and an
         * estimate in seconds.
         */
        void setNaviInfoDisplay(Integer remainDistance, Integer remainTime);

        void changeAddress(AddressVO addr);

        void setTotalPrice(double totalPrice);

        void showMileage(double mileage);

        void showWaitFare(double waitFare);

        void showReassignDialog(SocketPushContent msgBean);

        void showReassignedDialog(String dialogTitle);
    }
}
