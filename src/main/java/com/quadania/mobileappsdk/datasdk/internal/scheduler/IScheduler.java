package com.quadania.mobileappsdk.datasdk.internal.scheduler;

/**
 * One way of running jobs (handler, alarm or platform JobScheduler); WrapScheduler picks it by the
 * job type.
 */
public interface IScheduler {
    /**
     * True when the job was scheduled and should be recorded by WrapScheduler.
     */
    boolean addSchedulerJob(Job job);

    boolean removeSchedulerJob(int jobId);

    boolean removeSchedulerJob(Job job);
}
