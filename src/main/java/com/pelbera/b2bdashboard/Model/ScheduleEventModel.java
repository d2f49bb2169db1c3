/*
 * Filled through setters after the no-arg constructor. Id, profileId and days have setters but no
 * getters in this class. Serializable with no serialVersionUID, so changing the fields changes the
 * computed version and stops older saved events from reading back.
 */
package com.pelbera.b2bdashboard.Model;

import java.io.Serializable;

/**
 * A schedule event of the profile, saved in schedule.dat: day is the comma-separated day numbers
 * (1 Sunday .. 7 Saturday), start and end "HH:mm".
 */
public class ScheduleEventModel implements Serializable {

    private int id;
    private String profileId;
    private String eventName;
    private int days;
    /**
     * Start and end are 24-hour text such as "08:30", and nothing in this class checks that end
     * comes after start.
     */
    private String startTime;
    private String endTime;
    private String groupId;
    /**
     * Day numbers joined with commas, e.g. "2,4,6" for Monday, Wednesday and Friday.
     */
    private String day;

    public ScheduleEventModel() {
    }

    public String getEventName() {
        return eventName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDay() {
        return day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
