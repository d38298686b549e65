/*
 * Holds the result codes passed to ZBundleCallback.onComplete and a static list of registered
 * Activity classes.
 */
package com.obtato.user.core.containter;

import android.app.Activity;

import com.obtato.user.app.ui.TestActivity;

import java.util.ArrayList;

public class ZBundleConfig {

    //执行成功
    public static final int RESULT_OK = 0x00000000;
    //执行失败
    public static final int RESULT_FAILED = 0x00000001;
    //动画中加载的View提前显示
    public static final int RESULT_VISIABEL = 0x00000002;
    //动画中加载的View提前不显示
    public static final int RESULT_INVISIABLE = 0x00000003;


    /**
     * 注册Activity
     */
    public static ArrayList<Class<? extends Activity>> bundleMap = new ArrayList<>();

    static {
        // Runs once when the class loads, so the list already holds TestActivity before any code
        // reads it.
        bundleMap.add(TestActivity.class);
    }

}
