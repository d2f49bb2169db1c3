/*
 * Carries one recorded session as strings plus an int id. It can be filled field by field after
 * the no-arg constructor or built at once with the full constructor. Serializable with no
 * serialVersionUID declared, so adding, removing or retyping a field changes the computed version,
 * and records written before the change no longer read back.
 */
package com.pelbera.b2bdashboard.Model;

import java.io.Serializable;

/**
 * One app session on the home screen, saved in appanalytics.dat: time is the time spent, date
 * "dd-MMMM-yyyy", start and end "hh:mm:ss aa".
 */
public class ApplicationTimerModel implements Serializable {

    private int id;
    /**
     * The time spent is kept as text in whatever form the writer produced; this class neither
     * formats nor checks it.
     */
    private String time;
    private String appName;
    private String appPackageName;
    private String date;
    private String startTime;
    private String endTime;

    public ApplicationTimerModel() {
    }

    /**
     * Arguments follow field order with six Strings in a row, so swapping two of them, such as
     * date and startTime, still compiles.
     */
    public ApplicationTimerModel(int id, String time, String appName, String appPackageName, String date, String startTime, String endTime) {
        this.id = id;
        this.time = time;
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
