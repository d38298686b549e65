/*
 * Declares the version check and the package download, which reports progress through a
 * ProgressCallback instead of a NetWorkCallback.
 */
package com.obtato.user.api.netXutils.Apis;

import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.ProgressCallback;

public interface VersionApi extends BaseApi {
    void getVersion(NetWorkCallback callback);

    void downLoadApk(String savePath, ProgressCallback callback);
}
