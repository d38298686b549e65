package com.obtato.user.app.base;

import android.app.Application;
import android.content.Context;

import com.obtato.user.app.common.AccountDataRepo;

import org.xutils.x;

/**
 * The application: keeps the context for the data repos, starts xUtils and restores the logged-in
 * UUID.
 */
public class BaseApplication extends Application {

    /**
     * The logged-in user's UUID, null when logged out.
     */
    public static String UUID;

    private static Context appContext;
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        // Set first: the data repos read it when their classes load.
        appContext = this;
        instance = this;
        super.onCreate();
        x.Ext.init(this);
        UUID = AccountDataRepo.instance.getUUID();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public Account getAccount() {
        return AccountDataRepo.instance.getAccount();
    }
}
