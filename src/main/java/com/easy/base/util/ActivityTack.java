/*
 * Keeps a list of activities in the order registered; callers must add and remove them, and
 * removeActivityByClass finishes every instance of one exact class.
 */
package com.easy.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class ActivityTack {

    private static final ActivityTack sInstance = new ActivityTack();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityTack getInstanse() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭并移除栈中该类的所有 Activity
     */
    public void removeActivityByClass(Class<?> cls) {
        // Iterates a copy so removing from mActivities inside the loop does not break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Exact class match only; subclasses are left alone.
            if (activity.getClass() == cls) {
                activity.finish();
                mActivities.remove(activity);
            }
        }
    }
}
