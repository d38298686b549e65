/*
 * Wraps the inherited user requests (login, register, edit) so that each reports through an
 * ActionCallback instead of a NetWorkCallback. Each wrapper passes its arguments to the inherited
 * overload with an anonymous NetWorkCallback, which sorts the outcome three ways. A transport
 * failure forwards the given error code and message. A response whose isSuccess is false forwards
 * the response's res and msg. A successful response passes its extra payload to onSuccess.
 */
package com.obtato.user.core.action.AppActions;

import android.content.Context;

import com.obtato.user.api.netXutils.ApiImpls.UserApiImpl;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.core.action.ActionCallback;
import com.obtato.user.model.user.UserEdit;
import com.obtato.user.model.user.UserInfo;

/**
 * 各个接口请求成功或者失败的回调
 */
public class UserAction extends UserApiImpl {
    private Context context;

    /**
     * Turns a server-side rejection into onFailure, using the response's res field as the error
     * code.
     */
    private void backError(ActionCallback actionCallback, ApiResContent apiResContent) {
        actionCallback.onFailure(apiResContent.getRes(), apiResContent.getMsg());
    }

    public void userLogin(String username, String password, String deviceToken, final ActionCallback<UserInfo> actionCallback) {
        // This resolves to the inherited overload because the last argument is a NetWorkCallback,
        // so the call does not recurse.
        userLogin(username, password, deviceToken, new NetWorkCallback<UserInfo>() {
            @Override
            public void apiRequestSuccess(ApiResContent<UserInfo> apiResponse) {
                if (apiResponse.isSuccess()) {
                    actionCallback.onSuccess(apiResponse.getExtra());
                } else {
                    backError(actionCallback, apiResponse);
                }
            }

            @Override
            public void apiRequestFail(String errorCode, String msg) {
                actionCallback.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Raw types are used here, so the registration payload reaches onSuccess without a declared
     * type.
     */
    public void userRegister(String username, String telephone, String password, String type, String verify, String slogan, int gender, final ActionCallback actionCallback) {
        userRegister(username, telephone, password, type, verify, slogan, gender, new NetWorkCallback() {
            @Override
            public void apiRequestSuccess(ApiResContent apiResponse) {
                if (apiResponse.isSuccess()) {
                    actionCallback.onSuccess(apiResponse.getExtra());
                } else {
                    backError(actionCallback, apiResponse);
                }
            }

            @Override
            public void apiRequestFail(String errorCode, String msg) {
                actionCallback.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * The response is typed as UserEdit, but the caller's callback is raw, so the UserEdit extra
     * is delivered untyped.
     */
    public void userEdit(String uuid, String nickname, String information, String tag, int gender, String headimg, final ActionCallback actionCallback) {
        userEdit(uuid, nickname, information, tag, gender, headimg, new NetWorkCallback<UserEdit>() {
            @Override
            public void apiRequestSuccess(ApiResContent<UserEdit> apiResponse) {
                if (apiResponse.isSuccess()) {
                    actionCallback.onSuccess(apiResponse.getExtra());
                } else {
                    backError(actionCallback, apiResponse);
                }
            }

            @Override
            public void apiRequestFail(String errorCode, String msg) {
                actionCallback.onFailure(errorCode, msg);
            }
        });
    }
}
