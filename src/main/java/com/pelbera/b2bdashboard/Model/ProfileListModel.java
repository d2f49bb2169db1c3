package com.pelbera.b2bdashboard.Model;

/**
 * A profile of the account, offered in the login and register spinners.
 */
public class ProfileListModel {

    private int id;
    private String profileName;
    private String profileId;

    public ProfileListModel() {
    }

    public ProfileListModel(int id, String profileName, String profileId) {
        this.id = id;
        this.profileName = profileName;
        this.profileId = profileId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /** The spinners show the profile name. */
    @Override
    public String toString() {
        return profileName;
    }
}
