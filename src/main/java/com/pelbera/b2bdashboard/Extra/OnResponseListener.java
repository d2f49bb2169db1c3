package com.pelbera.b2bdashboard.Extra;

import com.google.gson.JsonObject;

import retrofit2.Response;

/**
 * onSuccess gets the whole Retrofit response, so non-2xx statuses still need checking there.
 */
public interface OnResponseListener {

    void onSuccess(Response<JsonObject> result);
    void onFailed(Throwable result);

}
