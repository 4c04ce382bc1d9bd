package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.content.Context;

/**
 * The work of a job, called at every run.
 */
public interface JobScheduledCallback {
    void onJobScheduled(Context context, Job job);
}
