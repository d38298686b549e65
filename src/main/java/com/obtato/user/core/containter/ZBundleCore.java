package com.obtato.user.core.containter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the source screens' bundles while the screens they opened run, and passes the results
 * those screens report to the source callbacks.
 */
public class ZBundleCore {

    private static final ZBundleCore instance = new ZBundleCore();

    // Source bundles in flight, the latest last.
    private final List<ZBundle> sources = new ArrayList<>();

    public static ZBundleCore getInstance() {
        return instance;
    }

    /**
     * Keeps the bundle of a screen that started its target elsewhere; only targets registered in
     * ZBundleConfig.bundleMap take part.
     */
    public void goNostartActivity(ZBundle zBundle, Class<? extends Activity> target) {
        if (ZBundleConfig.bundleMap.contains(target)) {
            sources.remove(zBundle);
            sources.add(zBundle);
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
        sources.remove(source);
        deliver(code, zBundle, source);
    }

    // The bundle of an opened screen stands for the latest source; a source's bundle for itself.
    private ZBundle source(ZBundle zBundle) {
        return sources.isEmpty() || sources.contains(zBundle) ? zBundle : sources.get(sources.size() - 1);
    }

    private void deliver(int code, ZBundle from, ZBundle source) {
        if (source.getCallback() != null) {
            source.getCallback().onComplete(code, from.getBundle());
        }
    }
}
