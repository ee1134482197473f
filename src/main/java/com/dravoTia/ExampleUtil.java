package com.dravoTia;

import android.content.Context;
import android.provider.Settings;

/**
 * 推送示例工具: the device id shown on the push test screen.
 */
public class ExampleUtil {

    /** The ANDROID_ID of this device (stays the same for this app on this device). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
