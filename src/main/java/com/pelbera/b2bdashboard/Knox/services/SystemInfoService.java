/*
 * Collects device details and sends them to the server as one URL with the token. The details are
 * battery level, install date, app version, OS version, model, MAC address, IP address, location
 * and a stored profile counter. onCreate prepares a single background thread, and the first
 * onStartCommand starts it. The thread checks the token, builds the URL and queues the request. A
 * response, an error or a missing token each release the token reference and stop the service.
 */
package com.pelbera.b2bdashboard.Knox.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Knox.license.EnhancedStringRequest;
import com.pelbera.b2bdashboard.Knox.license.TokenManager;
import com.pelbera.b2bdashboard.Knox.utils.PackageUtils;
import com.pelbera.b2bdashboard.Knox.utils.SysUtils;

public class SystemInfoService extends Service {

    private Context mContext;
    /**
     * Keeps the thread from being started twice, since Thread.start on an already started thread
     * throws IllegalThreadStateException; it is cleared in onDestroy.
     */
    private boolean isRunning;
    private Thread backgroundThread;

    private TokenManager tokenManager;

    public SystemInfoService() {
        super();
    }

    /**
     * Work done on the background thread; without a token it releases straight away instead of
     * building the URL.
     */
    private final Runnable myTask = new Runnable() {

        public void run() {
            String token = tokenManager.getToken();
            if((token!=null) && token.length()>0){
                updateSystemAndFCM();
            }else{
                releaseService();
            }
        }
    };

    @Override
    public void onCreate() {
        /*
         * It will be called only the first time the service is created. If already
         * created, then this won't be called again.
         */
        super.onCreate();
        this.mContext = this;
        this.isRunning = false;

        this.tokenManager = TokenManager.getInstance();

        //Create the background thread
        this.backgroundThread = new Thread(myTask);

    }

    private void updateSystemAndFCM() {

        final String token = tokenManager.getToken();
        if((token!=null) && token.length()>0) {
            // Each value becomes one path segment, in this order: battery, install date, version,
            // OS, model, MAC, IP, location, IP again, profile counter, token; the local IP address
            // appears twice.
            String postFix =
                    SysUtils.getBatteryLevel(mContext) + "/" + PackageUtils.getAppInstallDate
                            (mContext, getApplicationContext().getPackageName())
                            + "/" + SysUtils.getVersionName(mContext, getApplicationContext().getPackageName()) + "/"
                            + SysUtils.getOSVersion() + "/" + SysUtils.getDeviceModel() + "/" + SysUtils
                                    .getMacAddr() + "/"
                            + SysUtils.getLocalIPAddress(mContext) + "/" + SysUtils.getLocation(mContext) + "/"
                            + SysUtils
                                    .getLocalIPAddress
                                            (mContext)
                            + "/" + SysUtils.getInt(mContext, "profile_counter") + "/" + token;

            String baseUrl = "https://portal.example/api/v1/setdevicedetails/" + postFix;

            // Only spaces are escaped to %20; a value containing "/" would shift the later
            // segments.
            baseUrl = baseUrl.replaceAll(" ", "%20");

            EnhancedStringRequest request = new EnhancedStringRequest(RetrofitExtra.serverUrl(baseUrl),null,createSuccessListener(),createErrorListener());
            CustomDashboardApplication.getInstance().addToRequestQueue(request);
        } else{
            releaseService();
        }
    }

    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null response does not release, so in that case the service keeps running.
                if(response!=null){
                    releaseService();
                }
            }
        };
    }

    private Response.ErrorListener createErrorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                releaseService();
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!this.isRunning) {
            this.isRunning = true;
            this.backgroundThread.start();
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again with a fresh thread.
        return Service.START_STICKY;
    }

    /**
     * Default method needs to be overridden
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag so a later onStartCommand on this instance would start the thread again.
        this.isRunning = false;
    }

    private void releaseService(){
        TokenManager.releaseTokenRef();
        stopSelf();
    }
}
