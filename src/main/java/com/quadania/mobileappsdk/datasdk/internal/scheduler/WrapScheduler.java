/*
 * Process-wide entry point that sends each job to one of three schedulers by its type and keeps
 * the jobs that were scheduled in a SparseArray keyed by id. Schedulers and services read and
 * clear this record through the context-free getInstance. That method returns null until
 * getInstance(Context) has created the singleton.
 */
package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.content.Context;
import android.util.SparseArray;

public class WrapScheduler {
    private Context mContext = null;
    private static WrapScheduler wrapScheduler = null;
    private SparseArray<Job> scheduledJobs = null;

    private HandlerScheduler handlerScheduler = null;
    private AlarmScheduler alarmScheduler = null;
    private JobSchedulerScheduler jobSchedulerScheduler = null;

    /**
     * All three schedulers are built here, so creating the singleton also starts
     * JobSchedulerService.
     */
    private WrapScheduler(Context ctx) {
        mContext = ctx.getApplicationContext();
        scheduledJobs = new SparseArray<>();
        handlerScheduler =  new HandlerScheduler(mContext);
        alarmScheduler = new AlarmScheduler(mContext);
        jobSchedulerScheduler = new JobSchedulerScheduler(mContext);
    }

    protected static WrapScheduler getInstance() {
        return wrapScheduler;
    }

    public static WrapScheduler getInstance(Context ctx) {
        if (wrapScheduler == null) {
            synchronized (WrapScheduler.class) {
                if (wrapScheduler == null) {
                    wrapScheduler = new WrapScheduler(ctx);
                }
            }
        }
        return wrapScheduler;
    }

    public boolean addJob(Job job) {
        boolean isSuccess = false;
        // getJobId assigns an id if none was set, so a job whose id was set to 0 is what fails
        // this test.
        if(job==null || job.getJobId() <= 0 || job.getScheduledCallback() == null ) {
            return false;
        }
        // 0: handler, 1: alarm, 2: job scheduler
        switch (job.getJobType()) {
            case 0:
                isSuccess = handlerScheduler.addSchedulerJob(job);
                break;
            case 1:
                isSuccess = alarmScheduler.addSchedulerJob(job);
                break;
            case 2:
                isSuccess = jobSchedulerScheduler.addSchedulerJob(job);
                break;
            default:
                isSuccess = false;
        }
        // Recorded after the scheduler call because each scheduler first removes the id from this
        // record; a failed add leaves the job unrecorded.
        if(isSuccess) {
            scheduledJobs.put(job.getJobId(),job);
        }
        return isSuccess;
    }

    public boolean contains(int jobId) {
        return scheduledJobs.indexOfKey(jobId) >= 0;
    }

    public boolean contains(Job job) {
        // indexOfValue compares by identity, so an equal but different Job object is not found.
        return scheduledJobs.indexOfValue(job) >= 0;
    }

    public Job get(int jobId) {
        return scheduledJobs.get(jobId);
    }

    public void remove(int jobId) {
        scheduledJobs.remove(jobId);
    }

    public void remove(Job job) {
        scheduledJobs.remove(job.getJobId());
    }
}
