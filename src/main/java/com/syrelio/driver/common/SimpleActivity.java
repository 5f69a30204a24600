package com.syrelio.driver.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qianxx.utils.RxUtil;
import com.qianxx.view.HeadView;
import com.syrelio.driver.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SimpleActivity extends BaseActivity {
    @BindView(R.id.head_view)
    protected HeadView mHeadView;
    @BindView(R.id.tv_content)
    protected TextView mTvContent;
    @BindView(R.id.btn_action)
    protected Button mBtnAction;

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        ButterKnife.bind(this);
    }

    protected void setAction(String text, View.OnClickListener action) {
        mBtnAction.setText(text);
        mBtnAction.setVisibility(View.VISIBLE);
        mBtnAction.setOnClickListener(action);
    }

    protected <T> void request(Observable<T> observable, Action1<T> onResult) {
        mSubscriptions.add(observable.compose(RxUtil.applySchedulers()).subscribe(onResult, ex -> {
            String msg = BasePresenter.errorMessage(ex);
            toast(msg != null ? msg : getString(R.string.network_error));
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.clear();
    }
}
