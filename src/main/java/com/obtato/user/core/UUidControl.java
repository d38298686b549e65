/*
 * Reads the login id held in the static BaseApplication.UUID; when it is null, both overloads open
 * the login screen but return right away without waiting for login to finish.
 */
package com.obtato.user.core;

import android.app.Activity;
import android.content.Intent;

import com.obtato.user.app.base.BaseActivity;
import com.obtato.user.app.base.BaseApplication;
import com.obtato.user.app.ui.LoginActivity;

/**
 * 读取BaseApplication中的UUID
 * 若不存在，则登陆
 * 若存在，则返回UUID
 */
public class UUidControl {

    public static String getUUid(BaseActivity baseActivity){
        if (BaseApplication.UUID == null){
            baseActivity.nextActivity(LoginActivity.class);
        }
        return BaseApplication.UUID;
    }

    /**
     * Unlike the BaseActivity overload, this one returns "" instead of null while login is
     * pending.
     */
    public static String getUUid(Activity activity){
        if (BaseApplication.UUID == null){
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        return BaseApplication.UUID == null ? "" : BaseApplication.UUID;
    }
}
