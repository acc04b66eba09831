/*
 * Returns the device's Android ID from secure settings, used as a per-device identifier.
 */
package com.dortevo.smartyoutubetv2.common.utils;

import android.content.Context;
import android.provider.Settings;

public class Utils {
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
