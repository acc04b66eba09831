/*
 * Wraps the default shared preferences to read the dashboard URL and record the time and status of
 * the last sync, each under a fixed key that the test also reads directly.
 */
package com.dortevo.smartyoutubetv2.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    private final SharedPreferences mPrefs;

    private AppPrefs(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPrefs instance(Context context) {
        return new AppPrefs(context);
    }

    public String getDashboardUrl() {
        // Gives null when no URL has been saved.
        return mPrefs.getString("dashboard_url", null);
    }

    public void setLastSyncTime(String time) {
        mPrefs.edit().putString("last_sync_time", time).apply();
    }

    public void setLastSyncStatus(String status) {
        mPrefs.edit().putString("last_sync_status", status).apply();
    }
}
