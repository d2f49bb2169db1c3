/*
 * Holds one shortcut. Id, name and URL have getters only, and selected is the one field with a
 * setter.
 */
package com.pelbera.b2bdashboard.Model;

/**
 * A web shortcut in the list of added shortcuts.
 */
public class AddedWebShortcutModel {

    private int id;
    private String webSiteName;
    private String webSiteUrl;
    /**
     * False until setSelected is called.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getWebSiteName() {
        return webSiteName;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
