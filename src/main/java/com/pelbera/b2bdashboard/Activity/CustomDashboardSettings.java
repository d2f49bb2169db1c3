/*
 * The settings screen, whose two buttons open app selection and login, and a static exporter that
 * writes the stored settings and the saved app history to a text file on external storage. The
 * export builds a settings object from the preference store and a JSON array with one object per
 * saved app. It nests both under app_data and writes the whole as one line of JSON. Any failure
 * during the export is only logged.
 */
package com.pelbera.b2bdashboard.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;

/**
 * The settings screen that MainActivity opens after the right PIN: it leads to app selection and to
 * login. exportExternalStorage writes the dashboard file that MainActivity.importFile reads back.
 */
public class CustomDashboardSettings extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setting the listeners throws.
        setContentView(R.layout.activity_custom_dashboard_settings);
        findViewById(R.id.btn_select_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays on the back stack, so backing out of the opened screen returns
                // here.
                startActivity(new Intent(CustomDashboardSettings.this, AppSelection.class));
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomDashboardSettings.this, Login.class));
            }
        });
    }

    /**
     * Writes <folder_name>/<name>.txt on external storage: the apps saved in history.dat and the
     * settings, under the keys that MainActivity.importFile parses. The callers pass 0 as type.
     */
    public static void exportExternalStorage(Context context, String name, int type) {
        try {
            JSONObject appSettings = new JSONObject();
            // getVolume defaults to 1, so a device that never changed the setting exports volume
            // keys as allowed rather than 0.
            appSettings.put(Consts.volume_key_status, CustomDashboardApplication.getVolume(context, "allow_volume"));
            appSettings.put(Consts.status_bar_status, CustomDashboardApplication.getInt(context, "app_info"));
            appSettings.put(Consts.status_bar_text, CustomDashboardApplication.getString(context, "app_info_str"));
            // The PIN is exported exactly as stored under encrypted_pwd, with no further encoding
            // here.
            appSettings.put(Consts.pin, CustomDashboardApplication.getString(context, "encrypted_pwd"));
            appSettings.put(Consts.shortcuts_status, CustomDashboardApplication.getInt(context, "show_shortcuts"));
            appSettings.put(Consts.secure_web_browser, CustomDashboardApplication.getInt(context, "secure_browser"));
            JSONArray apps = new JSONArray();
            // With no history.dat, getAppHistory returns an empty list, so the file still holds
            // the settings with an empty data array.
            for (AppModel appModel : CustomDashboardApplication.getAppHistory(context)) {
                JSONObject app = new JSONObject();
                app.put(Consts.packageDetails, appModel.getPackageDetails());
                app.put(Consts.isSystemApp, appModel.isSystemApp());
                app.put(Consts.appInfo, appModel.getAppInfo());
                app.put(Consts.appCategory, appModel.getAppCategory());
                app.put(Consts.isSelected, appModel.isSelected());
                app.put(Consts.isWebShortCut, appModel.isWebShortCut());
                app.put(Consts.position, appModel.getPosition());
                app.put(Consts.location, appModel.getLocation());
                app.put(Consts.targetSdk, appModel.getTargetSdk());
                app.put(Consts.dateInstalled, appModel.getDateInstalled());
                apps.put(app);
            }
            JSONObject appData = new JSONObject();
            appData.put(Consts.app_settings, appSettings);
            appData.put(Consts.data, apps);
            // The path is the external storage root, then the folder_name string resource, then
            // the name plus ".txt". For example, name "backup" gives
            // <root>/<folder_name>/backup.txt. An existing file of that name is overwritten.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.folder_name), name + ".txt");
            // mkdirs creates the folder on first export, and its result is ignored. If the folder
            // cannot be made, the FileWriter below throws and the catch handles it.
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            // The written shape is {app_data: {app_settings: {...}, data: [ {...}, ... ]}}, the
            // shape the import side expects.
            writer.write(new JSONObject().put(Consts.app_data, appData).toString());
            writer.close();
        } catch (Exception e) {
            // JSON, I/O and storage-permission errors all end here. The caller gets no signal, so
            // a failed export simply leaves no new file.
            e.printStackTrace();
        }
    }
}
