package com.pelbera.b2bdashboard.Extra;

/**
 * Implemented by the context given to GetFaviconURL. Both calls arrive on the main thread.
 */
public interface NetworkCallback {
    void urlFetchSuccessful(Object result);
    void urlFetchError(Object onErrorResponse);

}
