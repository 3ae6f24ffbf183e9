/*
 * A JobService that on start asks TripReportSender to flush trip reports, passing a
 * MainActionHandler with the job's parameters; returning true from both callbacks keeps the job
 * running and asks for a retry when stopped.
 */
package com.meldarel.obd;

import app.obd.ui.MainActionHandler;
import app.obd.ui.TripReportSender;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class TripDeliveryJob extends JobService {
	@Override
	public final boolean onStartJob(JobParameters params) {
		TripReportSender.flush(TripReportSender.instance, this, false, new MainActionHandler(this, 6, params), 2);
		boolean g = true;
		return g;
	}
	
	@Override
	public final boolean onStopJob(JobParameters params) {
		boolean out = true;
		return out;
	}
}
