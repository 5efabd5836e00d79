/*
 * Gets the SDK client for the application context with a fixed app key, then starts it.
 */
package com.dalsavik.startup;

import android.content.Context;

import com.dalsavik.sdk.SdkClient;

public class SdkInitializer {
    public static void initialize(Context context) {
        // 使用应用级 Context 获取 SDK 实例并启动
        SdkClient sdk = SdkClient.getInstance(context.getApplicationContext(), "YOUR_APP_KEY");
        sdk.start();
    }
}
