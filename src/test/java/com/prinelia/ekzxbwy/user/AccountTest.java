/*
 * Covers login, registration, password reset and the settings actions against the test server,
 * checking toasts, the values kept in UserSharePreferences and the passwords the server holds.
 * AccountManagerActivity serves registration, reset, password change and phone change, chosen by
 * its int type extra, and awaitType() checks that the screen started is in the expected mode.
 * Verification codes come back in a toast, which requestCode() parses. clickFor() returns the
 * toast a single tap leaves, so validation cases can be run one after another on the same screen.
 */
package com.prinelia.ekzxbwy.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prinelia.ekzxbwy.AppTestBase;
import com.prinelia.ekzxbwy.R;
import com.prinelia.ekzxbwy.app.presentation.MainActivity;
import com.prinelia.ekzxbwy.sharep.UserSharePreferences;
import com.prinelia.ekzxbwy.user.presentation.AccountManagerActivity;
import com.prinelia.ekzxbwy.user.presentation.LoginActivity;
import com.prinelia.ekzxbwy.user.presentation.UserSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, register, reset a forgotten password, settings (password, phone, log out). */
public class AccountTest extends AppTestBase {

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        // The account exists on the server before the login screen is used.
        String phone = register(newPhone(), "secret123");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.mEditUserName, phone);
        type(login, R.id.mEditPassword, "secret123");
        click(root(login), R.id.mBtnLogin);
        awaitStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(phone, UserSharePreferences.getUserName());
        assertEquals("secret123", UserSharePreferences.getPassword());
        assertEquals(phone, UserSharePreferences.getPhone());
        // The display name is 用户 plus the last four digits of the phone: for 13800000000 it would
        // be 用户0000.
        assertEquals("用户" + phone.substring(7), UserSharePreferences.getName());
        assertFalse(UserSharePreferences.getUserId().isEmpty());
    }

    @Test
    public void loginChecksFieldsAndShowsTheServersRefusal() throws Exception {
        String phone = register(newPhone(), "secret123");
        LoginActivity login = launch(LoginActivity.class);
        // Each row holds the username, the password and the expected toast: empty fields, a number
        // not starting with 1, only ten digits, and passwords of 5 and 19 characters on either
        // side of the allowed 6 to 18.
        String[][] cases = {{"", "secret123", "用户名或密码不能为空"}, {phone, "", "用户名或密码不能为空"},
                {"2" + phone.substring(1), "secret123", "请输入以1开头的11位手机号"}, {phone.substring(0, 10), "secret123", "请输入以1开头的11位手机号"},
                {phone, "12345", "密码长度应为6到18位"}, {phone, "1234567890123456789", "密码长度应为6到18位"}};
        for (String[] c : cases) {
            type(login, R.id.mEditUserName, c[0]);
            type(login, R.id.mEditPassword, c[1]);
            // Clearing toasts first means lastToast() can only be this click's answer, and these
            // local checks answer at once.
            ShadowToast.reset();
            click(root(login), R.id.mBtnLogin);
            // The failure message names the row that failed.
            assertEquals(c[0] + "/" + c[1], c[2], lastToast());
        }
        type(login, R.id.mEditUserName, phone);
        // A well-formed but wrong password passes the local checks, so the refusal comes from the
        // server and has to be awaited.
        type(login, R.id.mEditPassword, "wrong-pass");
        click(root(login), R.id.mBtnLogin);
        waitFor("refusal", () -> "用户名或密码错误".equals(lastToast()));
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        // Nothing is stored after a refused login.
        assertEquals("", UserSharePreferences.getUserName());
    }

    @Test
    public void registerWithTheServersCode() throws Exception {
        String phone = newPhone();
        Activity screen = openFromLogin(R.id.mTextRegister, AccountManagerActivity.TYPE_REGISTER);
        type(screen, R.id.mEditUserName, phone);
        // The code the server sent is read back from its toast and typed into the form.
        String code = requestCode(screen);
        fillRegister(screen, phone, "secret123", "secret123", code);
        click(root(screen), R.id.mBtnConfirm);
        waitFor("register", screen::isFinishing);
        assertEquals("注册成功，请登录", lastToast());
        assertEquals("secret123", server.password(phone));
    }

    @Test
    public void registerChecksFieldsAndShowsTheServersRefusal() throws Exception {
        String phone = newPhone();
        Activity screen = launchAccount(AccountManagerActivity.TYPE_REGISTER);
        // Each row departs from a valid form in one field (or in both password fields together),
        // so the expected message is the one that field triggers.
        String[][] cases = {{phone, "secret123", "secret124", "1", "两次密码输入的不一致"},
                {"", "secret123", "secret123", "1", "用户名或密码不可以为空"}, {phone, "", "", "1", "用户名或密码不可以为空"},
                {phone, "secret123", "secret123", "", "验证码不可以为空"}, {phone.substring(1), "secret123", "secret123", "1", "请输入正确的手机号"},
                {phone, "12345", "12345", "1", "密码长度有问题"}, {phone, "1234567890123456789", "1234567890123456789", "1", "密码长度有问题"}};
        for (String[] c : cases) {
            fillRegister(screen, c[0], c[1], c[2], c[3]);
            assertEquals(String.join("/", c), c[4], clickFor(screen, R.id.mBtnConfirm));
        }
        type(screen, R.id.mEditUserName, "");
        // The code button checks the phone on its own, first with an empty field and then with ten
        // digits.
        assertEquals("请输入手机号", clickFor(screen, R.id.mBtnCode));
        type(screen, R.id.mEditUserName, phone.substring(1));
        assertEquals("请输入正确的手机号", clickFor(screen, R.id.mBtnCode));
        // No code was issued for the rejected number.
        assertNull(server.lastCode(phone.substring(1)));

        type(screen, R.id.mEditUserName, phone);
        // Picks a code that is sure to differ from the real one, so the server refuses it.
        String wrong = "000000".equals(requestCode(screen)) ? "111111" : "000000";
        fillRegister(screen, phone, "secret123", "secret123", wrong);
        click(root(screen), R.id.mBtnConfirm);
        waitFor("refusal", () -> "验证码错误或已失效".equals(lastToast()));
        assertFalse(screen.isFinishing());
        // The account was not created.
        assertNull(server.password(phone));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws Exception {
        String phone = register(newPhone(), "secret123");
        Activity screen = openFromLogin(R.id.mTextForget, AccountManagerActivity.TYPE_FORGET);
        type(screen, R.id.mEditUserName, phone);
        String code = requestCode(screen);
        // The reset form takes only a new password and the code, with no confirmation field.
        type(screen, R.id.mEditPasswordNew, "fresh456");
        type(screen, R.id.mEditCode, code);
        click(root(screen), R.id.mBtnConfirm);
        waitFor("reset", screen::isFinishing);
        assertEquals("密码重置成功", lastToast());
        assertEquals("fresh456", server.password(phone));
    }

    @Test
    public void forgottenPasswordChecksFields() throws Exception {
        String phone = register(newPhone(), "secret123");
        Activity screen = launchAccount(AccountManagerActivity.TYPE_FORGET);
        // The code button is tapped while the phone field is still empty.
        assertEquals("请输入手机号", clickFor(screen, R.id.mBtnCode));
        String[][] cases = {{"", "fresh456", "1", "用户名或密码不可以为空"}, {phone, "", "1", "用户名或密码不可以为空"},
                {phone, "fresh456", "", "验证码不可以为空"}, {phone.substring(1), "fresh456", "1", "请输入正确的手机号"},
                {phone, "12345", "1", "密码长度有问题"}, {phone, "1234567890123456789", "1", "密码长度有问题"}};
        for (String[] c : cases) {
            type(screen, R.id.mEditUserName, c[0]);
            type(screen, R.id.mEditPasswordNew, c[1]);
            type(screen, R.id.mEditCode, c[2]);
            assertEquals(String.join("/", c), c[3], clickFor(screen, R.id.mBtnConfirm));
        }
        // None of the refused attempts changed the stored password.
        assertEquals("secret123", server.password(phone));
    }

    @Test
    public void changePasswordWithTheCodeSentToTheStoredPhone() throws Exception {
        String phone = signedInUser();
        Activity screen = openFromSettings(R.id.mLayoutUpdatePsd, AccountManagerActivity.TYPE_UPDATE_PSD);
        // No phone is typed here: the code goes to the signed-in phone, as the server's last code
        // for that phone confirms.
        String code = requestCode(screen);
        assertEquals(server.lastCode(phone), code);
        // In this mode the old field takes the current password and the confirm field takes the
        // new one.
        type(screen, R.id.mEditPasswordOld, "secret123");
        type(screen, R.id.mEditPasswordConfirm, "newpass456");
        type(screen, R.id.mEditCode, code);
        click(root(screen), R.id.mBtnConfirm);
        waitFor("change", screen::isFinishing);
        assertEquals("密码修改成功", lastToast());
        assertEquals("newpass456", server.password(phone));
    }

    @Test
    public void changePhoneSignsOutAndOpensLogin() throws Exception {
        String phone = signedInUser();
        String newPhone = newPhone();
        Activity screen = openFromSettings(R.id.mLayoutUpdatePhone, AccountManagerActivity.TYPE_UPDATE_PHONE);
        type(screen, R.id.mEditUserNameOld, phone);
        type(screen, R.id.mEditPsd, "secret123");
        type(screen, R.id.mEditUserNameNew, newPhone);
        String code = requestCode(screen);
        type(screen, R.id.mEditCode, code);
        click(root(screen), R.id.mBtnConfirm);
        awaitStarted(LoginActivity.class);
        assertEquals("手机号修改成功,请重新登录!", lastToast());
        assertTrue(screen.isFinishing());
        assertSignedOut();
        // The server now holds the account under the new phone with the same password, and none
        // under the old phone.
        assertEquals("secret123", server.password(newPhone));
        assertNull(server.password(phone));
    }

    @Test
    public void codeRequestsNeedAPhone() throws Exception {
        signedInUser();
        // With the stored phone cleared and nothing typed, both settings modes refuse to send a
        // code.
        UserSharePreferences.setPhone("");
        assertEquals("请输入手机号", clickFor(launchAccount(AccountManagerActivity.TYPE_UPDATE_PSD), R.id.mBtnCode));
        assertEquals("请输入手机号", clickFor(launchAccount(AccountManagerActivity.TYPE_UPDATE_PHONE), R.id.mBtnCode));
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        // While signed out, the settings screen hides the log-out row.
        assertEquals(View.GONE, launch(UserSettingActivity.class).findViewById(R.id.mLayoutExit).getVisibility());
        signedInUser();
        UserSettingActivity settings = launch(UserSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mLayoutExit).getVisibility());
        click(root(settings), R.id.mLayoutExit);
        awaitStarted(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertSignedOut();
    }

    private static View root(Activity activity) {
        // Clicks are dispatched from the activity's content view.
        return activity.findViewById(android.R.id.content);
    }

    private static Activity launchAccount(int type) {
        return launch(AccountManagerActivity.class, new Intent(app(), AccountManagerActivity.class).putExtra("type", type));
    }

    private static Activity openFromLogin(int link, int type) throws Exception {
        click(root(launch(LoginActivity.class)), link);
        // The started intent is followed only after its mode has been checked.
        return follow(awaitType(type));
    }

    private static Activity openFromSettings(int row, int type) throws Exception {
        click(root(launch(UserSettingActivity.class)), row);
        return follow(awaitType(type));
    }

    private static Intent awaitType(int type) throws Exception {
        Intent intent = awaitStarted(AccountManagerActivity.class);
        assertEquals(type, intent.getIntExtra("type", 0));
        return intent;
    }

    /** Taps 获取验证码 and reads the code the server sent back in the toast. */
    private static String requestCode(Activity screen) throws Exception {
        ShadowToast.reset();
        click(root(screen), R.id.mBtnCode);
        waitFor("code", () -> lastToast() != null);
        // The toast carries six digits after 验证码：, and a toast without them fails the test with
        // its own text as the message.
        Matcher matcher = Pattern.compile("验证码：(\\d{6})").matcher(lastToast());
        assertTrue(lastToast(), matcher.find());
        return matcher.group(1);
    }

    /**
     * Reads the toast right after the click without waiting, so it suits only checks that the
     * screen answers synchronously; resetting first keeps an older toast from being returned.
     */
    private static String clickFor(Activity screen, int id) {
        ShadowToast.reset();
        click(root(screen), id);
        return lastToast();
    }

    private static void fillRegister(Activity screen, String phone, String password, String again, String code) {
        type(screen, R.id.mEditUserName, phone);
        type(screen, R.id.mEditPassword, password);
        type(screen, R.id.mEditPasswordConfirm, again);
        type(screen, R.id.mEditCode, code);
    }

    private static void assertSignedOut() {
        // The concatenation equals the empty string only if all four values are empty, and a null
        // would add the text null and fail.
        assertEquals("", UserSharePreferences.getUserName() + UserSharePreferences.getPassword()
                + UserSharePreferences.getPhone() + UserSharePreferences.getName());
    }
}
