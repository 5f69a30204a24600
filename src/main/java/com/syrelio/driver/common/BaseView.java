package com.syrelio.driver.common;

/**
 * What every screen offers its presenter.
 */
public interface BaseView {
    void toast(String msg);

    void showLoadingView(boolean cancelable);

    void hideLoadingView();
}
