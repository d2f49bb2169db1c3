/*
 * WorkManager worker that, each time it runs, brings MainActivity up in a new task, records 1
 * under TIMER_STATUS through CustomDashboardApplication.setInt, and reports success so the work is
 * not retried.
 */
package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelbera.b2bdashboard.Activity.MainActivity;
import com.pelbera.b2bdashboard.CustomDashboardApplication;

public class StartScheduleTimer extends Worker {

    Context cxt;

    public StartScheduleTimer(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        cxt = context;

    }

    @NonNull
    @Override
    public Result doWork() {

        Intent mIntent = new Intent(cxt, MainActivity.class);
        // Needed because cxt is the context WorkManager passed in, not an Activity; starting an
        // activity from such a context without this flag throws.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(mIntent);

        CustomDashboardApplication.setInt(cxt,"TIMER_STATUS",1);
        Log.e("StartScheduleTimer","Timer Working");
        return Result.success();
    }
}
