/*
 * Stores blocked channels in a private preferences file named blocked_channels, one entry per
 * channel with its id as key and its name as value.
 */
package com.dortevo.smartyoutubetv2.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class BlockedChannelData {
    private final SharedPreferences mPrefs;

    private BlockedChannelData(Context context) {
        mPrefs = context.getSharedPreferences("blocked_channels", Context.MODE_PRIVATE);
    }

    public static BlockedChannelData instance(Context context) {
        return new BlockedChannelData(context);
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }

    public void addChannel(String channelId, String channelName) {
        // A repeated id overwrites the earlier name.
        mPrefs.edit().putString(channelId, channelName).apply();
    }
}
