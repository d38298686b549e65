/*
 * Implements the version calls through the HttpAccess instance inherited from BaseApi. The version
 * query is parsed into a typed response, and the package download writes to a local path while
 * reporting progress.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.AppConfig;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.VersionApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;
import com.obtato.user.api.netXutils.urls.VersionUrl;
import com.obtato.user.model.VersionModel;

import java.lang.reflect.Type;

public class VersionApiImpl implements VersionApi {
    @Override
    public void getVersion(NetWorkCallback callback) {
        // The anonymous TypeToken subclass keeps the full generic type ApiResContent<VersionModel>
        // at runtime, which a plain class literal would erase.
        Type type = new TypeToken<ApiResContent<VersionModel>>() {
        }.getType();
        httpAccess.getAsyn(VersionUrl.Url_version, type, callback);
    }

    @Override
    public void downLoadApk(String savePath, ProgressCallback callback) {
        httpAccess.downLoadFileAsyn(AppConfig.APK_DOWNLOAD_URL, savePath, callback);
    }


}
