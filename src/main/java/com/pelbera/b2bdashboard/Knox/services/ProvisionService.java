/*
 * Sends a provisioning status, taken from the starting intent, to the server by putting the status
 * and the token into a URL path and queuing a request. onHandleIntent stores the status and gets
 * the shared token manager, then calls updateProvisionStatus, which builds the URL and adds the
 * request to the application's queue. Either listener releases the token reference and stops the
 * service.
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

public class ProvisionService extends IntentService {
    private TokenManager tokenManager;
    /**
     * Overwritten by each intent before the URL is built from it.
     */
    private String status="";

    public ProvisionService() {
        super(ProvisionService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
       if (intent != null) {
         tokenManager = TokenManager.getInstance();
         status = intent.getStringExtra("ProvisionStatus");
         updateProvisionStatus();
       }
    }

    private void updateProvisionStatus() {
        String token = tokenManager.getToken();
        // With a null or empty token, no request is queued, so neither listener runs and the token
        // reference is released here.
        if((token!=null) && token.length()>0) {

            String baseUrl = "https://portal.example/api/v1/setdeviceprovisionstatus/" + status + "/" + token;
            // Only spaces are escaped; for example status "in progress" becomes "in%20progress",
            // while a "/" inside the status would add an extra path segment.
            baseUrl = baseUrl.replaceAll(" ", "%20");


            EnhancedStringRequest request = new EnhancedStringRequest(RetrofitExtra.serverUrl(baseUrl),null,createSuccessListener(),createErrorListener());
            CustomDashboardApplication.getInstance().addToRequestQueue(request);
        } else {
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

    /**
     * Both listeners end here, releasing the token reference taken for the request and stopping
     * the service.
     */
    private void releaseService(){
        TokenManager.releaseTokenRef();
        stopSelf();
    }
}
