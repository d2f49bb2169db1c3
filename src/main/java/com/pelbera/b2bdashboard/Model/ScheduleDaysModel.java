/*
 * Pairs a fixed day number and label with a selection flag. The flag is the only value that
 * changes after construction.
 */
package com.pelbera.b2bdashboard.Model;

/**
 * A day of the add-event dialog: id 1 Sunday .. 7 Saturday.
 */
public class ScheduleDaysModel {

    /**
     * The 1 Sunday to 7 Saturday numbering is the same as Calendar.DAY_OF_WEEK.
     */
    private int id;
    private String dayName;
    private boolean selected;

    public ScheduleDaysModel(int id, String dayName, boolean selected) {
        this.id = id;
        this.dayName = dayName;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getDayName() {
        return dayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
