/*
 * View callbacks for withdrawal: bar colour, active check, loaded withdrawal info, and success or
 * failure with the server's code and message.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawal;

import com.syrelio.driver.common.BaseView;
import com.syrelio.driver.module.vo.WithdrawalVO;

public interface WithdrawalContract {

    interface View extends BaseView {
        int getBarColor();

        boolean isActive();

        void showDriverInfo(WithdrawalVO vo);

        void withdrawalSucc();

        void withdrawalFail(int errCode, String errMsg);
    }
}
