package com.obtato.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtato.server.BackendServer;
import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.common.AccountDataRepo;
import com.obtato.user.app.ui.LoginActivity;
import com.obtato.user.model.user.UserLoginInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, each test from the seed and logged out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Started before any Url class loads, so the app's base URL points at it. */
    protected static final BackendServer server = BackendServer.start();

    @Before
    public void startClean() {
        server.reset();
        AccountDataRepo.instance.remove();
        BaseApplication.UUID = null;
    }

    /** Idles the main looper until cond holds: xUtils answers from its own threads. */
    protected static void waitUntil(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the demo user in as LoginActivity does: the server's answer stored by AccountDataRepo. */
    protected static void login() throws Exception {
        final Object[] done = new Object[1];
        new UserApiImpl().userLogin("demo", "123456", "test", new NetWorkCallback<UserLoginInfo>() {
            @Override
            public void apiRequestSuccess(ApiResContent<UserLoginInfo> apiResponse) {
                AccountDataRepo.instance.login(apiResponse.getExtra());
                done[0] = apiResponse;
            }

            @Override
            public void apiRequestFail(String code, String message) {
                done[0] = message;
            }
        });
        waitUntil(() -> done[0] != null);
    }

    /** Logs the demo user in on the login screen that the intent opens, as a user does. */
    protected static LoginActivity loginOnScreen(Intent intent) {
        LoginActivity login = launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_login).performClick();
        return login;
    }

    /** The HTTP status that url answers with. */
    protected static int status(String url) throws IOException {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the screen the app opened last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Data rows of a pull-to-refresh list (its ListView carries a header and a footer). */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
