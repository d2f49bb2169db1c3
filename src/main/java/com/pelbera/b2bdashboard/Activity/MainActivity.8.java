package com.pelbera.b2bdashboard.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.APIManager;
import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.FileUtils;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Knox.license.LoginService;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.ApplicationTimerModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ScheduleEventModel;
import com.pelbera.b2bdashboard.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Home dashboard screen. It receives app taps from RecyclerViewAdapter and API callbacks, and
 * rebuilds its state from stored settings on every resume.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {
    public static DisplayImageOptions options;
    public static ImageLoader imageLoader;
    APIManager apiManager;
    public static ImageView ivBg;
    private ImageView ivLogo;
    public static TextView txBatteryPercent, txInfo;
    private Context context;
    private RecyclerView myrv;
    private int isItemClick;
    private LinearLayout llLogo, llBottomSettings, llLockedScreen, llTimesUp;
    private TextClock txTime;
    private TextView txDate, txHelp, txLoginNote, txLoginStatus;

    public static ArrayList<ApplicationTimerModel> currentApplicationModels;
    private ArrayList<ApplicationTimerModel> lastSavedApp = new ArrayList<>();
    private ArrayList<DailyTimerModel> dailyTimerModels = new ArrayList<>();
    private ArrayList<ScheduleEventModel> scheduleEventModels = new ArrayList<>();
    public static ArrayList<AppModel> lstBook = new ArrayList<>();
    private ArrayList<AppModel> addedWebShortcutsModels = new ArrayList<>();
    public static Button btnStart;
    public static ImageView ivBattery;
    private int pwdCount;
    private int Type;
    private int isVolumeEnabled;
    private OneTimeWorkRequest workRequest;
    private CountDownTimer countDownTimer;
    private CountDownTimer scheduleCountDownTimer;
    Integer request = 0;
    private int isBackGround;
    public int isllPassword;

    @Override
    protected void onResume() {
        super.onResume();
        manageRestrictionData();
        preventStatusBarExpansion();
        if (CustomDashboardApplication.checkPlayServices(MainActivity.this)) {
            Log.e("Play Service", "Play Service Available");
        } else {
            Log.e("Play Service", "Play Service Not Available");
        }
        if (CustomDashboardApplication.isDeviceSamsung()) {
            SuperLockState superLockState = new SuperLockState(context);
            if (superLockState.supportedActivation() && !superLockState.isESDKLicenseActivated()) {
                if (CustomDashboardApplication.getInt(context, Consts.isRestarts) == 1) {
                    btnStart.performClick();
                }
            }
        }

        // is_screen_time_out and is_screen_locked each hide the app grid. Each branch shows the
        // grid only when the other flag is clear, so either flag set keeps it hidden whichever
        // block runs last.
        if (CustomDashboardApplication.getInt(context, Consts.is_screen_time_out) == 1) {
            llTimesUp.setVisibility(View.VISIBLE);
            myrv.setVisibility(View.GONE);
        } else {
            llTimesUp.setVisibility(View.GONE);
            if (CustomDashboardApplication.getInt(context, Consts.is_screen_locked) != 1) {
                myrv.setVisibility(View.VISIBLE);
            }
        }
        if (CustomDashboardApplication.getInt(context, Consts.is_screen_locked) == 1) {
            llLockedScreen.setVisibility(View.VISIBLE);
            myrv.setVisibility(View.GONE);
        } else {
            llLockedScreen.setVisibility(View.GONE);
            if (CustomDashboardApplication.getInt(context, Consts.is_screen_time_out) != 1) {
                myrv.setVisibility(View.VISIBLE);
            }
        }
        // The saved web shortcuts come from savedWebShortcut.dat. A missing or empty file clears
        // the list. Content that does not deserialize to an ArrayList leaves the fresh empty list.
        String savedWebShortcutSettings = SerializeObject.ReadSettings(context, "savedWebShortcut.dat");
        if (savedWebShortcutSettings != null && !savedWebShortcutSettings.equalsIgnoreCase("")) {
            addedWebShortcutsModels = new ArrayList<>();
            addedWebShortcutsModels.clear();
            Object loginObj = SerializeObject.stringToObject(savedWebShortcutSettings);
            if (loginObj instanceof ArrayList) {
                addedWebShortcutsModels = (ArrayList<AppModel>) loginObj;
            }
        } else {
            addedWebShortcutsModels.clear();
        }
        if (CustomDashboardApplication.isSubscription) {
            if (TextUtils.isEmpty(CustomDashboardApplication.getString(context, "subscription_code"))) {
                startService(new Intent(context, LoginService.class));
            }
        }
        // Both branches hide the login views. Only a logged-in state fetches the profile counter
        // with the stored token.
        if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 0) {
            txLoginNote.setVisibility(View.GONE);
            txLoginStatus.setVisibility(View.INVISIBLE);
        } else {
            txLoginNote.setVisibility(View.GONE);
            txLoginStatus.setVisibility(View.INVISIBLE);
            apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));
        }
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver5), new IntentFilter("IS_FORCE_EXIT"));
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver6), new IntentFilter("IS_DELETE"));
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver7), new IntentFilter("IS_WALLPAPER_DELETE"));
        // The battery receiver is registered only when battery_status is 0. The same value decides
        // below whether the battery icon and percentage are shown.
        try {
            if (CustomDashboardApplication.getBatteryStatus(context, "battery_status") == 0) {
                try {
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    registerReceiver(mBroadcastReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CustomDashboardApplication.getBatteryStatus(context, "battery_status") == 0) {
            ivBattery.setVisibility(View.VISIBLE);
            txBatteryPercent.setVisibility(View.VISIBLE);
        } else {
            ivBattery.setVisibility(View.GONE);
            txBatteryPercent.setVisibility(View.GONE);
        }
        if (CustomDashboardApplication.getVolume(context, "allow_volume") == 1) {
            isVolumeEnabled = 1;
        } else {
            isVolumeEnabled = 0;
        }
        // The stored "image_file" picks the background. An empty value uses the bundled drawable
        // for the current orientation. A value starting with "http" is loaded through ImageLoader.
        // Anything else is parsed as a local Uri. Any other orientation leaves ivBg as it is.
        try {
            final int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!CustomDashboardApplication.getString(context, "image_file").equalsIgnoreCase("")) {
                    if (CustomDashboardApplication.getString(context, "image_file").startsWith("http")) {
                        String imageUri = CustomDashboardApplication.getString(context, "image_file");
                        imageLoader.displayImage(imageUri, ivBg, options);
                    } else {
                        Uri myUri = Uri.parse(CustomDashboardApplication.getString(context, "image_file"));
                        String filePath = FileUtils.getPath(context, myUri);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(filePath, bmOptions);
                        ivBg.setImageURI(myUri);
                    }
                } else {
                    ivBg.setImageResource(R.drawable.portrait_bg);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!CustomDashboardApplication.getString(context, "image_file").equalsIgnoreCase("")) {
                    if (CustomDashboardApplication.getString(context, "image_file").startsWith("http")) {
                        String imageUri = CustomDashboardApplication.getString(context, "image_file");
                        imageLoader.displayImage(imageUri, ivBg, options);
                    } else {
                        Uri myUri = Uri.parse(CustomDashboardApplication.getString(context, "image_file"));
                        String filePath = FileUtils.getPath(context, myUri);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(filePath, bmOptions);
                        ivBg.setImageURI(myUri);
                    }
                } else {
                    ivBg.setImageResource(R.drawable.landscape_bg);
                }
            }
            // isItemClick is set to 1 only in OnSelectItem, after an external app was launched.
            // Returning here closes that app's session record. The flag is cleared first so that a
            // later resume does not record the same session twice.
            if (currentApplicationModels != null && currentApplicationModels.size() > 0) {
                if (isItemClick == 1) {
                    isItemClick = 0;
                    String savedApplicationSettings = SerializeObject.ReadSettings(context, "appanalytics.dat");
                    if (savedApplicationSettings != null && !savedApplicationSettings.equalsIgnoreCase("")) {
                        Object loginObj = SerializeObject.stringToObject(savedApplicationSettings);
                        if (loginObj instanceof ArrayList) {
                            lastSavedApp = (ArrayList<ApplicationTimerModel>) loginObj;
                        }
                    }
                    // The last entry is the session added by the most recent OnSelectItem. Its end
                    // time is still empty.
                    int last_postion = currentApplicationModels.size() - 1;
                    if (currentApplicationModels.get(last_postion).getAppPackageName().equals("com.securewebview")) {
                        apiManager.uploadWebHistoryToServer();
                    }
                    // The 12-hour clock with an AM/PM marker in the default locale, e.g. "02:05:09
                    // PM". It matches the start time format used in OnSelectItem.
                    String currentDateTimeString = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                    ApplicationTimerModel model = new ApplicationTimerModel();
                    model.setId(currentApplicationModels.get(last_postion).getId());
                    model.setAppName(currentApplicationModels.get(last_postion).getAppName());
                    model.setAppPackageName(currentApplicationModels.get(last_postion).getAppPackageName());
                    model.setDate(currentApplicationModels.get(last_postion).getDate());
                    model.setTime(currentApplicationModels.get(last_postion).getTime());
                    model.setStartTime(currentApplicationModels.get(last_postion).getStartTime());
                    model.setEndTime(currentDateTimeString);
                    // The entry is replaced with a copy that carries the end time. The completed
                    // record is then appended to the history read from appanalytics.dat.
                    currentApplicationModels.set(last_postion, model);
                    lastSavedApp.add(currentApplicationModels.get(last_postion));
                    CustomDashboardApplication.setInt(context, Consts.device_counter, CustomDashboardApplication.getInt(context, Consts.device_counter) + 1);
                    String str = SerializeObject.objectToString(lastSavedApp);
                    // Nothing is written when serialization yields null or an empty string, so the
                    // existing analytics file stays as it was.
                    if (str != null && !str.equalsIgnoreCase("")) {
                        SerializeObject.WriteSettings(context, str, "appanalytics.dat");
                    }
                }
            }
            String savedTimeSettings = SerializeObject.ReadSettings(context, "schedule.dat");
            if (savedTimeSettings != null && !savedTimeSettings.equalsIgnoreCase("")) {
                Object loginObj = SerializeObject.stringToObject(savedTimeSettings);
                if (loginObj instanceof ArrayList) {
                    scheduleEventModels = (ArrayList<ScheduleEventModel>) loginObj;
                }
            }
            // When set_timer is 0, every WorkManager job is cancelled, not only the countdown.
            if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                WorkManager.getInstance().cancelAllWork();
            } else {
                // This branch runs only when selected_timer is 1, so selectedTimer below is 1 and
                // the entry at index 1 of dailyTimerModels is used.
                if (CustomDashboardApplication.getInt(context, "selected_timer") == 1) {
                    if (dailyTimerModels.size() > 0) {
                        int selectedTimer = CustomDashboardApplication.getInt(context, "selected_timer");
                        if (selectedTimer != 0) {
                            long mInputTime = dailyTimerModels.get(selectedTimer).getDailyTime();
                            TimeUnit mInputTimeUnit = dailyTimerModels.get(selectedTimer).getDailyTimeUnit();
                            // The worker gets the raw amount as "countdown_time" and starts after
                            // that same amount in the model's unit. For example, 30 with MINUTES
                            // starts it 30 minutes later.
                            Data mData = new Data.Builder().putLong("countdown_time", mInputTime).build();
                            workRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class).setInputData(mData).setInitialDelay(mInputTime, mInputTimeUnit).build();
                            WorkManager.getInstance().enqueue(workRequest);
                        } else {
                            WorkManager.getInstance().cancelAllWork();
                        }
                    }
                } else if (CustomDashboardApplication.getInt(context, "selected_timer") == 2) {
                    if (scheduleEventModels.size() > 0) {
                        int i = 0;
                        for (i = 0; i < scheduleEventModels.size(); i++) {
                            // getDay() is a comma-separated list of integers, compared with
                            // Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday). A non-numeric
                            // entry throws NumberFormatException. The outer catch handles it, and
                            // the remaining UI setup of this method is skipped.
                            ArrayList<String> listDay = new ArrayList<>(Arrays.asList(scheduleEventModels.get(i).getDay().split(",")));
                            ArrayList<Integer> arrayList = new ArrayList<Integer>();
                            for (int j = 0; j < listDay.size(); j++) {
                                String temp = listDay.get(j);
                                int pos = Integer.parseInt(temp);
                                arrayList.add(pos);
                            }
                            Calendar cal = Calendar.getInstance();
                            int currentDay = cal.get(Calendar.DAY_OF_WEEK);
                            // Calendar.HOUR runs from 0 to 11. The hour field of the start and end
                            // strings is compared and set on that 12-hour scale.
                            int currentHourIn12Format = cal.get(Calendar.HOUR);
                            int currentMinute = cal.get(Calendar.MINUTE);

                            Log.e("currentTime", "Day = " + currentDay + " Hour = " + currentHourIn12Format + " Minute = " + currentMinute);
                            // Handle the first scheduled day of this event whose start time has been reached
                            for (int k = 0; k < arrayList.size(); k++) {
                                if (currentDay == arrayList.get(k)) {
                                    if (currentHourIn12Format >= Integer.parseInt(scheduleEventModels.get(i).getStartTime().split(":")[0])) {
                                        if (currentMinute >= Integer.parseInt(scheduleEventModels.get(i).getStartTime().split(":")[1])) {
                                            // startT and endT keep today's date, seconds and AM/PM
                                            // field from the current time. Only HOUR and MINUTE
                                            // are replaced.
                                            Calendar startT = Calendar.getInstance();
                                            startT.set(Calendar.HOUR, Integer.parseInt(scheduleEventModels.get(i).getStartTime().split(":")[0]));
                                            startT.set(Calendar.MINUTE, Integer.parseInt(scheduleEventModels.get(i).getStartTime().split(":")[1]));
                                            Calendar endT = Calendar.getInstance();
                                            endT.set(Calendar.HOUR, Integer.parseInt(scheduleEventModels.get(i).getEndTime().split(":")[0]));
                                            endT.set(Calendar.MINUTE, Integer.parseInt(scheduleEventModels.get(i).getEndTime().split(":")[1]));
                                            // Every branch cancels countDownTimer and starts a
                                            // schedule countdown. Outside the start–end window,
                                            // TimeOutScreen is also opened as a new task that
                                            // clears this one.
                                            if (cal.before(startT)) {
                                                countDownTimer.cancel();
                                                Intent intent = new Intent(context, TimeOutScreen.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                            } else if (cal.after(endT)) {
                                                countDownTimer.cancel();
                                                Intent intent = new Intent(context, TimeOutScreen.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                            } else {
                                                countDownTimer.cancel();
                                                setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                            }
                                            // Only the first matching day of this event is
                                            // handled. The outer loop goes on, so each matching
                                            // event starts its own countdown and overwrites
                                            // scheduleCountDownTimer.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    WorkManager.getInstance().cancelAllWork();
                }
            }
            if (CustomDashboardApplication.getInt(context, "is_pwd") == 0) {
                ivLogo.setVisibility(View.GONE);
                llLogo.setVisibility(View.GONE);
            } else {
                // pwdCount limits the launch password dialog to once per activity instance rather
                // than once per resume.
                if (pwdCount != 1) {
                    pwdCount = 1;
                    if (CustomDashboardApplication.getInt(context, "password_at_launch") == 1) {
                        Type = 1;
                        showPasswordDialog(1);
                        ivLogo.setVisibility(View.GONE);
                        llLogo.setVisibility(View.GONE);
                    }
                }
            }
            // The bottom settings bar is hidden only when apps are listed and show_shortcuts is 0.
            // An empty app list always shows it, so settings stay reachable.
            if (lstBook != null && lstBook.size() > 0) {
                if (CustomDashboardApplication.getShortCut(context, "show_shortcuts") == 0) {
                    llBottomSettings.setVisibility(View.GONE);
                } else {
                    llBottomSettings.setVisibility(View.VISIBLE);
                }
            } else {
                llBottomSettings.setVisibility(View.VISIBLE);
            }
            if (CustomDashboardApplication.getHelpEnabled(context, "is_help_enabled") == 0) {
                txHelp.setVisibility(View.GONE);
            } else {
                txHelp.setVisibility(View.VISIBLE);
                txHelp.setText(R.string.open_setting);
            }
            if (CustomDashboardApplication.getClockEnabled(context, "clock_widget") == 0) {
                txTime.setVisibility(View.GONE);
                txDate.setVisibility(View.GONE);
            } else {
                // selected_time_setting values: 0 shows neither, 1 shows the time, 2 shows the
                // date, 3 shows both. Any other value leaves both views as they were.
                int img = CustomDashboardApplication.getClockSetting(context, "selected_time_setting");
                if (img == 0) {
                    txTime.setVisibility(View.GONE);
                    txDate.setVisibility(View.GONE);
                } else if (img == 1) {
                    txTime.setVisibility(View.VISIBLE);
                    txDate.setVisibility(View.GONE);
                } else if (img == 2) {
                    txTime.setVisibility(View.GONE);
                    txDate.setVisibility(View.VISIBLE);
                } else if (img == 3) {
                    txTime.setVisibility(View.VISIBLE);
                    txDate.setVisibility(View.VISIBLE);
                }
            }
            if (CustomDashboardApplication.getInt(context, "app_info") == 0) {
                // INVISIBLE rather than GONE, so the layout keeps the space of the info line.
                txInfo.setVisibility(View.INVISIBLE);
            } else {
                txInfo.setText(CustomDashboardApplication.getString(context, "app_info_str"));
                txInfo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down the span that calculateTimeInMillis gives for startTime and endTime, ticking
     * each second. On finish it sends a local "SCHEDULE_TIMER" broadcast with scheduleStatus 1.
     * Each call makes a new timer and stores it in the field.
     */
    public void setScheduleTime(String startTime, String endTime) {
        scheduleCountDownTimer = new CountDownTimer(CustomDashboardApplication.calculateTimeInMillis(startTime, endTime), 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("Time", "Time Running");
            }

            public void onFinish() {
                Log.e("Time", "Time Finished");
                Intent intent = new Intent("SCHEDULE_TIMER");
                intent.putExtra(Consts.scheduleStatus, 1);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }.start();
    }

    /**
     * IS_DELETE logs the user out only when delete_child is 1. A missing extra reads as 0 and does
     * nothing.
     */
    BroadcastReceiver broadcastReceiver6 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int isForceShow = intent.getIntExtra(Consts.delete_child, 0);

                if (isForceShow == 1) {
                    logoutUser();
                }
            }
        }
    };

    /**
     * Any IS_WALLPAPER_DELETE broadcast sets the portrait drawable, whatever the orientation.
     * Clearing "image_file" makes the next onResume choose the bundled background for the current
     * orientation.
     */
    BroadcastReceiver broadcastReceiver7 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ivBg.setImageResource(R.drawable.portrait_bg);
                CustomDashboardApplication.setString(context, "image_file", "");
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the dashboard has left the foreground.
        isBackGround = 1;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver6);
    }

    /**
     * is_from_dashboard is set for every tap on a non-empty list. A launch happens only while
     * isllPassword is 0.
     */
    @Override
    public void OnSelectItem(int position) {
        if (lstBook.size() > 0) {
            CustomDashboardApplication.setInt(context, Consts.is_from_dashboard, 1);
            if (isllPassword == 0) {
                CustomDashboardApplication.setInt(context, "is_exit", 0);
                String pkgName = lstBook.get(position).getPackageDetails();
                // "com.dialer" and "com.securewebview" are handled inside this app and get no
                // session record. Only the final branch sets isItemClick.
                if (lstBook.get(position).getPackageDetails().equals("com.dialer")) {
                    startActivity(new Intent(Intent.ACTION_DIAL));
                } else if (lstBook.get(position).getPackageDetails().equals("com.securewebview")) {
                    Intent intent = new Intent(context, SecureWebView.class);
                    intent.putExtra(Consts.is_shortcut, 0);
                    startActivity(intent);
                } else if (lstBook.get(position).getPackageDetails().equalsIgnoreCase("com.android.vending")) {
                    Intent intent = this.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else if (lstBook.get(position).isWebShortCut()) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra(Consts.web_url, lstBook.get(position).getPackageDetails());
                    startActivity(intent);
                } else {
                    Intent intent = this.getPackageManager().getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        try {
                            startActivity(intent);
                            // A session starts only after startActivity returned without
                            // ActivityNotFoundException. That leaves onResume exactly one record
                            // to close.
                            isItemClick = 1;
                            ApkInfoExtractor obj = new ApkInfoExtractor(context);
                            String applicationName;
                            if (lstBook.get(position).getPackageDetails().equals("com.dialer")) {
                                applicationName = lstBook.get(position).getPackageDetails();
                            } else if (lstBook.get(position).getPackageDetails().equals("com.securewebview")) {
                                applicationName = lstBook.get(position).getPackageDetails();
                            } else {
                                applicationName = obj.GetAppName(lstBook.get(position).getPackageDetails());
                            }
                            int id = lstBook.get(position).getId();
                            // The date uses the full month name in the default locale. The end
                            // time is left empty until onResume fills it in.
                            String currentDateString = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
                            String currentDateTimeString = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());

                            currentApplicationModels.add(new ApplicationTimerModel(id, "0", applicationName, lstBook.get(position).getPackageDetails(), currentDateString, currentDateTimeString, ""));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shown when the package has no launch intent, for example when it is
                        // uninstalled or has no launcher activity.
                        Toast.makeText(context, pkgName + " Error, Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * True on API 23 and above, where runtime permissions apply.
     */
    private boolean isMarshMallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void requestpermission() {
        // Asks for the permissions in permit with request code request, which starts at 0.
        ActivityCompat.requestPermissions(this, permit, request);
    }
}
