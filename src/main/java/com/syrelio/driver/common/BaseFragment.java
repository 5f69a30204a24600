/*
 * Fragment form of BaseView that forwards the toast and the loading dialog to its activity, which
 * must be an attached BaseActivity for the cast and call to work.
 */
package com.syrelio.driver.common;

import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements BaseView {

    protected View mView;

    public AppComponent getAppComponent() {
        return Application.getAppComponent();
    }

    @Override
    public void toast(String msg) {
        ((BaseActivity) getActivity()).toast(msg);
    }

    @Override
    public void showLoadingView(boolean cancelable) {
        ((BaseActivity) getActivity()).showLoadingView(cancelable);
    }

    @Override
    public void hideLoadingView() {
        ((BaseActivity) getActivity()).hideLoadingView();
    }
}
