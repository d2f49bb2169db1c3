package com.pelbera.b2bdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.AppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesStartWithDefaultsAndKeepWhatIsSet() {
        assertEquals("", CustomDashboardApplication.getString(context, Consts.profile_data));
        assertEquals(0, CustomDashboardApplication.getInt(context, Consts.is_logged_in));
        assertEquals(1, CustomDashboardApplication.getVolume(context, "allow_volume"));
        assertFalse(CustomDashboardApplication.getIgnoreLicense(context, "ignore_knox_samsung_license"));

        CustomDashboardApplication.setString(context, "encrypted_pwd", "1234");
        CustomDashboardApplication.setInt(context, Consts.is_logged_in, 1);
        assertEquals("1234", CustomDashboardApplication.getString(context, "encrypted_pwd"));
        assertEquals(1, CustomDashboardApplication.getInt(context, Consts.is_logged_in));

        // No serial on this host: one is generated once and kept.
        String serial = CustomDashboardApplication.getInstance().getSerialNumber();
        assertFalse(serial.isEmpty());
        assertEquals(serial, CustomDashboardApplication.getInstance().getSerialNumber());
    }

    @Test
    public void savedAppsAreReadBackAndWebShortcutsKeptApart() {
        AppModel app = new AppModel("com.example.mail");
        AppModel shortcut = new AppModel("News");
        shortcut.setWebShortCut(true);
        ArrayList<AppModel> apps = new ArrayList<>(Arrays.asList(app, shortcut));
        CustomDashboardApplication.writeAppHistory(context, apps);
        CustomDashboardApplication.writeSavedWebShortcuts(context, apps);

        assertEquals(2, CustomDashboardApplication.getAppHistory(context).size());
        ArrayList<?> saved = (ArrayList<?>) SerializeObject.stringToObject(
                SerializeObject.ReadSettings(context, "savedWebShortcut.dat"));
        assertEquals("News", ((AppModel) saved.get(0)).getPackageDetails());
        assertEquals(1, saved.size());

        CustomDashboardApplication.removeWebShortCuts(context, CustomDashboardApplication.getAppHistory(context));
        ArrayList<AppModel> history = CustomDashboardApplication.getAppHistory(context);
        assertEquals(1, history.size());
        assertEquals("com.example.mail", history.get(0).getPackageDetails());

        CustomDashboardApplication.deleteFiles(context, "history.dat", 1);
        assertTrue(CustomDashboardApplication.getAppHistory(context).isEmpty());
    }

    @Test
    public void timeSpansCountOverMidnight() {
        SimpleDateFormat twelveHour = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
        Calendar start = Calendar.getInstance();
        start.set(2024, 0, 1, 23, 50, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.SECOND, 20 * 60 + 30);
        assertEquals("20", CustomDashboardApplication.calculateMinutes(
                twelveHour.format(start.getTime()), twelveHour.format(end.getTime())));
    }
}
