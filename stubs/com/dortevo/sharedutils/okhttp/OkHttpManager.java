// Stand-in for the app's shared utils library.
package com.dortevo.sharedutils.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpManager {
    private static final OkHttpManager sInstance = new OkHttpManager();
    private final OkHttpClient mClient = new OkHttpClient();

    public static OkHttpManager instance() {
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
