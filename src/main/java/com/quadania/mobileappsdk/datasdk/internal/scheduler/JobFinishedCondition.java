package com.quadania.mobileappsdk.datasdk.internal.scheduler;

/**
 * Asked after every run; true stops the job.
 */
public interface JobFinishedCondition {
    boolean needFinish(Job job);
}
