/*
 * Handles a fired alarm on a worker thread: reads the job id from the intent extras, looks the job
 * up in WrapScheduler and runs its callback. It then asks the job's finished condition whether to
 * stop the job or to have the alarm re-armed for another interval.
 */
package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class AlarmService extends IntentService {
    public static final String ACTION = "giant.wrappedscheduler.scheduleService";
    public static final String ALARM_JOB_ID = "ALARM_JOB_ID";

    public AlarmService() {
        super("alarm_scheduler");
    }

    public AlarmService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if( intent == null || !intent.getAction().equals(ACTION)) {
            return;
        }
        int jobId = intent.getExtras().getInt(ALARM_JOB_ID,-1);
        // The default of -1 makes a missing id end here; ids drawn by Job start at 1.
        if(jobId <= 0) {
            return;
        }
        // Null when no job is recorded under this id, so an alarm for a removed job does nothing.
        Job job = WrapScheduler.getInstance().get(jobId);
        if(job == null) {
            return;
        }
        job.getScheduledCallback().onJobScheduled(getBaseContext().getApplicationContext(),job);
        if (job.getFinishedCondition() != null && job.getFinishedCondition().needFinish(job)) {
            if(job.getAlarmSchedulerAssistListener() != null) {
                job.getAlarmSchedulerAssistListener().stop(jobId);
            }
        } else {
            if (job.getAlarmSchedulerAssistListener() != null) {
                job.getAlarmSchedulerAssistListener().repeat(jobId);
            }
        }
    }
}
