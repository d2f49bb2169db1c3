package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelbera.b2bdashboard.Activity.OverLayScreen;
import com.pelbera.b2bdashboard.CustomDashboardApplication;

/**
 * WorkManager job that brings up OverLayScreen and records that the screen is locked.
 */
public class LockScreenWorker extends Worker {
    Context cxt;

    public LockScreenWorker(Context context, WorkerParameters params) {
        super(context, params);
        cxt = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        Intent i = new Intent(cxt, OverLayScreen.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(i);
        CustomDashboardApplication.setInt(cxt, Consts.is_screen_locked, 1);
        // Always reports success, so WorkManager never retries it.
        return ListenableWorker.Result.success();
    }
}
