package com.lantador.activityoptions;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;

/**
 * Options for a shared-view scene transition: the screen rect of each shared source view and the
 * id of the view that shows it in the target.
 */
public class ActivityOptionsCompatICS {

    /**
     * Intent extra that carries the options bundle.
     */
    public static final String KEY_OPTIONS = "com.lantador.activityoptions.options";
    static final String KEY_RECTS = "com.lantador.activityoptions.rects";
    static final String KEY_IDS = "com.lantador.activityoptions.ids";

    private final ArrayList<Rect> rects = new ArrayList<>();
    private final int[] ids;

    private ActivityOptionsCompatICS(Pair<View, Integer>[] views) {
        ids = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            View view = views[i].first;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rects.add(new Rect(location[0], location[1],
                    location[0] + view.getWidth(), location[1] + view.getHeight()));
            ids[i] = views[i].second;
        }
    }

    @SafeVarargs
    public static ActivityOptionsCompatICS makeSceneTransitionAnimation(Activity activity, Pair<View, Integer>... views) {
        return new ActivityOptionsCompatICS(views);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_RECTS, rects);
        bundle.putIntArray(KEY_IDS, ids);
        return bundle;
    }

    /**
     * The source rects carried by an options bundle.
     */
    public static ArrayList<Rect> getRects(Bundle options) {
        return options.getParcelableArrayList(KEY_RECTS);
    }

    /**
     * The target view ids carried by an options bundle, in the order of the rects.
     */
    public static int[] getIds(Bundle options) {
        return options.getIntArray(KEY_IDS);
    }
}
