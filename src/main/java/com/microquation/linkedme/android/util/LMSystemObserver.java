/*
 * Queries device, OS, network and app details behind one interface. Most getters return a single
 * String, boolean or int, such as identifiers, hardware presence flags or version data. The rest
 * return screen metrics as DisplayMetrics and installed apps as a JSONArray.
 */
package com.microquation.linkedme.android.util;

import android.util.DisplayMetrics;
import android.util.Pair;

import org.json.JSONArray;

public interface LMSystemObserver {
    String getAdvertisingId();

    String getAndroidId();

    String getAppVersion();

    boolean getBluetoothPresent();

    String getBluetoothVersion();

    String getCarrier();

    String getFingerPrint();

    String getIMEI();

    boolean getLATValue();

    JSONArray getListOfApps();

    String getMAC();

    boolean getNFCPresent();

    String getOS();

    int getOSVersion();

    String getOSVersionString();

    String getPhoneBrand();

    String getPhoneModel();

    DisplayMetrics getScreenDisplay();

    String getSerialNumber();

    boolean getTelephonePresent();

    String getURIScheme();

    /**
     * An overload of getURIScheme that takes a package name as input.
     */
    String getURIScheme(String packageName);

    String getUniqueID(boolean debug);

    /**
     * Returns the unique ID paired with an Integer, where getUniqueID returns the ID alone.
     */
    Pair<String, Integer> getUniqueIDAndType(boolean debug);

    /**
     * Takes an updatePrefs flag and returns the update state as an int.
     */
    int getUpdateState(boolean updatePrefs);

    boolean getWifiConnected();

    boolean hasRealHardwareId();

    boolean isSimulator();
}
