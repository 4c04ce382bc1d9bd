/*
 * Robolectric tests of WrapScheduler's three job types: type 0 runs on the main looper, type 1
 * through an AlarmManager alarm handled by AlarmService, and type 2 through JobScheduler and
 * JobSchedulerService. Each job's callback increments a shared counter, and its finished condition
 * compares that counter with a threshold, so run counts show how often a job fired before it was
 * dropped. The cached singleton is reset by reflection before each test, so jobs from one test do
 * not carry over into the next.
 */
package com.quadania.mobileappsdk.datasdk.internal.scheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class WrapSchedulerTest {
    /**
     * Counts callback runs across every job in a test; the finish conditions read it too.
     */
    private final AtomicInteger runs = new AtomicInteger();
    private Application app;
    private WrapScheduler ws;

    @Before
    public void freshScheduler() throws Exception {
        // Clears the static instance so that getInstance builds a new scheduler for this test.
        Field f = WrapScheduler.class.getDeclaredField("wrapScheduler");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        ws = WrapScheduler.getInstance(app);
    }

    /**
     * The finished condition becomes true once the shared count reaches finishAt; with finishAt 3
     * and no other job running, the job stops after its third run.
     */
    private Job job(int type, long interval, final int finishAt) {
        return new Job().setJobType(type).setIntervalMillis(interval)
                .setScheduledCallback((c, j) -> runs.incrementAndGet())
                .setFinishedCondition(j -> runs.get() >= finishAt);
    }

    @Test
    public void handlerJobRepeatsUntilFinished() {
        Job j = job(0, 100, 3);
        assertTrue(ws.addJob(j));
        assertTrue(ws.contains(j) && ws.get(j.getJobId()) == j);
        // Nothing runs at 99 ms, and the first run comes exactly when the 100 ms interval is up.
        ShadowLooper.idleMainLooper(99);
        assertEquals(0, runs.get());
        ShadowLooper.idleMainLooper(1);
        assertEquals(1, runs.get());
        // After the third run the condition holds, so the job stops repeating and is dropped from
        // the scheduler.
        ShadowLooper.idleMainLooper(1000);
        assertEquals(3, runs.get());
        assertFalse(ws.contains(j.getJobId()));

        Job removed = job(0, 100, 99);
        assertTrue(ws.addJob(removed));
        // Removing the job before its first interval means its callback never runs, so the count
        // stays at 3.
        ws.remove(removed.getJobId());
        ShadowLooper.idleMainLooper(1000);
        assertEquals(3, runs.get());
    }

    @Test
    public void zeroIntervalRunsOnceAndBadJobsAreRefused() {
        // A zero interval runs the callback once at once and addJob returns false; a count of 2
        // proves the short-circuit did not skip the second add.
        assertFalse(ws.addJob(job(0, 0, 9)) || ws.addJob(job(1, 0, 9)));
        assertEquals(2, runs.get());
        // Job id 0, a job that has only an interval set, and the unknown type 7 are all refused.
        assertFalse(ws.addJob(job(0, 100, 9).setJobId(0)));
        assertFalse(ws.addJob(new Job().setIntervalMillis(100)));
        assertFalse(ws.addJob(job(7, 100, 9)));
    }

    @Test
    public void alarmJobRunsInServiceAndRearms() throws Exception {
        Job j = job(1, 60000, 2);
        assertTrue(ws.addJob(j));
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm is a wall-clock wakeup one interval ahead, allowing 1000 ms of slack.
        assertEquals(60000, alarm.triggerAtTime - System.currentTimeMillis(), 1000);
        // The alarm's PendingIntent holds the intent the service would get, so starting the
        // service with it stands in for the alarm firing.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        // After a run that does not finish the job, the service arms the next alarm.
        TestKit.idleUntil(() -> am.peekNextScheduledAlarm() != null, 5000);
        assertEquals(1, runs.get());
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 2);
        // The second run meets the finish condition, so the job is removed and no alarm is left.
        TestKit.idleUntil(() -> !ws.contains(j.getJobId()), 5000);
        assertEquals(2, runs.get());
        assertNull(am.peekNextScheduledAlarm());
    }

    @Test
    public void platformJobRunsUntilFinishedThenIsCancelled() {
        Job j = job(2, 60000, 2);
        assertTrue(ws.addJob(j));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo info = scheduler.getPendingJob(j.getJobId());
        assertTrue(info.isPeriodic());
        assertEquals(JobSchedulerService.class.getName(), info.getService().getClassName());
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Only the job id is filled in; the other constructor arguments are nulls and defaults.
        JobParameters p = new JobParameters(null, null, j.getJobId(), null, null, null, 0, false, false, false, null, null, null);
        // onStartJob returns false each time, as the work finishes inside the call; after one run
        // the periodic job stays pending.
        assertFalse(service.onStartJob(p));
        assertNotNull(scheduler.getPendingJob(j.getJobId()));
        assertFalse(service.onStartJob(p));
        // The second run reaches the threshold, so the pending job is cancelled.
        assertNull(scheduler.getPendingJob(j.getJobId()));
        // A start after cancelling runs nothing, so the count stays at 2.
        assertFalse(service.onStartJob(p));
        assertEquals(2, runs.get());
    }
}
