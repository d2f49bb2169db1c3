package com.pelbera.b2bdashboard.Model;

/**
 * An app entry of a SettingsModel group.
 */
public class SettingsAppsModel {
}
