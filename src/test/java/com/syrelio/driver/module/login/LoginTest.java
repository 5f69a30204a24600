/*
 * Robolectric tests of the driver account flows against the local platform. They cover login with
 * wrong and right passwords, the login button's enablement rules, the banned-account dialog and
 * its web links, forgotten-password reset, first-login password setup and in-app password change.
 * Tests change the seeded driver's password, banned and first-login fields directly on the
 * platform, and the cleanup restores all three so each test starts from the same account.
 * Verification codes are read from the platform, and results are checked through toasts, dialogs
 * and the intents of started activities.
 */
package com.syrelio.driver.module.login;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.qianxx.utils.text.RegUtils;
import com.syrelio.driver.AppTest;
import com.syrelio.driver.R;
import com.syrelio.driver.module.account.firstlogin.FirstLoginActivity;
import com.syrelio.driver.module.account.identity.IdentityActivity;
import com.syrelio.driver.module.account.modify.PwdModifyActivity;
import com.syrelio.driver.module.account.newpwd.NewPwdActivity;
import com.syrelio.driver.module.account.setting.SettingActivity;
import com.syrelio.driver.module.main.MainActivity;
import com.syrelio.driver.module.web.WebActivity;
import com.syrelio.driver.widget.dialog.TwoSelectorDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @After
    public void restoreAccount() {
        // JUnit runs this even when a test fails midway, so a changed password or flag cannot
        // carry into later tests against the same platform.
        sPlatform.driver(PHONE).password = PASSWORD;
        sPlatform.driver(PHONE).banned = false;
        sPlatform.driver(PHONE).firstLogin = false;
    }

    private LoginActivity loginScreen(String phone, String password) {
        // Builds a fresh, fully set-up login screen and fills both fields without pressing
        // anything.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        return login;
    }

    @Test
    public void loginRefusesAWrongPasswordAndOpensMainWithTheRightOne() {
        LoginActivity login = loginScreen(PHONE, "wrong-pass");
        // The button is enabled because the form rules pass: 11 digits and at least six
        // characters. It is the platform that rejects the wrong password.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("手机号或密码错误", toastAfter(login, R.id.btn_login));
        type(login, R.id.et_login_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // A successful login finishes its own screen, so waiting on isFinishing covers the
        // asynchronous request.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void loginButtonNeedsElevenDigitsAndSixCharactersAndTheEyeShowsThePassword() {
        // Ten digits keep the button disabled even with a six-character password; correcting the
        // phone enables it, and a five-character password disables it again.
        LoginActivity login = loginScreen("1380013800", "abcdef");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_login_phone, PHONE);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_login_pwd, "abcde");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // Each tap on the eye toggles the password field between plain and masked display.
        click(login, R.id.iv_switch);
        assertFalse(((TextView) login.findViewById(R.id.et_login_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_switch);
        assertTrue(((TextView) login.findViewById(R.id.et_login_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void bannedAccountGetsItsDialogAndRegisterAndAgreementOpenTheWebPage() {
        sPlatform.driver(PHONE).banned = true;
        LoginActivity login = loginScreen(PHONE, PASSWORD);
        click(login, R.id.btn_login);
        // The banned reply shows up as a TwoSelectorDialog, so the wait matches on that type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwoSelectorDialog);
        assertEquals("您的账号因违规已被封停，请联系客服",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        click(login, R.id.tv_register);
        Intent register = nextStarted(login);
        assertEquals(WebActivity.class.getName(), register.getComponent().getClassName());
        // Only a substring is checked, so the host in the URL extra may vary while the register
        // path and query must appear.
        assertTrue(register.getStringExtra("URL").contains("/h5/taxiDriver/register.yueyue?appid=driver_appkey&type=1"));
        click(login, R.id.ll_agress);
        Intent[] agreement = new Intent[1];
        // The one-element array lets the lambda store the intent it found for use after the wait.
        waitFor(() -> (agreement[0] = nextStarted(login)) != null);
        assertTrue(agreement[0].getStringExtra("URL").endsWith("/h5/agreement.html"));
    }

    @Test
    public void forgottenPasswordIsResetThroughIdentityAndTheNewOneLogsIn() {
        // The password field is left empty because this flow never logs in with it.
        LoginActivity login = loginScreen(PHONE, "");
        click(login, R.id.tv_login_forget);
        IdentityActivity identity = open(nextStarted(login), IdentityActivity.class);
        assertEquals("验证码已发送", toastAfter(identity, R.id.btn_code));
        // The code is read from the platform's record of the driver, which holds the one just
        // sent.
        type(identity, R.id.et_code, sPlatform.driver(PHONE).code);
        type(identity, R.id.et_id_card, "11010519800101123X");
        click(identity, R.id.btn_next);
        NewPwdActivity newPwd = open(nextStarted(identity), NewPwdActivity.class);
        // Seven characters keep submit disabled. Eight characters enable it, but "abcdefgh" is
        // refused with the hint4 toast. A mixed password is accepted, finishes the screen and
        // returns to login.
        type(newPwd, R.id.et_new_pwd, "abcdefg");
        assertFalse(newPwd.findViewById(R.id.btn_submit).isEnabled());
        type(newPwd, R.id.et_new_pwd, "abcdefgh");
        assertEquals(newPwd.getString(R.string.hint4), toastAfter(newPwd, R.id.btn_submit));
        type(newPwd, R.id.et_new_pwd, "NewPass#2027");
        assertEquals("密码修改成功，请重新登录", toastAfter(newPwd, R.id.btn_submit));
        assertTrue(newPwd.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(newPwd).getComponent().getClassName());

        // The old password now fails and the new one logs in, showing that the reset reached the
        // platform.
        LoginActivity again = loginScreen(PHONE, PASSWORD);
        assertEquals("手机号或密码错误", toastAfter(again, R.id.btn_login));
        type(again, R.id.et_login_pwd, "NewPass#2027");
        click(again, R.id.btn_login);
        waitFor(again::isFinishing);
    }

    @Test
    public void firstLoginSetsThePasswordThroughIdentityAndEndsOnTheFirstLoginScreen() {
        // With this flag set, login opens identity with ISFIRSTLOGIN true instead of opening main.
        sPlatform.driver(PHONE).firstLogin = true;
        LoginActivity login = loginScreen(PHONE, PASSWORD);
        click(login, R.id.btn_login);
        Intent[] identity = new Intent[1];
        waitFor(() -> (identity[0] = nextStarted(login)) != null);
        assertTrue(identity[0].getBooleanExtra("ISFIRSTLOGIN", false));
        IdentityActivity check = open(identity[0], IdentityActivity.class);
        toastAfter(check, R.id.btn_code);
        type(check, R.id.et_code, sPlatform.driver(PHONE).code);
        // A lower-case check letter in the ID number is accepted here, just as the upper-case one
        // is in the reset case.
        type(check, R.id.et_id_card, "11010519800101123x");
        click(check, R.id.btn_next);
        NewPwdActivity newPwd = open(nextStarted(check), NewPwdActivity.class);
        type(newPwd, R.id.et_new_pwd, "NewPass#2027");
        click(newPwd, R.id.btn_submit);
        waitFor(newPwd::isFinishing);
        // After the password is set, this flow ends on FirstLoginActivity rather than on login.
        assertEquals(FirstLoginActivity.class.getName(), nextStarted(newPwd).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksItsFieldsInOrderThenLogsOut() {
        LoginActivity login = loginScreen(PHONE, PASSWORD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // SettingActivity is built directly after login; its action button opens the password
        // change screen.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.btn_action);
        PwdModifyActivity modify = open(nextStarted(setting), PwdModifyActivity.class);
        // Each submit fixes one more field, so the toasts show the order of checks: blank old
        // password (a single space counts as blank), new password format, confirmation mismatch,
        // then the platform's wrong-old-password reply.
        type(modify, R.id.et_old_pw, " ");
        type(modify, R.id.et_new_pw, "x");
        type(modify, R.id.et_comfig_pw, "x");
        assertEquals(modify.getString(R.string.please_input_old_pw), toastAfter(modify, R.id.btn_confirm_change));
        type(modify, R.id.et_old_pw, "Wrong#2026");
        assertEquals(modify.getString(R.string.hint4), toastAfter(modify, R.id.btn_confirm_change));
        type(modify, R.id.et_new_pw, "NewPass#2027");
        assertEquals(modify.getString(R.string.new_cofirm_different), toastAfter(modify, R.id.btn_confirm_change));
        type(modify, R.id.et_comfig_pw, "NewPass#2027");
        assertEquals("原密码错误", toastAfter(modify, R.id.btn_confirm_change));
        type(modify, R.id.et_old_pw, PASSWORD);
        click(modify, R.id.btn_confirm_change);
        // Success brings up a dialog whose positive button finishes the screen and opens login,
        // and the platform then holds the new password.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        assertEquals("NewPass#2027", sPlatform.driver(PHONE).password);
    }

    @Test
    public void passwordRulesFollowTheirHints() {
        // isStringFormatCorrectNew needs upper and lower case letters, a digit and a symbol, and
        // refuses 7 and 17 characters while accepting 8. isStringFormatCorrect accepts letters
        // with digits and refuses letters alone or any symbol.
        assertTrue(RegUtils.isStringFormatCorrectNew("Abcdef1#"));
        assertFalse(RegUtils.isStringFormatCorrectNew("abcdef1#"));
        assertFalse(RegUtils.isStringFormatCorrectNew("ABCDEF1#"));
        assertFalse(RegUtils.isStringFormatCorrectNew("Abcdefg#"));
        assertFalse(RegUtils.isStringFormatCorrectNew("Abcdefg1"));
        assertFalse(RegUtils.isStringFormatCorrectNew("Abcde1#"));
        assertFalse(RegUtils.isStringFormatCorrectNew("Abcdefgh1#abcdefg"));
        assertTrue(RegUtils.isStringFormatCorrect("abc123"));
        assertFalse(RegUtils.isStringFormatCorrect("abcdef"));
        assertFalse(RegUtils.isStringFormatCorrect("abc12#"));
    }
}
