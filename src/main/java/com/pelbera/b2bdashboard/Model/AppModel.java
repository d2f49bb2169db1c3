/*
 * Describes one app as it is shown and tracked: identity, view and list position, seven boolean
 * flags, version, target SDK, install date and time, category, and a location string. The class is
 * Serializable and all of its fields are primitives or Strings. With no serialVersionUID declared,
 * adding or removing fields changes the computed default, so older serialized copies no longer
 * read back. Accessors are plain gets and sets with no checks, and toString prints every field,
 * which helps in logs.
 */
package com.pelbera.b2bdashboard.Model;

import java.io.Serializable;

public class AppModel implements Serializable {

    /**
     * viewType and position have no constructor parameter except position in the shortcut
     * constructor; otherwise they stay 0 until set.
     */
    int id, viewType, position;
    /**
     * Flags default to false. isLocked, isAfterDateInstall and isShowAllApp are only changed
     * through their setters.
     */
    boolean isSelected, isSystemApp, isWebShortCut, isLocked, isAfterDateInstall, isShowAllApp;
    boolean isUpgradableApp;
    String packageDetails;
    String appVersion;
    String appInfo;
    String targetSdk;
    /**
     * The install date is held as text, while appInstallTime holds a separate numeric time;
     * nothing here keeps the two in step.
     */
    String dateInstalled;
    String appCategory;
    long appInstallTime;
    /**
     * A size kept as text and set only through its setter.
     */
    String categoryAppsSize;
    String location;

    /**
     * Leaves every field at its default value.
     */
    public AppModel() {
    }

    public AppModel(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    /**
     * Fills the version, SDK and install-date fields but leaves isWebShortCut false and position
     * and location unset.
     */
    public AppModel(int id, boolean isSelected, boolean isSystemApp, String packageDetails, String appVersion, String appInfo, String targetSdk, String dateInstalled) {
        this.id = id;
        this.isSelected = isSelected;
        this.isSystemApp = isSystemApp;
        this.packageDetails = packageDetails;
        this.appVersion = appVersion;
        this.appInfo = appInfo;
        this.targetSdk = targetSdk;
        this.dateInstalled = dateInstalled;
    }

    /**
     * Fills position and location for a grid entry; appVersion, targetSdk and dateInstalled stay
     * null.
     */
    public AppModel(int id, boolean isSelected, boolean isSystemApp, boolean isWebShortCut, String packageDetails, String appInfo, int position, String location) {
        this.id = id;
        this.isSelected = isSelected;
        this.isSystemApp = isSystemApp;
        this.isWebShortCut = isWebShortCut;
        this.packageDetails = packageDetails;
        this.appInfo = appInfo;
        this.position = position;
        this.location = location;
    }

    /**
     * Same as the first detailed constructor, plus the web-shortcut flag.
     */
    public AppModel(int id, boolean isSelected, boolean isSystemApp, boolean isWebShortCut, String packageDetails, String appVersion, String appInfo, String targetSdk, String dateInstalled) {
        this.id = id;
        this.isSelected = isSelected;
        this.isSystemApp = isSystemApp;
        this.isWebShortCut = isWebShortCut;
        this.packageDetails = packageDetails;
        this.appVersion = appVersion;
        this.appInfo = appInfo;
        this.targetSdk = targetSdk;
        this.dateInstalled = dateInstalled;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * The setter names drop the "is" prefix, so isLocked is read through isLocked() and written
     * through setLocked().
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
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

    public String getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(String packageDetails) {
        this.packageDetails = packageDetails;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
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

    public boolean isWebShortCut() {
        return isWebShortCut;
    }

    public void setWebShortCut(boolean webShortCut) {
        isWebShortCut = webShortCut;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getCategoryAppsSize() {
        return categoryAppsSize;
    }

    public void setCategoryAppsSize(String categoryAppsSize) {
        this.categoryAppsSize = categoryAppsSize;
    }

    public boolean isAfterDateInstall() {
        return isAfterDateInstall;
    }

    public void setAfterDateInstall(boolean afterDateInstall) {
        isAfterDateInstall = afterDateInstall;
    }

    public boolean isShowAllApp() {
        return isShowAllApp;
    }

    public void setShowAllApp(boolean showAllApp) {
        isShowAllApp = showAllApp;
    }

    public long getAppInstallTime() {
        return appInstallTime;
    }

    public void setAppInstallTime(long appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    public boolean isUpgradableApp() {
        return isUpgradableApp;
    }

    public void setUpgradableApp(boolean upgradableApp) {
        isUpgradableApp = upgradableApp;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Strings are printed in single quotes; a null field shows as 'null'.
        return "AppModel{" +
                "id=" + id +
                ", viewType=" + viewType +
                ", position=" + position +
                ", isSelected=" + isSelected +
                ", isSystemApp=" + isSystemApp +
                ", isWebShortCut=" + isWebShortCut +
                ", isLocked=" + isLocked +
                ", isAfterDateInstall=" + isAfterDateInstall +
                ", isShowAllApp=" + isShowAllApp +
                ", isUpgradableApp=" + isUpgradableApp +
                ", appInstallTime=" + appInstallTime +
                ", packageDetails='" + packageDetails + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appInfo='" + appInfo + '\'' +
                ", location='" + location + '\'' +
                ", targetSdk='" + targetSdk + '\'' +
                ", dateInstalled='" + dateInstalled + '\'' +
                ", appCategory='" + appCategory + '\'' +
                ", categoryAppsSize='" + categoryAppsSize + '\'' +
                '}';
    }
}
