/*
 * Receives location results and saves the latest position, as latitude then longitude in decimal
 * degrees, into the application's stored string under "Location".
 */
package com.pelbera.b2bdashboard.Knox.utils;

import android.content.Context;
import android.location.Location;

import com.pelbera.b2bdashboard.CustomDashboardApplication;

public class LocationCallback implements Locator.Listener {

    @Override
    public void onLocationFound(Location location, Context context) {
        Location.convert(location.getLongitude(), Location.FORMAT_DEGREES);
        Location.convert(location.getLatitude(), Location.FORMAT_DEGREES);
        // Stores a value such as "41.0123, 28.9765", with latitude first.
        CustomDashboardApplication.setString(context, "Location", Location.convert(location.getLatitude(), Location.FORMAT_DEGREES) + ", " + Location.convert(location.getLongitude(), Location.FORMAT_DEGREES));
    }

    @Override
    public void onLocationNotFound() {

    }
}
