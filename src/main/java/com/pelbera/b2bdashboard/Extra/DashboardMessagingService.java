package com.pelbera.b2bdashboard.Extra;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Knox.services.ProvisionService;
import com.pelbera.b2bdashboard.Knox.services.SystemInfoService;
import com.pelbera.b2bdashboard.Knox.services.WebLoggingService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dashboard's push messages (Firebase Cloud Messaging). The message's "action" names the job: one of the
 * broadcasts that the screens register (its other entries go with it as extras, numbers as ints),
 * "LockScreenWorker", or one of the Knox report services (its other entries as string extras). Anything else is
 * ignored. The push token is kept under Consts.firebase_token, which Login and Register send as device_gcm_token.
 */
public class DashboardMessagingService extends FirebaseMessagingService {

    private static final List<String> BROADCASTS = Arrays.asList(Consts.isServerUpdated, "profile_update",
            "IS_DELETE", "IS_FORCE_EXIT", "IS_WALLPAPER_DELETE", "LOCKED_MODE");
    private static final List<Class<?>> SERVICES = Arrays.asList(ProvisionService.class, SystemInfoService.class,
            WebLoggingService.class);

    @Override
    public void onNewToken(String token) {
        CustomDashboardApplication.setString(this, Consts.firebase_token, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = new HashMap<>(message.getData());
        String action = data.remove("action");
        if (BROADCASTS.contains(action)) {
            Intent intent = new Intent(action);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                try {
                    intent.putExtra(entry.getKey(), Integer.parseInt(entry.getValue()));
                } catch (NumberFormatException e) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if ("LockScreenWorker".equals(action)) {
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(LockScreenWorker.class));
        } else {
            for (Class<?> service : SERVICES) {
                if (service.getSimpleName().equals(action)) {
                    Intent intent = new Intent(this, service);
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    startService(intent);
                }
            }
        }
    }
}
