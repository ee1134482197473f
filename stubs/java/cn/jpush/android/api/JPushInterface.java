/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): a push service is not
 * rebuilt here. It keeps only the members the app calls: the device has a stable, made-up
 * registration id; no notification ever arrives, so init, stop and resume only log. A tapped
 * notification reaches the app as the broadcast ACTION_NOTIFICATION_OPENED, with the app's package
 * as its category and the EXTRA_* keys below; a run or a test sends it in JPush's place.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Keys of the notification bundle that a tapped push hands to the app. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.i(TAG, "init, registration id " + getRegistrationID(context));
    }

    public static void stopPush(Context context) {
        Log.i(TAG, "push stopped");
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "push resumed");
    }

    /** The same id for the same app on every call, never null. */
    public static String getRegistrationID(Context context) {
        String pkg = context.getApplicationContext().getPackageName();
        return String.format("1a%012x", pkg.hashCode() & 0xffffffffL);
    }
}
