/*
 * Keeps a static, ordered list of registered activities and a pointer to the current one.
 * addActivity appends without duplicates and makes the activity current. removeActivity drops the
 * activity and, if it was current, falls back to the last remaining entry, or null when none
 * remain.
 */
package com.prinelia.library.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建的 Activity 与当前前台 Activity (由 BaseActivity 的生命周期维护)
 */
public class ActivityManager {

    private static final List<Activity> mActivities = new ArrayList<>();
    private static Activity mCurrentActivity;

    public static void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
        mCurrentActivity = activity;
    }

    public static void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public static void removeActivity(Activity activity) {
        mActivities.remove(activity);
        if (mCurrentActivity == activity) {
            // 回到栈中上一个 Activity
            mCurrentActivity = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
        }
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * 结束所有登记的 Activity
     */
    public static void finishAllActivities() {
        // Iterates over a copy so the loop is unaffected if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
