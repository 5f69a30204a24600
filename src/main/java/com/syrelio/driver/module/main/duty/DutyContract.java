/*
 * View callbacks for the duty screen: duty state changes, an incoming order popup, and network,
 * location and socket indicators.
 */
package com.syrelio.driver.module.main.duty;

import com.syrelio.driver.common.BaseView;

public interface DutyContract {

    interface View extends BaseView {
        void showDuty();

        void showOnDuty();

        void showOffDuty();

        void openOrderPopup(String orderUuid, boolean isAssign);

        void showNetwork(boolean isConnect);

        void showLocation(boolean isConnect);

        void showSocket(boolean isConnect);
    }
}
