/*
 * Schedules jobs as one-shot AlarmManager alarms that start AlarmService, keeping each job and its
 * PendingIntent in a SparseArray keyed by job id. Each added job gets an assist listener. After
 * every run, AlarmService calls that listener either to cancel the job or to arm the next alarm
 * one interval later. So repetition comes from re-arming, not from a repeating alarm. Removing a
 * job cancels its alarm and drops it from both this map and WrapScheduler's record.
 */
package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

public class AlarmScheduler implements IScheduler {
    private Context mContext = null;
    private AlarmManager alarmManager = null;
    /**
     * Maps a job id to its job and PendingIntent; the same PendingIntent is needed later to re-arm
     * or cancel that alarm.
     */
    private SparseArray<AlarmBean> jobAlarms = null;

    protected class AlarmBean {
        protected Job job = null;
        protected PendingIntent pendingIntent = null;

        public AlarmBean(Job job, PendingIntent pendingIntent) {
            this.job = job;
            this.pendingIntent = pendingIntent;
        }
    }
    public interface AlarmSchedulerAssistListener {
        boolean stop(int jobId);
        void repeat(int jobId);
    }

    protected AlarmScheduler(Context ctx) {
        mContext = ctx;
        jobAlarms = new SparseArray<>();
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public boolean addSchedulerJob(final Job job) {
        if (job == null) {
            return false;
        }
        // The listener closes over this scheduler, so stop and repeat work on jobAlarms here;
        // repeat does nothing once the id has been removed.
        job.setAlarmSchedulerAssistListener(new AlarmSchedulerAssistListener() {
            @Override
            public boolean stop(int jobId) {
                return removeSchedulerJob(jobId);
            }

            @Override
            public void repeat(int jobId) {
                AlarmBean alarmBean = jobAlarms.get(jobId);
                if(alarmBean != null) {
                    if(alarmBean.job.isAlarmExact() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarmBean.job.getIntervalMillis(), alarmBean.pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarmBean.job.getIntervalMillis(), alarmBean.pendingIntent);
                    }
                }
            }
        });
        int jobId = job.getJobId();
        // Clears any earlier alarm under the same id first; this also removes the id from
        // WrapScheduler, which addJob records again only when this method returns true.
        removeSchedulerJob(jobId);
        // With no positive interval the callback runs once at once and false is returned, so
        // WrapScheduler does not keep the job.
        if (job.getIntervalMillis() <= 0) {
            job.getScheduledCallback().onJobScheduled(mContext,job);
            return false;
        }
        //////////// 创建定时任务

        Intent intent = new Intent(mContext, AlarmService.class);
        intent.setAction(AlarmService.ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt(AlarmService.ALARM_JOB_ID, job.getJobId());
        intent.putExtras(bundle);
        // Using the job id as request code gives each job its own PendingIntent, and
        // FLAG_UPDATE_CURRENT writes the new extras into an existing one for that id.
        PendingIntent pendingIntent = PendingIntent.getService(mContext, jobId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        jobAlarms.put(jobId, new AlarmBean(job, pendingIntent));
        // setExact is used only from KitKat on, where set may be deferred; with an interval of
        // 60000 the alarm fires about one minute after now.
        if(job.isAlarmExact() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + job.getIntervalMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + job.getIntervalMillis(), pendingIntent);
        }
        return true;
    }

    @Override
    public boolean removeSchedulerJob(int jobId) {
        AlarmBean alarmBean = jobAlarms.get(jobId);
        if (alarmBean != null) {
            alarmManager.cancel(alarmBean.pendingIntent);
        }
        jobAlarms.remove(jobId);
        WrapScheduler.getInstance().remove(jobId);
        return true;
    }

    @Override
    public boolean removeSchedulerJob(Job job) {
        return removeSchedulerJob(job.getJobId());
    }
}
