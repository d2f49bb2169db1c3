/*
 * Holds one daily time choice: an id, a display label, a time unit and an amount. Nothing in the
 * class links the label to the unit and amount, so callers must keep all three consistent. The
 * class is Serializable and its fields are an int, a String, an enum and a long.
 */
package com.pelbera.b2bdashboard.Model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class DailyTimerModel implements Serializable {

    int id;
    String dailyTimeStr;
    /**
     * The unit the number in dailyTime is given in.
     */
    TimeUnit dailyTimeUnit;
    long dailyTime;

    public DailyTimerModel() {
    }

    public DailyTimerModel(int id, String dailyTimeStr, TimeUnit dailyTimeUnit, long dailyTime) {
        this.id = id;
        this.dailyTimeStr = dailyTimeStr;
        this.dailyTimeUnit = dailyTimeUnit;
        this.dailyTime = dailyTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDailyTimeStr() {
        return dailyTimeStr;
    }

    public void setDailyTimeStr(String dailyTimeStr) {
        this.dailyTimeStr = dailyTimeStr;
    }

    public TimeUnit getDailyTimeUnit() {
        return dailyTimeUnit;
    }

    public void setDailyTimeUnit(TimeUnit dailyTimeUnit) {
        this.dailyTimeUnit = dailyTimeUnit;
    }

    public long getDailyTime() {
        return dailyTime;
    }

    public void setDailyTime(long dailyTime) {
        this.dailyTime = dailyTime;
    }

    @Override
    public String toString() {
        // Returns only the label, so this text is what any string view of the object shows; it is
        // null if no label was set.
        return dailyTimeStr;
    }
}
