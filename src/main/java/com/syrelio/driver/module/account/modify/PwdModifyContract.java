/*
 * View callbacks the password-change presenter reports to: reset success, failure with the
 * server's code and message, and logout success.
 */
package com.syrelio.driver.module.account.modify;

import com.syrelio.driver.common.BaseView;

public interface PwdModifyContract {

    interface View extends BaseView {
        boolean isActive();

        void resetSucc();

        void resetFail(int errorCode, String errorMsg);

        void logoutSuccess();
    }
}
