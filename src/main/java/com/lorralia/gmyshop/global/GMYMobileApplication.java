package com.lorralia.gmyshop.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: starts xUtils 3 and keeps the screens that addActivity_mm registers, so that
 * removeALLActivity_mm can close them all at once. Every screen and list sends its Volley requests
 * through the one queue that getRequestQueue starts.
 */
public class GMYMobileApplication extends Application {

    private final List<Activity> activityList_mm = new LinkedList<Activity>();
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }

    public static RequestQueue getRequestQueue(Context context) {
        GMYMobileApplication app = (GMYMobileApplication) context.getApplicationContext();
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    public void addActivity_mm(Activity activity) {
        if (!activityList_mm.contains(activity)) {
            activityList_mm.add(activity);
        }
    }

    public void removeALLActivity_mm() {
        for (Activity activity : activityList_mm) {
            activity.finish();
        }
        activityList_mm.clear();
    }
}
