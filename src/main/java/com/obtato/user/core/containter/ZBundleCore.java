package com.obtato.user.core.containter;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the source screens' bundles while their target screens run, and passes the targets'
 * results to the source callbacks.
 */
public class ZBundleCore {

    private static final ZBundleCore instance = new ZBundleCore();

    // Source bundle in flight, by the target activity class it opened.
    private final Map<Class<? extends Activity>, ZBundle> bundles = new HashMap<>();

    public static ZBundleCore getInstance() {
        return instance;
    }

    /**
     * Records the bundle for a target that was started elsewhere; only targets registered in
     * ZBundleConfig.bundleMap are kept.
     */
    public void goNostartActivity(ZBundle zBundle, Class<? extends Activity> target) {
        if (ZBundleConfig.bundleMap.contains(target)) {
            bundles.put(target, zBundle);
        }
    }

    /**
     * Passes the code to the source callback and keeps the bundle in flight.
     */
    public void onCompleteNoremove(int code, ZBundle zBundle) {
        deliver(code, zBundle, source(zBundle));
    }

    /**
     * Passes the code to the source callback and ends the bundle's flight.
     */
    public void onComplete(int code, ZBundle zBundle) {
        ZBundle source = source(zBundle);
        bundles.values().remove(source);
        deliver(code, zBundle, source);
    }

    // A target's bundle stands for the source that opened its class; any other bundle for itself.
    private ZBundle source(ZBundle zBundle) {
        ZBundle source = bundles.get(zBundle.getUi().getClass());
        return source != null ? source : zBundle;
    }

    private void deliver(int code, ZBundle from, ZBundle source) {
        if (source.getCallback() != null) {
            source.getCallback().onComplete(code, from.getBundle());
        }
    }
}
