/*
 * Reads cached fixes only and requests no fresh one. getLocation walks the enabled providers in
 * the order LocationManager gives and calls the listener on the caller's thread before it returns.
 * The listener also receives the stored context.
 */
package com.pelbera.b2bdashboard.Knox.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Hands the listener the last known location of the first enabled provider that has one.
 */
public class Locator {

    public interface Listener {
        void onLocationFound(Location location, Context context);

        void onLocationNotFound();
    }

    private final Context context;

    public Locator(Context context) {
        this.context = context;
    }

    public void getLocation(Listener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers, and their order decides which
            // cached fix wins when several have one.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    listener.onLocationFound(location, context);
                    return;
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        // Reached when no enabled provider has a cached fix, or when the missing permission threw
        // and the catch above swallowed it.
        listener.onLocationNotFound();
    }
}
