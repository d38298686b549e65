package com.obtato.user.ronyun.activity;

import android.content.Context;

import com.obtato.user.core.utils.LogUtil;

import io.rong.imkit.RongIM;

/**
 * Connects the chat service with the user's token and hands back the chat user id.
 */
public class RongyunUtils {

    public interface CallBackUid {
        void back(String userid);
    }

    public static void connect(String token, Context context, final CallBackUid callBackUid) {
        RongIM.connect(token, new RongIM.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                callBackUid.back(userId);
            }

            @Override
            public void onError(String code) {
                LogUtil.e("RongIM connect", code);
            }
        });
    }
}
