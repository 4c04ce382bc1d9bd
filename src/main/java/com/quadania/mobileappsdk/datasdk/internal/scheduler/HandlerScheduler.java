package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Runs each job on a main-looper Handler every interval until its finished condition holds, with
 * the same rules as AlarmScheduler. Jobs only run while the process lives.
 */
public class HandlerScheduler implements IScheduler {
    private Context mContext = null;
    private Handler mHandler = null;
    private SparseArray<Runnable> jobRunnables = null;

    public HandlerScheduler(Context ctx) {
        mContext = ctx;
        mHandler = new Handler(Looper.getMainLooper());
        jobRunnables = new SparseArray<>();
    }

    @Override
    public boolean addSchedulerJob(final Job job) {
        if (job == null) {
            return false;
        }
        final int jobId = job.getJobId();
        // Drops an earlier job with this id; WrapScheduler.addJob records it again only if this
        // returns true.
        removeSchedulerJob(jobId);
        // A zero or negative interval runs the callback once right away and is not recorded.
        if (job.getIntervalMillis() <= 0) {
            job.getScheduledCallback().onJobScheduled(mContext, job);
            return false;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs and re-posts only while WrapScheduler still holds this job.
                if (WrapScheduler.getInstance().get(jobId) != job) {
                    jobRunnables.remove(jobId);
                    return;
                }
                job.getScheduledCallback().onJobScheduled(mContext, job);
                if (job.getFinishedCondition() != null && job.getFinishedCondition().needFinish(job)) {
                    removeSchedulerJob(jobId);
                } else if (jobRunnables.get(jobId) == this) {
                    mHandler.postDelayed(this, job.getIntervalMillis());
                }
            }
        };
        jobRunnables.put(jobId, runnable);
        mHandler.postDelayed(runnable, job.getIntervalMillis());
        return true;
    }

    @Override
    public boolean removeSchedulerJob(int jobId) {
        Runnable runnable = jobRunnables.get(jobId);
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        jobRunnables.remove(jobId);
        WrapScheduler.getInstance().remove(jobId);
        return true;
    }

    @Override
    public boolean removeSchedulerJob(Job job) {
        return removeSchedulerJob(job.getJobId());
    }
}
