package com.pelbera.b2bdashboard.Model;

/**
 * A permission of the first-run permission panel and whether it is given.
 */
public class AppPermissionModel {

    private String permissionName;
    private boolean permissionGiven;

    public AppPermissionModel(String permissionName, boolean permissionGiven) {
        this.permissionName = permissionName;
        this.permissionGiven = permissionGiven;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isPermissionGiven() {
        return permissionGiven;
    }
}
