/*
 * Abstract listener that receives an integer result code and a Bundle.
 */
package com.obtato.user.core.containter;

import android.os.Bundle;

abstract public class ZBundleCallback {
    public abstract void onComplete(int code, Bundle result);
}
