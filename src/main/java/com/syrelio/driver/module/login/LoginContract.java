/*
 * Callbacks the login presenter drives: first-login redirect, success, failure, disabled account,
 * agreement URL, plus password display and clearing.
 */
package com.syrelio.driver.module.login;

import com.syrelio.driver.common.BaseView;

public interface LoginContract {

    interface View extends BaseView {
        void loginIsFirst(String phone);

        void loginSuccess();

        void loginFail(int errCode, String errMsg);

        void changPwdDisplay(boolean visiable);

        void clearPwd();

        void showAccountUnavailable(String content);

        void gotoAgree(String url);
    }
}
