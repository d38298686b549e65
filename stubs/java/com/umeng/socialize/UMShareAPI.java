/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize): no platform app is installed, so sign-in
 * answers onCancel, as the SDK does when the user backs out. A test may set the data an authorised
 * platform hands back (setAuthorizedData); sign-in then answers onComplete with it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a platform and fetches its user info.
 */
public class UMShareAPI {

    private static final int ACTION_AUTH = 0;
    private static final int ACTION_INFO = 1;
    private static UMShareAPI instance;
    private static Map<String, String> authorizedData;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Test hook: the data (e.g. uid or openid, access_token) every later sign-in answers with through
     * onComplete; null goes back to answering onCancel.
     */
    public static void setAuthorizedData(Map<String, String> data) {
        authorizedData = data;
    }

    public static UMShareAPI get(Context context) {
        if (instance == null)
            instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTH, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_INFO, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = authorizedData == null ? null : new HashMap<>(authorizedData);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null)
                    listener.onCancel(platform, action);
                else
                    listener.onComplete(platform, action, data);
            }
        });
    }
}
