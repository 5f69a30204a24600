/*
 * Calls every screen offers its presenter: a short message and showing or hiding a loading dialog.
 */
package com.syrelio.driver.common;

public interface BaseView {
    void toast(String msg);

    void showLoadingView(boolean cancelable);

    void hideLoadingView();
}
