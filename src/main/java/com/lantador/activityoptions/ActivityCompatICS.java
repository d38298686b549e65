package com.lantador.activityoptions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with scene-transition options carried in its intent.
 */
public class ActivityCompatICS {

    /**
     * Puts the options into the intent and starts it without the system animation, so the target
     * runs its own transition.
     */
    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        intent.putExtra(ActivityOptionsCompatICS.KEY_OPTIONS, options);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
