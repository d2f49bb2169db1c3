/*
 * Stateless static helpers for the package manager and for logging. They read version codes and
 * package names from installed apps or APK files, check whether a package exists, and format its
 * first-install time. Most of them return a fallback value (-1, "", false or a zero date) instead
 * of throwing. LogToFile appends timestamped lines to a fixed file on external storage.
 */
package com.pelbera.b2bdashboard.Knox.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PackageUtils {

    public static boolean LogToFile(String log) {
        try {
            // Day, hour, minute, second and milliseconds, giving a prefix such as
            // "07_14_05_09_123".
            String pattern = "dd_HH_mm_ss_SS";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

            Date date = new Date();

            File file = new File("/sdcard/samsungservice.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The true flag opens the file in append mode, so earlier log lines are kept.
            FileWriter fileWriter = new FileWriter(file.getAbsoluteFile(), true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
                bufferedWriter.write(simpleDateFormat.format(date) + " : " + log + "\n");
            } finally {
                bufferedWriter.close();
            }

            Log.d("Suceess", "Sucess");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getApkVersionCode(Context context, String path) {
        try {
            // getPackageArchiveInfo returns null for an unparsable archive; the resulting
            // exception is caught and -1 is returned.
            PackageInfo packInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
            return packInfo.versionCode;
        } catch (Exception e) {
        }
        return -1;
    }

    public static String getApkPackageName(Context context, String path) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
            // Returns "" whenever the archive cannot be read.
            return packInfo.packageName;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns -1 when the package is not installed.
     */
    public static int getVersionCode(final Context context, final String pkgName) {
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            return packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nameError) {
        }
        return -1;
    }

    public static boolean isPackageExisted(final Context context, final String pkgName) {
        final PackageManager pm = context.getPackageManager();
        try {
            // Any exception, not only a missing package, counts as not installed.
            pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (final Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The placeholder "00-00-00 0:0:0" is returned for a null or empty name and for any lookup
     * failure. Real dates use two spaces between date and time, as in "2023-01-05  09:30:00".
     */
    public static String getAppInstallDate(Context context, String app_pkg) {
        try {
            if (app_pkg == null || app_pkg.isEmpty())
                return "00-00-00 0:0:0";
            PackageManager pk = context.getPackageManager();
            long firstInstallTimeMillis = pk.getPackageInfo(app_pkg, 0).firstInstallTime;
            Date date = new Date(firstInstallTimeMillis);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            return dateFormat.format(date);
        } catch (Exception e) {
        }
        return "00-00-00 0:0:0";
    }
}
