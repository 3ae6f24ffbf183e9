package com.meldarel.obd;

import app.update.BackgroundTask;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class MaintenanceReminderJob extends JobService {
    public static final int defaultValue = 0;

    // The work runs on a separate thread; returning true keeps the job active.
    @Override // android.app.job.JobService
    public final boolean onStartJob(JobParameters params) {
        new Thread(new BackgroundTask(this, 8, params)).start();
        // The job stays active until jobFinished is called for these params.
        return true;
    }

    @Override // android.app.job.JobService
    public final boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule an interrupted job.
        return true;
    }
}
