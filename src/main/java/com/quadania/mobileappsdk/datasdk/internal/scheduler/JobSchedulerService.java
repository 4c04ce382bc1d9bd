package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Looks up the job that WrapScheduler recorded under the platform job id. Returning false
        // tells the platform this run is done; the periodic job stays scheduled until cancelled.
        Job job = WrapScheduler.getInstance().get(jobParameters.getJobId());
        if (job == null) {
            return false;
        }
        job.getScheduledCallback().onJobScheduled(getBaseContext().getApplicationContext(),job);
        if (job.getFinishedCondition() != null && job.getFinishedCondition().needFinish(job)) {
            ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).cancel(jobParameters.getJobId());
            WrapScheduler.getInstance().remove(jobParameters.getJobId());
            return false;
        }
        // The work above is done, so this run ends here too; the job stays scheduled.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks the platform not to reschedule the job after stopping it.
        return false;
    }


}
