/*
 * Declares system calls for reporting an exception, fetching bullet-screen items by type, and a
 * launch call keyed by a device id.
 */
package com.obtato.user.api.netXutils.Apis;

import com.obtato.user.api.netXutils.NetWorkCallback;

/**
 * 系统相关接口
 */
public interface SystemApi extends BaseApi {

    void systemAddExecption(String call, String address, NetWorkCallback callback);

    void systemBulletScreen(int type, NetWorkCallback netWorkCallback);

    //启动接口
    void systemLaunch(String deviceId, NetWorkCallback netWorkCallback);

}
