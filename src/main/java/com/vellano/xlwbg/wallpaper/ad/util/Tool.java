/*
 * Returns a device identifier string, trying the telephony id first and falling back to the secure
 * settings id.
 */
package com.vellano.xlwbg.wallpaper.ad.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Tool {

    /**
     * The device's IMEI where the system gives it; else (no permission, or Android 10 and later)
     * the device's ANDROID_ID.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // Without phone-state permission this throws SecurityException, which is logged so the
            // fallback still runs.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Logger.outPut("Tool", e.toString());
        }
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }
}
