/*
 * Built empty and filled by setters, or built by the five-argument constructor, which leaves id at
 * 0 until setId runs. Serializable with no serialVersionUID, so any field change alters the
 * computed version and visits saved before it no longer read back.
 */
package com.pelbera.b2bdashboard.Model;

import java.io.Serializable;

/**
 * One page visit in the secure browser, saved in webHistory.dat: time is the minutes spent, date
 * "dd-MMMM-yyyy", start and end "hh:mm:ss aa" (end "" while the visit is open).
 */
public class WebHistoryModel implements Serializable {

    private int id;
    private String linkStr;
    private String startTime;
    private String endTime;
    private String time;
    private String date;

    public WebHistoryModel() {
    }

    /**
     * Takes link, start, end, time and date in that order. All are Strings, so a swapped pair such
     * as time and date still compiles.
     */
    public WebHistoryModel(String linkStr, String startTime, String endTime, String time, String date) {
        this.linkStr = linkStr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getLinkStr() {
        return linkStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    /**
     * The only way to give the id a value, since neither constructor sets it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLinkStr(String linkStr) {
        this.linkStr = linkStr;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
