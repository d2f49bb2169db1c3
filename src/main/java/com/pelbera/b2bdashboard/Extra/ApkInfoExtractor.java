/*
 * Lists the device's launchable apps through the PackageManager and reads their label, icon,
 * version and other details. launchables finds every launcher activity. GetAllInstalledApkInfo
 * collapses those to one AppModel per package, leaving out this app. The name and icon lookups
 * fall back to "" and the system's default icon when a package is not installed.
 */
package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Model.AppModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Reads the launchable apps of the device from the PackageManager. */
public class ApkInfoExtractor {

    private final Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    private List<ResolveInfo> launchables() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches each activity that appears in a launcher. A
        // package with several such activities yields several entries, so callers de-duplicate.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** Every launchable app except this one, with its details; category "Other" when unknown. */
    public ArrayList<AppModel> GetAllInstalledApkInfo() {
        PackageManager pm = context.getPackageManager();
        ArrayList<AppModel> apps = new ArrayList<>();
        // Remembers packages already added, so an app with two launcher activities gives one
        // model. The list is scanned linearly on each check.
        ArrayList<String> seen = new ArrayList<>();
        for (ResolveInfo resolveInfo : launchables()) {
            String pkg = resolveInfo.activityInfo.packageName;
            // The app leaves itself out of the list it offers.
            if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            ApplicationInfo info = resolveInfo.activityInfo.applicationInfo;
            AppModel model = new AppModel();
            // The id is the list position at insertion, so ids run 0, 1, 2, … without gaps.
            model.setId(apps.size());
            model.setPackageDetails(pkg);
            model.setAppInfo(GetAppName(pkg));
            // The FLAG_SYSTEM bit marks preinstalled apps, including updated system apps.
            model.setSystemApp((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            model.setTargetSdk(String.valueOf(info.targetSdkVersion));
            model.setAppVersion(CustomDashboardApplication.getAppVersion(context, pkg));
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                // firstInstallTime is formatted as day-month-year with two-digit day and month, in
                // the device's default locale.
                model.setDateInstalled(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                        .format(new Date(packageInfo.firstInstallTime)));
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the query and this lookup gets an empty install date
                // instead of failing.
                model.setDateInstalled("");
            }
            CharSequence category = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getCategoryTitle exists only from Android O. It returns null for an undefined
                // category, so both that case and older devices end as "Other".
                category = ApplicationInfo.getCategoryTitle(context, info.category);
            }
            model.setAppCategory(category != null ? category.toString() : "Other");
            apps.add(model);
        }
        return apps;
    }

    /** The app's label; "" when it is not installed. */
    public String GetAppName(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Looks up the ApplicationInfo first, because getApplicationLabel needs it rather than
            // a package name.
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }

    /** The app's icon; the system's default app icon when it is not installed. */
    public Drawable getAppIconByPackageName(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // The system's default app icon keeps callers from having to handle a null drawable.
            return ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
        }
    }

    /** The package names of every launchable app. */
    public ArrayList<String> getAppsPackageNameList() {
        ArrayList<String> packages = new ArrayList<>();
        for (ResolveInfo resolveInfo : launchables()) {
            // Keeps the first-seen order without duplicates. Unlike GetAllInstalledApkInfo, it
            // does not leave out this app's own package.
            if (!packages.contains(resolveInfo.activityInfo.packageName)) {
                packages.add(resolveInfo.activityInfo.packageName);
            }
        }
        return packages;
    }
}
