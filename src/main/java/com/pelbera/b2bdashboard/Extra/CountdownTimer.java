package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * WorkManager job queued by the set-timer dialogs with the daily limit as its initial delay. When it
 * runs the limit is used up: MainActivity is told through the TimeUpdate broadcast with TimeStop 1.
 */
public class CountdownTimer extends Worker {
    Context cxt;

    public CountdownTimer(Context context, WorkerParameters params) {
        super(context, params);
        cxt = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        Intent intent = new Intent(Consts.TimeUpdate);
        intent.putExtra(Consts.TimeStop, 1);
        LocalBroadcastManager.getInstance(cxt).sendBroadcast(intent);
        return ListenableWorker.Result.success();
    }
}
