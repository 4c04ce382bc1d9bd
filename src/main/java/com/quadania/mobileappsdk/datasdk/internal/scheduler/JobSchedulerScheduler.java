/*
 * Schedules jobs as periodic platform JobScheduler jobs whose runs are handled by
 * JobSchedulerService. The job's own id serves as the platform job id, so the service can look the
 * job up in WrapScheduler. Adding cancels any job with the same id first. Removing cancels the
 * platform job and drops WrapScheduler's record. The constructor also starts JobSchedulerService.
 */
package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerScheduler implements IScheduler {

    private Context mContext = null;
    private SparseArray<JobSchedulerBean> jobAlarms = null;
    protected class JobSchedulerBean {
        protected Job job = null;
        protected JobInfo.Builder jobBuilder = null;

        public JobSchedulerBean(Job job, JobInfo.Builder jobBuilder) {
            this.job = job;
            this.jobBuilder = jobBuilder;
        }

    }
    private JobScheduler jobScheduler = null;
    private ComponentName mServiceComponent;

    public JobSchedulerScheduler(Context ctx) {
        jobScheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        mContext = ctx.getApplicationContext();
        mServiceComponent = new ComponentName(mContext, JobSchedulerService.class);
        startService();
    }

    @Override
    public boolean addSchedulerJob(Job job) {
        if (job == null) {
            return false;
        }
        // Cancelling here also clears the id from WrapScheduler; WrapScheduler.addJob puts it back
        // only after schedule reports success.
        removeSchedulerJob(job.getJobId());
        JobInfo.Builder jobBuilder = new JobInfo.Builder(job.getJobId(), mServiceComponent);
        // The interval becomes the period between runs, and NETWORK_TYPE_ANY makes each run wait
        // until some network connection is available.
        jobBuilder.setPeriodic(job.getIntervalMillis()).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        if (jobScheduler.schedule(jobBuilder.build()) == JobScheduler.RESULT_SUCCESS) {
            return true;
        }
        return false;
    }
    @Override
    public boolean removeSchedulerJob(int jobId) {
        jobScheduler.cancel(jobId);
        WrapScheduler.getInstance().remove(jobId);
        return true;
    }

    @Override
    public boolean removeSchedulerJob(Job job) {
        return removeSchedulerJob(job.getJobId());
    }

    public void startService() {
        Intent serviceIntent = new Intent(mContext, JobSchedulerService.class);
        mContext.startService(serviceIntent);
    }

    public void stopService() {
        Intent serviceIntent = new Intent(mContext, JobSchedulerService.class);
        mContext.stopService(serviceIntent);
    }
}
