/*
 * Describes one settings entry: an id, a drawable resource id, a type, a name, and a list of
 * SettingsAppsModel entries. The constructors each fill a different subset of these fields and
 * there is no no-argument constructor. Unset fields stay 0 or null.
 */
package com.pelbera.b2bdashboard.Model;

import java.util.ArrayList;

public class SettingsModel {

    /**
     * drawableId is only set by the first constructor or setDrawableId.
     */
    int id, drawableId, type;
    String settingName;
    ArrayList<SettingsAppsModel> settingsAppsModels;

    public SettingsModel(int id, int drawableId, String settingName) {
        this.id = id;
        this.drawableId = drawableId;
        this.settingName = settingName;
    }

    /**
     * The list is kept by reference, so later changes made through the caller's list show here
     * too.
     */
    public SettingsModel(String settingName, ArrayList<SettingsAppsModel> settingsAppsModels) {
        this.settingName = settingName;
        this.settingsAppsModels = settingsAppsModels;
    }

    /**
     * The argument order differs from the first constructor: here the second int is the type, not
     * a drawable id.
     */
    public SettingsModel(int id,int type ,ArrayList<SettingsAppsModel> settingsAppsModels) {
        this.id = id;
        this.type = type;
        this.settingsAppsModels = settingsAppsModels;
    }

    public ArrayList<SettingsAppsModel> getSettingsAppsModels() {
        return settingsAppsModels;
    }

    public void setSettingsAppsModels(ArrayList<SettingsAppsModel> settingsAppsModels) {
        this.settingsAppsModels = settingsAppsModels;
    }

    /**
     * Sets only the type; the name and list stay null.
     */
    public SettingsModel(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
