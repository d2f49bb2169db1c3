/*
 * Holds the details of one app as plain fields: id, package name, version text and version code,
 * info, target SDK, install date, name, category, and selected and locked states. With no
 * constructor declared, all fields start at 0, null or false and are filled through the setters.
 */
package com.pelbera.b2bdashboard.Model;

public class UploadAppsServerModel {

    /**
     * isSelected is an int, while isLocked is a boolean; the class doesn't limit isSelected to 0
     * and 1.
     */
    int id, isSelected, appVersionCode;
    String packageName;
    /**
     * The version as text, kept apart from the numeric appVersionCode; nothing here keeps the two
     * in agreement.
     */
    String appVersion;
    String appInfo;
    String targetSdk;
    String dateInstalled;
    String appName;
    String appCategory;
    boolean isLocked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getTargetSdk() {
        return targetSdk;
    }

    public void setTargetSdk(String targetSdk) {
        this.targetSdk = targetSdk;
    }

    public String getDateInstalled() {
        return dateInstalled;
    }

    public void setDateInstalled(String dateInstalled) {
        this.dateInstalled = dateInstalled;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * The setter keeps the int form, so callers pass a number rather than true or false.
     */
    public void setIsSelected(int selected) {
        isSelected = selected;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }
}
