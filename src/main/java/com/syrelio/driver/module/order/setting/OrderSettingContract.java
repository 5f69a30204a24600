/*
 * Calls OrderSettingPresenter makes to show the loaded or edited start and end addresses and the
 * reminder type.
 */
package com.syrelio.driver.module.order.setting;

import com.syrelio.driver.common.BaseView;

public interface OrderSettingContract {

    interface View extends BaseView {
        void changeStart(String start);

        void changeEnd(String end);

        void setSsConfigPosition(int position);

        void setAppointTimeDisplay(int remindType);

        void saveRemindTypeSuccess();
    }
}
