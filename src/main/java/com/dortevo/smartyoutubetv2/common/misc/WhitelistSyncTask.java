/*
 * Fetches a channel whitelist from a configured dashboard server and stores it as the app's
 * channel list, reporting progress through a sync status string in AppPrefs. sync checks the URL,
 * records the start time, and builds a GET request carrying the device id and name. The request
 * goes to the shared OkHttp client, and its callback either parses the JSON reply into
 * BlockedChannelData or writes a failure status.
 */
package com.dortevo.smartyoutubetv2.common.misc;

import android.content.Context;
import android.net.Uri;

import com.dortevo.sharedutils.helpers.Helpers;
import com.dortevo.sharedutils.okhttp.OkHttpManager;
import com.dortevo.smartyoutubetv2.common.prefs.AppPrefs;
import com.dortevo.smartyoutubetv2.common.prefs.BlockedChannelData;
import com.dortevo.smartyoutubetv2.common.utils.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhitelistSyncTask {
    public static void sync(Context context) {
        String baseUrl = AppPrefs.instance(context).getDashboardUrl();
        // A blank or whitespace-only URL ends the sync before the time stamp is written, so the
        // last sync time keeps its previous value.
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            AppPrefs.instance(context).setLastSyncStatus("Dashboard URL not set");
            return;
        }

        // These are written before the request is sent, so the status reads "Syncing..." until a
        // callback replaces it.
        AppPrefs.instance(context).setLastSyncTime(DateFormat.getDateTimeInstance().format(new Date()));
        AppPrefs.instance(context).setLastSyncStatus("Syncing...");

        String deviceId = Utils.getUniqueId(context);
        String deviceName = Helpers.getDeviceName();
        String encodedDeviceName = Uri.encode(deviceName);
        
        // A slash is added only when the base lacks one, and only the device name is
        // percent-encoded.
        String url = baseUrl + (baseUrl.endsWith("/") ? "" : "/") + "api/whitelist/?device_id=" + deviceId + "&device_name=" + encodedDeviceName;

        Request request;
        // OkHttp rejects a malformed URL here with IllegalArgumentException, which becomes a
        // failure status instead of an uncaught exception.
        try {
            request = new Request.Builder()
                    .url(url)
                    .build();
        } catch (IllegalArgumentException e) {
            AppPrefs.instance(context).setLastSyncStatus("Failed: " + e.getMessage());
            return;
        }

        // enqueue returns at once and the callbacks run later on an OkHttp thread, so sync itself
        // never waits for the reply.
        OkHttpManager.instance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppPrefs.instance(context).setLastSyncStatus("Failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String jsonResponse = response.body().string();
                        JSONObject rootObj = new JSONObject(jsonResponse);
                        JSONArray jsonArray = rootObj.getJSONArray("whitelist");

                        BlockedChannelData data = BlockedChannelData.instance(context);
                        // Replace stored channels with the synced whitelist
                        data.clear();

                        // Each entry needs channel_id and channel_name keys; a missing key throws
                        // into the catch below after the clear, leaving only the channels added
                        // before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject channelObj = jsonArray.getJSONObject(i);
                            String channelId = channelObj.getString("channel_id");
                            String channelName = channelObj.getString("channel_name");
                            data.addChannel(channelId, channelName);
                        }
                        // For example, a reply with three entries sets "Success. Channels: 3".
                        AppPrefs.instance(context).setLastSyncStatus("Success. Channels: " + jsonArray.length());
                    } catch (Exception e) {
                        AppPrefs.instance(context).setLastSyncStatus("Parse error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    AppPrefs.instance(context).setLastSyncStatus("HTTP error: " + response.code());
                    response.close();
                }
            }
        });
    }
}
