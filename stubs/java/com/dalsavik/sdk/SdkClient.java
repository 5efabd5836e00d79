// Stand-in for the outside startup SDK: one client per context, whose start is logged.
package com.dalsavik.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SdkClient {
    private static final Map<Context, SdkClient> clients = new HashMap<Context, SdkClient>();
    private final String appKey;

    private SdkClient(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized SdkClient getInstance(Context context, String appKey) {
        SdkClient client = clients.get(context);
        if (client == null) {
            client = new SdkClient(appKey);
            clients.put(context, client);
        }
        return client;
    }

    public void start() {
        Log.i("SdkClient", "started with key " + appKey);
    }
}
