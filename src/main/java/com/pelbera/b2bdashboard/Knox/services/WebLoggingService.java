/*
 * Sends one log entry and its result to the server, along with the device serial number and the
 * token. onHandleIntent reads the two extras, substitutes "NA" for an empty one and replaces "/"
 * with "-" so that each value stays a single path segment. It then queues the request. Both
 * listeners release the token reference and stop the service, and a missing token releases it at
 * once.
 */
package com.pelbera.b2bdashboard.Knox.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Knox.license.EnhancedStringRequest;
import com.pelbera.b2bdashboard.Knox.license.TokenManager;
import com.pelbera.b2bdashboard.Knox.utils.UsefulUtility;

public class WebLoggingService extends IntentService {


    private String currentLog="";
    private String currentResult="";
    private TokenManager tokenManager;


    public WebLoggingService() {
        super(WebLoggingService.class.getSimpleName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
       if (intent != null) {
           this.tokenManager = TokenManager.getInstance();
           currentLog = intent.getStringExtra("CloudLog");
           // An empty log becomes "NA", so the path segment is never empty.
           if(currentLog.isEmpty()){
               currentLog="NA";
           }
           currentResult = intent.getStringExtra("CloudResult");
           if(currentResult.isEmpty()){
               currentResult="NA";
           }
           // For example, "a/b" becomes "a-b", which keeps the segment count of the URL fixed.
           currentLog = currentLog.replace("/", "-");
           currentResult = currentResult.replace("/", "-");

           sendLogToCloud();
       }
    }

    private void sendLogToCloud() {

        String token = tokenManager.getToken();
        if((token!=null) && token.length()>0) {

            String baseUrl = "https://portal.example/api/v1/setdevicelog/"
                    + UsefulUtility.getSerialNumber() + "/" + currentLog
                    + "/" + currentResult + "/" + token;

            // Spaces become %20; for example a log of "wifi off" is sent as "wifi%20off".
            baseUrl = baseUrl.replaceAll(" ", "%20");


            EnhancedStringRequest request = new EnhancedStringRequest(RetrofitExtra.serverUrl(baseUrl),null,createSuccessListener(),createErrorListener());
            CustomDashboardApplication.getInstance().addToRequestQueue(request);
        } else {
            // No request is made without a token, so only the reference is released here.
            TokenManager.releaseTokenRef();
        }

    }

    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                releaseService();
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

    private void releaseService(){
        TokenManager.releaseTokenRef();
        stopSelf();
    }

}
