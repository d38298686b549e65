/*
 * Callback that receives either a typed result or an error code with a message.
 */
package com.obtato.user.core.action;

public interface ActionCallback<T> {

    void onSuccess(T result);

    void onFailure(String errorCode, String msg);
}
