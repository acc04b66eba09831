// Stand-in for the app's shared utils library.
package com.dortevo.sharedutils.helpers;

import android.os.Build;

public class Helpers {
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
