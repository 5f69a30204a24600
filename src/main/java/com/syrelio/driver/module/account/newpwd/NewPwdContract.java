/*
 * Contract for the new-password step: the presenter resets with phone, code, ID number and
 * password, and the view learns of success.
 */
package com.syrelio.driver.module.account.newpwd;

import com.syrelio.driver.common.BaseView;

public interface NewPwdContract {

    interface View extends BaseView {
        boolean isActive();

        void resetSuccess(boolean hasTempDriver);
    }

    interface Presenter {
        void resetPwd(String phone, String code, String idcard, String pwd);
    }
}
