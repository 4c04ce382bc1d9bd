/*
 * Holds one scheduled task's settings through chained setters: its id, which scheduler handles it
 * by type, the repeat interval, the callback run each time, an optional condition that ends it,
 * and whether alarms must be exact. Ids not set explicitly come from a counter shared by all
 * instances. AlarmScheduler sets the assist listener so AlarmService can stop or re-arm the job.
 */
package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import java.util.concurrent.atomic.AtomicInteger;

public final class Job {
    /**
     * incrementAndGet makes the first drawn id 1, and each later draw is one higher.
     */
    private static final AtomicInteger atomIncreaseJobId = new AtomicInteger();
    private int jobId = -1;
    private int jobType = 0;
    private long intervalMillis = 0;
    private JobScheduledCallback scheduledCallback = null;
    private JobFinishedCondition finishedCondition = null;
    private boolean isAlarmExact = false;

    private AlarmScheduler.AlarmSchedulerAssistListener alarmSchedulerAssistListener = null;


    protected AlarmScheduler.AlarmSchedulerAssistListener getAlarmSchedulerAssistListener() {
        return alarmSchedulerAssistListener;
    }
    protected void setAlarmSchedulerAssistListener(AlarmScheduler.AlarmSchedulerAssistListener listener) {
        alarmSchedulerAssistListener = listener;
    }

    public JobFinishedCondition getFinishedCondition() {
        return finishedCondition;
    }
    public long getIntervalMillis() {
        return intervalMillis;
    }
    public int getJobId() {
        // Draws an id lazily on first read, so a new Job gets 1, the next one 2, and so on; later
        // reads return the same value.
        if (jobId <= -1) {
            jobId = atomIncreaseJobId.incrementAndGet();
        }
        return jobId;
    }
    public int getJobType() {
        return jobType;
    }
    public JobScheduledCallback getScheduledCallback() {
        return scheduledCallback;
    }
    public boolean isAlarmExact() {
        return isAlarmExact;
    }
    public void setAlarmExact(boolean isExact) {
        isAlarmExact = isExact;
    }
    public Job setFinishedCondition(JobFinishedCondition finishedCondition) {
        this.finishedCondition = finishedCondition;
        return this;
    }
    public Job setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }
    public Job setJobId(int jobId) {
        // Any value of -1 or lower is replaced by the next counter value; 0 is kept as given, and
        // WrapScheduler.addJob rejects it.
        this.jobId = jobId <= -1 ? atomIncreaseJobId.incrementAndGet() : jobId;
        return this;
    }
    public Job setJobType(int jobType) {
        this.jobType = jobType;
        return this;
    }
    public Job setScheduledCallback(JobScheduledCallback scheduledCallback) {
        this.scheduledCallback = scheduledCallback;
        return this;
    }

    @Override
    public String toString() {
        return "Job{" +
                "jobId=" + jobId +
                ", jobType=" + jobType +
                ", intervalMillis=" + intervalMillis +
                ", isAlarmExact=" + isAlarmExact +
                '}';
    }
}
