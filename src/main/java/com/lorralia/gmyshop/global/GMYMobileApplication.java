package com.lorralia.gmyshop.global;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: starts xUtils 3 and keeps the screens that addActivity_mm registers, so that
 * removeALLActivity_mm can close them all at once.
 */
public class GMYMobileApplication extends Application {

    private final List<Activity> activityList_mm = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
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
