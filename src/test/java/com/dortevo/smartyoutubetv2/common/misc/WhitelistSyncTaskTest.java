/*
 * Tests WhitelistSyncTask under Robolectric against a local MockWebServer, checking the status
 * text, sync time and channels it writes to preferences. Each case stores a dashboard URL, starts
 * a sync, then polls until the status is no longer "Syncing...".
 */
package com.dortevo.smartyoutubetv2.common.misc;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhitelistSyncTaskTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    private final SharedPreferences mChannels = mContext.getSharedPreferences("blocked_channels", 0);
    private final MockWebServer mServer = new MockWebServer();

    private String sync(String url) throws Exception {
        // commit writes synchronously, so the URL is stored before the sync reads it.
        mPrefs.edit().putString("dashboard_url", url).commit();
        WhitelistSyncTask.sync(mContext);
        // Waits at most 200 times 50 ms, about 10 seconds, because the result is written
        // asynchronously; a status other than "Syncing..." ends the loop at once.
        for (int i = 0; i < 200 && "Syncing...".equals(mPrefs.getString("last_sync_status", null)); i++) {
            Thread.sleep(50);
        }
        return mPrefs.getString("last_sync_status", null);
    }

    /**
     * Each call queues one response, and the server answers requests in queue order.
     */
    private String serve(int code, String body) throws Exception {
        mServer.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        return sync(mServer.url("/").toString());
    }

    @Test
    public void syncReplacesStoredChannels() throws Exception {
        // Sets the ID that Utils.getUniqueId reads, so the request carries device_id=tv1.
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "tv1");
        assertEquals("Success. Channels: 2", serve(200, "{\"whitelist\":["
                + "{\"channel_id\":\"a\",\"channel_name\":\"A\"},{\"channel_id\":\"b\",\"channel_name\":\"B\"}]}"));
        assertEquals("{a=A, b=B}", mChannels.getAll().toString());
        assertNotNull(mPrefs.getString("last_sync_time", null));
        // device_name is manufacturer and model, both "robolectric" here, joined by a space
        // encoded as %20.
        assertEquals("/api/whitelist/?device_id=tv1&device_name=robolectric%20robolectric", mServer.takeRequest().getPath());
    }

    @Test
    public void failuresSetStatus() throws Exception {
        // A blank URL counts as unset, and no sync time is written.
        assertEquals("Dashboard URL not set", sync(" "));
        assertNull(mPrefs.getString("last_sync_time", null));

        assertTrue(sync("dashboard").startsWith("Failed: "));
        assertEquals("HTTP error: 500", serve(500, ""));

        mChannels.edit().putString("old", "Old").commit();
        // An entry without channel_name fails parsing, yet the seeded "old" entry is expected to
        // be gone, so stored channels are cleared before parsing.
        assertTrue(serve(200, "{\"whitelist\":[{\"channel_id\":\"b\"}]}").startsWith("Parse error: "));
        assertTrue(mChannels.getAll().isEmpty());

        // With the server shut down the request cannot connect.
        mServer.shutdown();
        assertTrue(sync(mServer.url("/").toString()).startsWith("Failed: "));
    }
}
