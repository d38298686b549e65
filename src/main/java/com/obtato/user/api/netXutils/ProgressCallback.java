package com.obtato.user.api.netXutils;

/**
 * Progress of an upload or download, called on the main thread.
 */
public interface ProgressCallback {

    void onStart();

    void onLoading(long total, long current, boolean isDownloading);

    /**
     * An upload hands over the raw JSON answer, a download the path of the saved file.
     */
    void onSuccess(String result);

    void onFail(String code, String msg);

    void onFinish();
}
