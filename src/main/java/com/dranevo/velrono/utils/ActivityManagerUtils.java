/*
 * Keeps a process-wide list of activities that callers register, so they can be finished singly,
 * by class, all at once, or all but one class name. Removal goes through iteratorDelete, which
 * drops every entry identical to the given activity, so an activity added twice leaves no copy
 * behind.
 */
package com.dranevo.velrono.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManagerUtils {
    private List<Activity> activities = new ArrayList<>();
    private static ActivityManagerUtils mActivityManagerUtils;


    private ActivityManagerUtils() {

    }

    public static ActivityManagerUtils getInstance() {
        if (mActivityManagerUtils == null) {
            mActivityManagerUtils = new ActivityManagerUtils();
        }
        return mActivityManagerUtils;
    }

    /**
     * Duplicates are not checked; adding the same activity again stores it again.
     */
    public void addActivity(Activity mActivity) {
        activities.add(mActivity);
    }

    public void finishActivity(Activity mActivity) {
        if (mActivity != null) {
            Iterator<Activity> mActivityIterator = activities.iterator();
            iteratorDelete(mActivityIterator, mActivity);
            mActivity.finish();
        }
    }

    public void removeActivityByList(Activity mActivity) {
        if (mActivity != null) {
            Iterator<Activity> mActivityIterator = activities.iterator();
            iteratorDelete(mActivityIterator, mActivity);
        }
    }

    // 逐个关闭所有的Activity
    public void finishAllActivity() {
        try {
            // Loops over a copy, so the live list can change during finish() without breaking the
            // loop.
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {

        }
    }

    // 关闭所有不是某个Activity的Activity
    public void finishAllActivityNoByActivity(String exceptionActivity) {
        try {
            for (Activity activity : activities) {
                if ((activity != null) && (!activity.getClass().getName().equals(exceptionActivity))) {
                    activity.finish();
                }
            }
            // Cleared even though the activity named exceptionActivity stays open, so it is no
            // longer tracked afterwards.
            activities.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the live list, so changes made by the caller affect this manager.
     */
    public List<Activity> getActivityList() {
        return activities;
    }


    /**
     * 关闭Activity
     */
    public void finishActivityclass(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    Iterator<Activity> activityIterator = activities.iterator();
                    iteratorDelete(activityIterator, activity);
                    this.finishActivity(activity);
                    // The break must follow the removal, since the for-each iterator would throw
                    // ConcurrentModificationException if used after the list changed; only the
                    // first activity of the class is finished.
                    break;
                }
            }
        }
    }

    private void iteratorDelete(Iterator<Activity> activityIterator, Activity activity) {
        while (activityIterator.hasNext()) {
            Activity currentActivity = activityIterator.next();
            if (currentActivity == activity) {
                activityIterator.remove();
            }
        }
    }

}
