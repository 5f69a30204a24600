/*
 * Screen for changing the password of a logged-in driver. One TextWatcher on all three fields
 * enables the confirm button only while every field has text. A click checks the input and calls
 * the presenter's resetPw. On success a dialog asks for re-login: confirming it calls reqLogout,
 * and logoutSuccess then opens the login screen and finishes this one.
 */
package com.syrelio.driver.module.account.modify;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.text.RegUtils;
import com.syrelio.driver.BuildConfig;
import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.module.account.modify.dagger.DaggerPwdModifyComponent;
import com.syrelio.driver.module.account.modify.dagger.PwdModifyModule;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.util.SpaceFilter;
import com.syrelio.driver.widget.dialog.DialogCreator;
import com.syrelio.driver.widget.dialog.OnDefaultListener;

import javax.inject.Inject;

public class PwdModifyActivity extends BaseActivity implements PwdModifyContract.View, TextWatcher {
    @BindView(R.id.et_old_pw)
    EditText mEtOldPw;
    @BindView(R.id.et_new_pw)
    EditText mEtNewPw;
    @BindView(R.id.et_comfig_pw)
    EditText mEtComfigPw;
    @BindView(R.id.btn_confirm_change)
    Button btn_confirm_change;

    @Inject
    PwdModifyPresenter mPresenter;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays
        // while passwords are typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_pwd_modify);
        // Binding has to come before the listener and filter calls below, because the view fields
        // are null until ButterKnife fills them.
        ButterKnife.bind(this);
        DaggerPwdModifyComponent.builder()
                .appComponent(getAppComponent())
                .pwdModifyModule(new PwdModifyModule(this))
                .build()
                .inject(this);
        // The same watcher serves all three fields, so an edit in any of them re-evaluates the
        // button.
        mEtOldPw.addTextChangedListener(this);
        mEtNewPw.addTextChangedListener(this);
        mEtComfigPw.addTextChangedListener(this);
        // setFilters replaces the field's existing input filters, including a length limit set in
        // the layout.
        mEtNewPw.setFilters(new InputFilter[]{new SpaceFilter(this)});

        // Any name containing "YiXingTongSpecial" also contains "YiXingTong", so the first test
        // decides. Matching projects get hint3 and all others hint4.
        if (BuildConfig.FLAVOR_project.contains("YiXingTong") || BuildConfig.FLAVOR_project.contains("YiXingTongSpecial")) {
            SpannableString string = new SpannableString(getString(R.string.hint3));
            // The true flag makes 16 a dip size, and the span covers the whole hint.
            string.setSpan(new AbsoluteSizeSpan(16, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEtNewPw.setHint(string);
        }else {
            SpannableString string = new SpannableString(getString(R.string.hint4));
            string.setSpan(new AbsoluteSizeSpan(16, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEtNewPw.setHint(string);
        }
    }


    @OnClick({ R.id.btn_confirm_change })
    public void onClick(View view) {
        String oldPw, newPw;
        switch (view.getId()) {
            case R.id.btn_confirm_change:
                // Input is trimmed, so a field holding only spaces counts as empty and gets the
                // prompt toast.
                oldPw = mEtOldPw.getText().toString().trim();
                if (TextUtils.isEmpty(oldPw)) {
                    toast(getResources().getString(R.string.please_input_old_pw));
                    return;
                }
                newPw = mEtNewPw.getText().toString().trim();
                if (TextUtils.isEmpty(newPw)) {
                    toast(getResources().getString(R.string.please_input_new_pw));
                    return;
                }

                // The format rule follows the same project split as the hint, and a failed check
                // shows that hint text as the error.
                if (BuildConfig.FLAVOR_project.contains("YiXingTong") || BuildConfig.FLAVOR_project.contains("YiXingTongSpecial")) {
                    if (!RegUtils.isStringFormatCorrect(newPw)) {
                        toast(getResources().getString(R.string.hint3));
                        return;
                    }
                } else {
                    //非义行通项目跟上一个页面同一个正则方式
                    if (!RegUtils.isStringFormatCorrectNew(newPw)) {
                        toast(getResources().getString(R.string.hint4));
                        return;
                    }
                }

                String comfirmPw = mEtComfigPw.getText().toString().trim();
                // Both values are trimmed before comparing, so "abc1 " and "abc1" count as equal.
                if (comfirmPw.equals(newPw)) {
                    // Note the argument order: new password first, then the old one.
                    mPresenter.resetPw(newPw, oldPw);
                } else {
                    toast(getResources().getString(R.string.new_cofirm_different));
                }
                break;
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void resetSucc() {
        // Success only opens the dialog; logout happens after the user confirms it.
        showDialog();
    }

    @Override
    public void resetFail(int errorCode, String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void logoutSuccess() {
        LoginActivity.start(this);
        finish();
    }

    private void showDialog() {
        dialog = DialogCreator.defaultDialog(this, getResources().getString(R.string.relogin), false,
                new OnDefaultListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onComfig() {
                        // reqLogout is sent before the dialog closes. Clearing the reference lets
                        // a later showDialog build a fresh dialog.
                        mPresenter.reqLogout();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads all three fields rather than s, because one watcher is shared by them. Text is not
        // trimmed here, so spaces enable the button, but onClick then rejects the input.
        if (TextUtils.isEmpty(mEtOldPw.getText().toString()) || TextUtils.isEmpty(mEtNewPw.getText().toString()) ||
                TextUtils.isEmpty(mEtComfigPw.getText().toString())) {
            // The enabled state and the background drawable change together so the button's look
            // matches whether it can be pressed.
            btn_confirm_change.setEnabled(false);
            btn_confirm_change.setBackgroundResource(R.drawable.dra_dark_btn_cant_press);
        } else {
            btn_confirm_change.setEnabled(true);
            btn_confirm_change.setBackgroundResource(R.drawable.sel_dark_btn);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
