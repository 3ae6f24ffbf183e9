/*
 * Runs support-chat background work for the job scheduler by starting a BackgroundTask on a new
 * thread, reporting the job still running, and asking for rescheduling if stopped.
 */
package com.meldarel.obd;

import app.update.BackgroundTask;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class SupportChatJob extends JobService {
    public static final int $stable = 0;

    @Override
    public final boolean onStartJob(JobParameters params) {
        new Thread(new BackgroundTask(this, 16, params)).start();
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return true;
    }
}
