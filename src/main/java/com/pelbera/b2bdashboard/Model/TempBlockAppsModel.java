/*
 * Holds a package name with two int flags about dashboard addition and background origin. Its only
 * constructor sets all three values, and each value has a plain getter and setter.
 */
package com.pelbera.b2bdashboard.Model;

public class TempBlockAppsModel {

    /**
     * Kept as ints rather than booleans; the class places no limit on their values.
     */
    int isAddedDashBoard, isFromBackGround;
    String packageName;

    public TempBlockAppsModel(int isAddedDashBoard, int isFromBackGround, String packageName) {
        this.isAddedDashBoard = isAddedDashBoard;
        this.isFromBackGround = isFromBackGround;
        this.packageName = packageName;
    }

    public int getIsAddedDashBoard() {
        return isAddedDashBoard;
    }

    public void setIsAddedDashBoard(int isAddedDashBoard) {
        this.isAddedDashBoard = isAddedDashBoard;
    }

    public int getIsFromBackGround() {
        return isFromBackGround;
    }

    public void setIsFromBackGround(int isFromBackGround) {
        this.isFromBackGround = isFromBackGround;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
