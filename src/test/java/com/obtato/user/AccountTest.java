/*
 * Drives the account screens and UserAction against the test backend, checking both what the user
 * sees and what the server stored. Each flow types into fields and clicks views. It then waits on
 * a visible result, such as a toast, a re-enabled button or a finishing activity, before
 * asserting, because requests answer off the main thread. State is confirmed afterwards by logging
 * in again through UserAction or by scanning the server's users array, and the session by
 * BaseApplication.UUID. The social-login authorised data is cleared after every test.
 */
package com.obtato.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.ui.ForgetPwdActivity;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.app.ui.MainActivity;
import com.obtato.user.app.ui.RegisterActivity;
import com.obtato.user.app.ui.ResetPwdActivity;
import com.obtato.user.app.ui.TestActivity;
import com.obtato.user.core.action.ActionCallback;
import com.obtato.user.core.action.AppActions.UserAction;
import com.obtato.user.model.user.UserLoginInfo;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, forgotten password, reset password, UserAction, WeChat / Sina login. */
public class AccountTest extends AppTest {

    @After
    public void unauthorise() {
        UMShareAPI.setAuthorizedData(null);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Records what an ActionCallback is handed: the result, or "res:msg". */
    private static class Answer implements ActionCallback<Object> {
        /**
         * Stays null until a callback arrives, and get polls on it, so a success that hands over
         * null as its result would never end the wait and would time out.
         */
        Object got;

        @Override
        public void onSuccess(Object result) {
            got = result;
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            // Failures become one string; for example, code 0 with message 请先登录 gives "0:请先登录",
            // which the tests compare against directly.
            got = errorCode + ":" + msg;
        }

        Object get() throws Exception {
            waitUntil(() -> got != null);
            return got;
        }
    }

    /**
     * The raw ActionCallback cast lets an Answer typed on Object be passed to userLogin. The
     * result is a UserLoginInfo on success or the "code:msg" string on failure.
     */
    private static Object loginAnswer(String name, String password) throws Exception {
        Answer a = new Answer();
        new UserAction().userLogin(name, password, "test", (ActionCallback) a);
        return a.get();
    }

    /**
     * Scans the users array in order and returns the first user whose field, read as a string,
     * equals value. Users lacking the field are skipped, and null comes back when none match.
     */
    private static JsonElement user(String field, String value) {
        for (JsonElement u : server.db().getAsJsonArray("users")) {
            JsonElement v = u.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Set by registerScreen so the register test can check afterwards that the login screen
     * finished as well.
     */
    private LoginActivity login;

    /**
     * Stops before typing the code so each caller supplies a right or wrong one. It waits for the
     * code-sent toast so the server holds a code before verifyCode is read.
     */
    private RegisterActivity registerScreen(String phone) throws Exception {
        login = launch(LoginActivity.class);
        click(login, R.id.btn_login_register);
        RegisterActivity reg = launch(RegisterActivity.class, nextStarted());
        type(reg, R.id.edit_register_phone, phone);
        click(reg, R.id.tv_register_getcode);
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        type(reg, R.id.edit_register_username, "newbie");
        type(reg, R.id.edit_register_password, "pw1234");
        return reg;
    }

    @Test
    public void registerLogsInAndLoginScreenOpensMain() throws Exception {
        final RegisterActivity reg = registerScreen("13900000009");
        type(reg, R.id.edit_register_code, server.verifyCode("13900000009"));
        click(reg, R.id.tv_register_register);
        // A successful register finishes both screens, opens the main screen and stores a session
        // whose uuid matches a fresh login with the new name and password.
        waitUntil(reg::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(((UserLoginInfo) loginAnswer("newbie", "pw1234")).getUuid(), BaseApplication.UUID);
    }

    @Test
    public void wrongVerifyCodeRegistersNobody() throws Exception {
        final RegisterActivity reg = registerScreen("13900000009");
        // Appending a digit makes the code wrong whatever it was. The register button becoming
        // enabled again marks the request as answered.
        type(reg, R.id.edit_register_code, server.verifyCode("13900000009") + "1");
        click(reg, R.id.tv_register_register);
        waitUntil(() -> reg.findViewById(R.id.tv_register_register).isEnabled());
        assertEquals("验证码错误", lastToast());
        assertNull(user("username", "newbie"));
        assertNull(BaseApplication.UUID);
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login_forgetpwd);
        final ForgetPwdActivity forget = launch(ForgetPwdActivity.class, nextStarted());
        type(forget, R.id.edit_forget_phone, "13800000000");
        click(forget, R.id.tv_forget_getcode);
        // No toast is awaited here; the server holding a code for the number shows the request
        // arrived.
        waitUntil(() -> server.verifyCode("13800000000") != null);
        type(forget, R.id.edit_forget_code, server.verifyCode("13800000000"));
        click(forget, R.id.tv_forget_next);
        waitUntil(() -> forget.findViewById(R.id.lin_forget_newpwd).getVisibility() == View.VISIBLE);
        type(forget, R.id.edit_forget_password, "654321");
        click(forget, R.id.tv_forget_submit);
        waitUntil(forget::isFinishing);
        assertEquals("密码已修改", lastToast());
        // The old password now fails with code 0, and the new one logs in as user "1".
        assertEquals("0:用户名或密码错误", loginAnswer("demo", "123456"));
        assertEquals("1", ((UserLoginInfo) loginAnswer("demo", "654321")).getUser_id());
    }

    @Test
    public void resetPasswordNeedsTheOldOne() throws Exception {
        // Resetting needs a session, so the demo user logs in first. The reset entry is then found
        // by its label text, taking the first match.
        login();
        TestActivity test = launch(TestActivity.class);
        ArrayList<View> found = new ArrayList<>();
        test.getWindow().getDecorView().findViewsWithText(found, test.getString(R.string.test_reset_password), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        final ResetPwdActivity reset = launch(ResetPwdActivity.class, nextStarted());
        type(reset, R.id.edit_resetpwd_old, "wrong");
        type(reset, R.id.edit_resetpwd_new, "abcdef");
        type(reset, R.id.edit_resetpwd_confirm, "abcdef");
        click(reset, R.id.tv_resetpwd_submit);
        // A wrong old password leaves the screen open, so the same screen is reused with the right
        // one.
        waitUntil(() -> "原密码错误".equals(lastToast()));
        type(reset, R.id.edit_resetpwd_old, "123456");
        click(reset, R.id.tv_resetpwd_submit);
        waitUntil(reset::isFinishing);
        assertEquals("0:用户名或密码错误", loginAnswer("demo", "123456"));
        assertTrue(loginAnswer("demo", "abcdef") instanceof UserLoginInfo);
    }

    @Test
    public void userActionHandsOnSuccessOrServersResAndMsg() throws Exception {
        Answer edit = new Answer();
        Answer anonymous = new Answer();
        Answer register = new Answer();
        // Three calls are started together and read in turn: an edit with a session uuid, one with
        // none, and a register with a bad code. Each Answer waits on its own result.
        new UserAction().userEdit("uuid-demo-1", "小欧二", "13800000000", "3;7;", 1, "", edit);
        new UserAction().userEdit(null, "x", "", "", 1, "", anonymous);
        new UserAction().userRegister("demo2", "13800000009", "x", "phone", "", "", 0, register);
        // Success shows as anything but a "code:msg" string, and the stored nickname is then
        // confirmed through a fresh login.
        assertFalse(edit.get() instanceof String);
        assertEquals("小欧二", ((UserLoginInfo) loginAnswer("demo", "123456")).getNickname());
        assertEquals("0:请先登录", anonymous.get());
        assertEquals("0:验证码错误", register.get());
    }

    @Test
    public void wechatAndSinaSignInLogInThroughTheServer() throws Exception {
        // Authorised data is set before each launch so the sign-in click finds it; the same map is
        // cleared and refilled between the two platforms.
        Map<String, String> data = new HashMap<>();
        data.put("openid", "wx-openid-1");
        data.put("access_token", "tok");
        UMShareAPI.setAuthorizedData(data);
        final LoginActivity wechat = launch(LoginActivity.class);
        click(wechat, R.id.img_login_wechat);
        waitUntil(wechat::isFinishing);
        // The server keeps a user keyed by wechat_openid, and that user's uuid must become the
        // session.
        String wechatUuid = user("wechat_openid", "wx-openid-1").getAsJsonObject().get("uuid").getAsString();
        assertEquals(wechatUuid, BaseApplication.UUID);

        data.clear();
        data.put("uid", "wb-uid-1");
        data.put("access_token", "tok");
        UMShareAPI.setAuthorizedData(data);
        final LoginActivity sina = launch(LoginActivity.class);
        click(sina, R.id.img_login_sina);
        waitUntil(sina::isFinishing);
        assertEquals(user("weibo_uid", "wb-uid-1").getAsJsonObject().get("uuid").getAsString(), BaseApplication.UUID);
        // The Weibo sign-in yields a different user, so the session uuid changes.
        assertFalse(wechatUuid.equals(BaseApplication.UUID));
    }
}
