/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit): no chat server is reached. connect() answers with
 * the user id its token names (the backend stand-in issues tokens "token_<userId>"); starting a chat
 * opens no screen and only keeps its target and title (getLastChatTarget / getLastChatTitle, for tests).
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.CSCustomServiceInfo;

/**
 * The chat service: connects the user and starts chats.
 */
public class RongIM {

    private static final String TOKEN_PREFIX = "token_";
    private static final RongIM instance = new RongIM();
    private static String lastChatTarget;
    private static String lastChatTitle;

    public interface ConnectCallback {
        void onSuccess(String userId);

        void onError(String code);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Test hook: the target id of the last chat started (seller or service id), or null. */
    public static String getLastChatTarget() {
        return lastChatTarget;
    }

    /** Test hook: the title of the last chat started, or null. */
    public static String getLastChatTitle() {
        return lastChatTitle;
    }

    /** Answers on the main thread: onSuccess with the id after "token_", else onError. */
    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length())
                    callback.onSuccess(token.substring(TOKEN_PREFIX.length()));
                else
                    callback.onError("TOKEN_INCORRECT");
            }
        });
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        lastChatTarget = targetId;
        lastChatTitle = title;
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
        lastChatTarget = customServiceId;
        lastChatTitle = title;
    }
}
