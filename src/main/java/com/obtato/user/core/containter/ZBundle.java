package com.obtato.user.core.containter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Carrier between a screen and ZBundleCore: the screen it belongs to, the callback that hears the
 * results, and the result data handed to that callback.
 */
public class ZBundle {

    private final Activity ui;
    private final Bundle bundle = new Bundle();
    private ZBundleCallback callback;

    public ZBundle(Activity ui) {
        this.ui = ui;
    }

    public Activity getUi() {
        return ui;
    }

    public void setCallback(ZBundleCallback callback) {
        this.callback = callback;
    }

    ZBundleCallback getCallback() {
        return callback;
    }

    /**
     * The result data passed to the callback along with the code.
     */
    public Bundle getBundle() {
        return bundle;
    }
}
