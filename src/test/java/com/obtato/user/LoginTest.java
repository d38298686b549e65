/*
 * Drives the password login screen under Robolectric. loginAs fills both fields, taps the login
 * button and checks that the button turns disabled at once; each test then waits on the outcome. A
 * right password finishes the screen and fills the global UUID and the account repository. A wrong
 * one enables the button again and leaves UUID null. The last test reaches the listener field by
 * reflection and feeds it a completed authorization that has a null data map.
 */
package com.obtato.user;

import android.widget.EditText;

import com.obtato.user.app.base.Account;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.ui.LoginActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Password login. */
public class LoginTest extends AppTest {

    private LoginActivity loginAs(String name, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        // The click disables the button before any answer arrives. The wrong-password test relies
        // on this, because the button turning enabled again is its sign that the answer came back.
        assertFalse(login.findViewById(R.id.btn_login_login).isEnabled());
        return login;
    }

    @Test
    public void rightPasswordStoresAccountAndUuid() throws Exception {
        final LoginActivity login = loginAs("demo", "123456");
        waitUntil(login::isFinishing);
        assertEquals("uuid-demo-1", BaseApplication.UUID);
        // The test waits for user_id rather than reading it once. This copes with the account
        // being stored later than the moment the screen starts finishing.
        waitUntil(() -> "1".equals(AccountDataRepo.instance.getAccount().user_id));
        Account account = AccountDataRepo.instance.getAccount();
        assertEquals("13800000000", account.phone);
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEnablesButton() throws Exception {
        final LoginActivity login = loginAs("demo", "wrong");
        waitUntil(() -> login.findViewById(R.id.btn_login_login).isEnabled());
        assertEquals("用户名或密码错误", lastToast());
        assertNull(BaseApplication.UUID);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void signInCompletedWithoutDataIsToldAsFailed() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // The share SDK may complete an authorization without a data map.
        Field listener = LoginActivity.class.getDeclaredField("umAuthListener");
        // setAccessible lets the test read the field whatever its declared access.
        listener.setAccessible(true);
        ((UMAuthListener) listener.get(login)).onComplete(SHARE_MEDIA.WEIXIN, 0, null);
        // A null map must end in the failure toast and keep the screen open.
        assertEquals("授权失败", lastToast());
        assertFalse(login.isFinishing());
    }
}
