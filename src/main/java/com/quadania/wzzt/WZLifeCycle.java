/*
 * Tracks live activities through an application-wide lifecycle callback and finishes them on
 * request. Only onActivityCreated adds entries, so initLifeCycle has to run before the activities
 * to be tracked are created. Each call registers another callback, so calling it twice adds every
 * activity twice. finishLifeCycle takes a copy and empties the list under its lock, then finishes
 * each activity outside the lock.
 */
package com.quadania.wzzt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (created, not yet destroyed) so the host can finish them
 * all when the game's container closes.
 */
public class WZLifeCycle {
    /**
     * Guarded by its own monitor because finishLifeCycle may be called from a thread other than
     * the one delivering lifecycle callbacks.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    public static void initLifeCycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }
        });
    }

    /** Finishes every live activity that is not already finishing. */
    public static void finishLifeCycle() {
        List<Activity> activities;
        synchronized (sActivities) {
            // Copying and clearing under the lock lets finish run without holding it. When
            // onActivityDestroyed later tries to remove the activity, it is already gone and
            // nothing changes.
            activities = new ArrayList<Activity>(sActivities);
            sActivities.clear();
        }
        for (Activity activity : activities) {
            try {
                // Activities already finishing are skipped. An exception from one activity is only
                // logged, so the rest are still finished.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception e) {
                Log.e("plugin_host", "finishLifeCycle: " + e);
            }
        }
    }
}
