/*
 * Keeps one shared list of activities for the whole process. finishActivity removes the activity
 * from the list and then finishes it; an activity that was added twice is removed only once per
 * call.
 */
package com.telvora.app.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open activities.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }
}
