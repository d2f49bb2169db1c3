/*
 * Holds the data for one entry in an app grid: a package string, a position, a display name, a
 * category, flags for selection, system app and web shortcut, and a location string. Each
 * constructor sets one more leading field than the last. Fields no constructor sets start as null,
 * 0 or false until their setters are called.
 */
package com.pelbera.b2bdashboard.Model;

public class AppGridModel {

    /**
     * Package-private, so classes in this package can read and write it without the accessors.
     */
    String packageDetails;
    /**
     * Zero unless passed to a constructor or set.
     */
    int position;
    String appName;
    String appCategory;
    boolean isSelected;
    boolean isSystemApp;
    /**
     * Marks an entry that is a web shortcut rather than an installed package.
     */
    boolean isWebShortCut;
    String location;

    /**
     * Leaves every field at its default value.
     */
    public AppGridModel() {
    }

    public AppGridModel(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public AppGridModel(String packageDetails, int position) {
        this.packageDetails = packageDetails;
        this.position = position;
    }

    public AppGridModel(String packageDetails, int position, String appName) {
        this.packageDetails = packageDetails;
        this.position = position;
        this.appName = appName;
    }


    public String getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }

    public boolean isWebShortCut() {
        return isWebShortCut;
    }

    public void setWebShortCut(boolean webShortCut) {
        isWebShortCut = webShortCut;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
