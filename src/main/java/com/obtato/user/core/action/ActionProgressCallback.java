/*
 * Progress listener for start, finish, failure, and loading updates that report a count, the
 * current value and a direction flag.
 */
package com.obtato.user.core.action;

public interface ActionProgressCallback {

    void onStart();

    void onFinish();

    void onFail(String code, String msg);

    void onLoading(long count, long current, boolean isDown);
}
