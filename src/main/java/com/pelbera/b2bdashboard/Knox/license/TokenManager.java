package com.pelbera.b2bdashboard.Knox.license;

import com.pelbera.b2bdashboard.CustomDashboardApplication;

/**
 * The token the report services send: the dashboard token that Login saves under "token".
 */
public class TokenManager {
    private static TokenManager mInstance;

    public static TokenManager getInstance() {
        if (mInstance == null) {
            mInstance = new TokenManager();
        }
        return mInstance;
    }

    public String getToken() {
        return CustomDashboardApplication.getString(CustomDashboardApplication.getInstance(), "token");
    }

    public static void releaseTokenRef() {
        mInstance = null;
    }
}
