package com.pelbera.b2bdashboard.Activity;
import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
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
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.ApplicationTimerModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ScheduleEventModel;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Home screen activity of the dashboard. Its receivers apply profile settings, battery level,
 * timers, time-up screens, logout and forced exit as broadcasts arrive.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Public action name, so components outside this class can refer to the same string.
     */
    public static final String ACTION_STATE_CHANGED = "com.pelbera.b2bdashboard.MainActivity.ACTION_STATE_CHANGED";
    private static final int OVERLAY_PERMISSION_REQ_CODE = 100;
    private static final int RC_SIGN_IN = 123;
    public static ArrayList<AppModel> lstBook = new ArrayList<>();
    private RelativeLayout relTimeUp, relMain;
    public static TextView txInfo, txBatteryPercent;
    public static ImageView ivBattery, ivBg;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    private LinearLayout llSplash, llPwd, llLockedScreen, llPermission, llBottomSettings, llDefaultLauncher, llLogo, llBlockedApp;
    public static Button btnStart;
    private ImageView ivBtnOne, ivBtnTwo, ivBtnThree, ivBtnFour, ivBtnFive, ivBtnSix,
            ivBtnSeven, ivBtnEight, ivBtnNine, ivBtnZero, ivBtnBack, ivBtnOk, ivSettings, ivExit, ivLogo, ivClose;
    private TextView txTermsService, txPrivacyPolicy, txActivateWithoutAdmin, txDate, txLoginStatus, txRemainTimer, txHelp, txLoginNote, txSerialNumber;
    public TextView txSamsungAlert;
    private TextClock txTime;
    private AppCompatDialog alertDialogPwd;
    private AppCompatDialog alertDialogExtendPwd;
    private AppCompatDialog alertDialogSettings;
    private AppCompatDialog alertDialogLauncher;
    private AppCompatDialog alertDialogRateApp;
    private AppCompatDialog alertDialogSetTimer;
    private AppCompatDialog alertDialogOverLaySetTimer;
    private AppCompatDialog alertDialogNote;
    public int isllPassword;
    private LinearLayout llExit, llExtendTimer, llTimesUp;
    private Button btnActivateAdmin, btnSetWallpaper, btnDefaultOk, btnAskOk,btnOk;
    private ImageView ivContactUs;
    private RelativeLayout relAskPermission;
    private String[] permit = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW,
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Manifest.permission.EXPAND_STATUS_BAR, Manifest.permission.WRITE_SETTINGS};
    Integer request = 0;
    private int isVerify = 0, isBackGround, isPermit, currenScreen, pwdCount, isHomeBtnClicked = 0, launcherCount, noteCount, googleCount, isClick, pointerCount;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, btnClickCount, Type, isSplash;
    private int incorrectPinTapCount = 0, isDefaultApp, isItemClick, isGooglePlay = 0;
    private int mProgressStatus = 0;
    private int batteryLevel, isVolumeEnabled;
    private int overLayType;
    private static final int PICKFILE_REQUEST_CODE = 100;
    ArrayList<String> posList = new ArrayList<>();
    public static ArrayList<ApplicationTimerModel> currentApplicationModels;
    private ArrayList<ApplicationTimerModel> lastSavedApp = new ArrayList<>();
    private EditText edPassword, edPasswordOverlay;
    private DevicePolicyManager mDevicePolicyManager;
    private View overLayView;
    private customViewGroup view;
    private WindowManager manager, overlayManager, overlayTimerManager;
    private FrameLayout appPermissionFragment;

    private WorkManager workManager;
    private OneTimeWorkRequest workRequest;
    private RecyclerView myrv;
    private RecyclerViewAdapter myAdapter;
    private boolean isPredefineApps = false;
    private int minNumLength = 4;
    private String selectedPath;
    long startAppTime;
    private AlertDialog d;
    private String userChoosenTask;
    private Calendar calendar;
    private Context context;
    private CountDownTimer countDownTimer;
    private CountDownTimer scheduleCountDownTimer;
    private String date;
    private ArrayList<DailyTimerModel> dailyTimerModels = new ArrayList<>();
    private ArrayList<ScheduleEventModel> scheduleEventModels = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    private BufferedReader br;
    private ArrayList<AppModel> addedWebShortcutsModels = new ArrayList<>();
    private Uri profileImageURI = null;
    StringBuilder mainSb = new StringBuilder();
    StringBuilder mainSbOverLay = new StringBuilder();
    private int permissionGiven = 0;
    BroadcastReceiver appPermissionGiven = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the app permission as given and hides the permission panel.
            permissionGiven = 1;
            appPermissionFragment.setVisibility(View.GONE);
        }
    };
    APIManager apiManager;
    BroadcastReceiver broadcastReceiver4 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int first_update = intent.getIntExtra(Consts.first_update, 0);
                if (first_update == 1) {
                    new ArrayList<AppModel>().addAll(CustomDashboardApplication.removeWebShortCuts(context, CustomDashboardApplication.getAppHistory(context)));
                }
            }
        }
    };
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int listUpdateCount = intent.getIntExtra(Consts.listUpdateCount, 0);
            }
        }
    };

    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int serverUpdate = intent.getIntExtra(Consts.serverUpdate, 0);
                if (serverUpdate == 1) {
                    // A server update fetches the profile counter using the saved token.
                    // apiManager has to be set before this receiver gets a broadcast.
                    apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));
                }
            }
        }
    };

    BroadcastReceiver broadcastReceiver3 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int isProfileUpdate = intent.getIntExtra(Consts.profile_updated, 0);
                if (isProfileUpdate == 1) {
                    // A battery_status of 0 means the battery indicator is shown.
                    if (CustomDashboardApplication.getBatteryStatus(context, "battery_status") == 0) {
                        ivBattery.setVisibility(View.VISIBLE);
                        txBatteryPercent.setVisibility(View.VISIBLE);
                    } else {
                        ivBattery.setVisibility(View.GONE);
                        txBatteryPercent.setVisibility(View.GONE);
                    }
                    if (CustomDashboardApplication.getInt(context, "app_info") == 0) {
                        // INVISIBLE keeps the info text's space in the layout, unlike the GONE
                        // used for the battery and clock views.
                        txInfo.setVisibility(View.INVISIBLE);
                    } else {
                        txInfo.setText(CustomDashboardApplication.getString(context, "app_info_str"));
                        txInfo.setVisibility(View.VISIBLE);
                    }

                    // Only a value starting with "http" is loaded. Anything else leaves the
                    // current background as it is.
                    if (CustomDashboardApplication.getString(context, "image_file").startsWith("http")) {
                        String strImageUrl = CustomDashboardApplication.getString(context, "image_file");
                        imageLoader.displayImage(strImageUrl, ivBg, options);
                    }

                    // selected_time_setting: 0 shows nothing, 1 the time, 2 the date, 3 both. Any
                    // other value leaves the current visibility as it is.
                    if (CustomDashboardApplication.getClockEnabled(context, "clock_widget") == 0) {
                        txTime.setVisibility(View.GONE);
                        txDate.setVisibility(View.GONE);
                    } else {
                        int isVisibleFlag = CustomDashboardApplication.getClockSetting(context, "selected_time_setting");
                        if (isVisibleFlag == 0) {
                            txTime.setVisibility(View.GONE);
                            txDate.setVisibility(View.GONE);
                        } else if (isVisibleFlag == 1) {
                            txTime.setVisibility(View.VISIBLE);
                            txDate.setVisibility(View.GONE);
                        } else if (isVisibleFlag == 2) {
                            txTime.setVisibility(View.GONE);
                            txDate.setVisibility(View.VISIBLE);
                        } else if (isVisibleFlag == 3) {
                            txTime.setVisibility(View.VISIBLE);
                            txDate.setVisibility(View.VISIBLE);
                        }
                    }

                    if (CustomDashboardApplication.getShortCut(context, "show_shortcuts") == 0) {
                        llBottomSettings.setVisibility(View.GONE);
                    } else {
                        llBottomSettings.setVisibility(View.VISIBLE);
                    }

                    // allow_volume is rewritten as 0 or 1, so later reads never see any other
                    // nonzero value.
                    int isAudio = CustomDashboardApplication.getVolume(context, "allow_volume");
                    if (isAudio == 0) {
                        CustomDashboardApplication.setVolume(context, "allow_volume", 0);
                        isVolumeEnabled = 0;
                    } else {
                        CustomDashboardApplication.setVolume(context, "allow_volume", 1);
                        isVolumeEnabled = 1;
                    }

                    // A set_timer of 0 cancels all WorkManager work of the app, not only the
                    // countdown.
                    if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                        WorkManager.getInstance().cancelAllWork();

                    } else {
                        // For daily mode, a one-time CountdownTimer worker is queued. It is
                        // delayed by the entry's time and unit, and the same time is passed to it
                        // as "countdown_time".
                        if (CustomDashboardApplication.getInt(context, "selected_timer") == 1) {
                            if (dailyTimerModels.size() > 0) {
                                int position = CustomDashboardApplication.getInt(context, "selected_timer");
                                if (position != 0) {
                                    long days = dailyTimerModels.get(position).getDailyTime();
                                    TimeUnit timeUnit = dailyTimerModels.get(position).getDailyTimeUnit();


                                    Data input = new Data.Builder()
                                            .putLong("countdown_time", days)
                                            .build();
                                    workRequest =
                                            new OneTimeWorkRequest.Builder(CountdownTimer.class).setInputData(input)
                                                    .setInitialDelay(days, timeUnit)
                                                    .build();
                                    WorkManager.getInstance().enqueue(workRequest);
                                } else {
                                    WorkManager.getInstance().cancelAllWork();
                                }
                            }
                        } else if (CustomDashboardApplication.getInt(context, "selected_timer") == 2) {
                            if (scheduleEventModels.size() > 0) {
                                for (int i = 0; i < scheduleEventModels.size(); i++) {

                                    // The day field is a comma-separated list of numbers compared
                                    // with Calendar.DAY_OF_WEEK, where Sunday is 1. Only the first
                                    // listed day is checked, so "2,4" matches on Monday only. A
                                    // part that is not a number throws NumberFormatException.
                                    ArrayList<String> lstDay = new ArrayList<String>(Arrays.asList(scheduleEventModels.get(i).getDay().split(",")));
                                    ArrayList<Integer> lstDayFinal = new ArrayList<>();
                                    for (int j = 0; j < lstDay.size(); j++) {
                                        lstDayFinal.add(Integer.parseInt(lstDay.get(j)));
                                    }
                                    /*Generate calender current day*/
                                    Calendar c = Calendar.getInstance();
                                    int day = c.get(Calendar.DAY_OF_WEEK);
                                    if (lstDayFinal.size() > 0 && day == lstDayFinal.get(0)) {
                                        Calendar calendaronStartDate = Calendar.getInstance();
                                        // Start and end times are "hours:minutes" split on the
                                        // colon. For example, "09:30" sets 9 and 30. The other
                                        // fields, such as seconds, keep the current time's values.
                                        calendaronStartDate.set(Calendar.HOUR, Integer.parseInt(scheduleEventModels.get(i).getStartTime().split(":")[0]));
                                        calendaronStartDate.set(Calendar.MINUTE, Integer.parseInt(scheduleEventModels.get(i).getStartTime().split(":")[1]));

                                        Calendar calendaronEndDate = Calendar.getInstance();
                                        calendaronEndDate.set(Calendar.HOUR, Integer.parseInt(scheduleEventModels.get(i).getEndTime().split(":")[0]));
                                        calendaronEndDate.set(Calendar.MINUTE, Integer.parseInt(scheduleEventModels.get(i).getEndTime().split(":")[1]));


                                        // Before the start or after the end, TimeOutScreen is
                                        // opened. The schedule timer is set in all three cases.
                                        if (c.before(calendaronStartDate)) {
                                            Intent startWorkActivity = new Intent(context, TimeOutScreen.class);
                                            startActivity(startWorkActivity);

                                            setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                        } else if (c.after(calendaronEndDate)) {
                                            Intent startWorkActivity = new Intent(context, TimeOutScreen.class);
                                            startActivity(startWorkActivity);
                                            setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                        } else {
                                            setScheduleTime(scheduleEventModels.get(i).getStartTime(), scheduleEventModels.get(i).getEndTime());
                                        }
                                    }
                                }
                            }
                        } else {
                            WorkManager.getInstance().cancelAllWork();
                        }
                    }
                }
            }
        }
    };

    BroadcastReceiver restrictionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            manageRestrictionData();
        }
    };
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // Battery percent is level divided by scale, times 100, cut to an int. For
                // example, level 45 with scale 50 gives 90, shown as "90%" and also stored as
                // "battery_level".
                mProgressStatus = (int) (((float) level / (float) scale) * 100);

                txBatteryPercent.setText(mProgressStatus + "%");
                CustomDashboardApplication.setString(context, "battery_level", txBatteryPercent.getText().toString().trim());
                // While connected, the indicator gets 101 instead of the level. That is above any
                // value a real percentage can reach.
                if (isConnected(context)) {
                    setBatteryIndicator(101);
                } else {
                    setBatteryIndicator(level);
                }
            }
        }
    };

    BroadcastReceiver broadcastReceiver5 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int exit = intent.getIntExtra(Consts.force_exit, 0);
                if (exit == 1) {
                    // The exit flag is saved before the process ends, so it can be read after
                    // System.exit.
                    CustomDashboardApplication.setInt(context, "is_exit", 1);
                    PackageManager p = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, FakeActivity.class);
                    // FakeActivity is enabled only while the home picker or home settings screen
                    // is started, then returned to its manifest default. DONT_KILL_APP keeps this
                    // process running through both state changes.
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    // Two vendor launchers, matched by package name, get their own home-settings
                    // screens. Any other launcher gets the generic home intent.
                    if (isMyLauncherDefaultstr().contains("oppo.launcher")) {
                        Intent selector = new Intent();
                        selector.setAction(Settings.ACTION_HOME_SETTINGS);
                        startActivity(selector);
                    } else if (isMyLauncherDefaultstr().contains("huawei.android.launcher")) {
                        /*Huawei*/
                        Intent intent12 = new Intent("com.android.settings.PREFERRED_SETTINGS");
                        startActivity(intent12);
                    } else {
                        Intent selector = new Intent(Intent.ACTION_MAIN);
                        selector.addCategory(Intent.CATEGORY_HOME);
                        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(selector);
                    }
                    p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    // The kiosk exit call runs only when is_knox_support is 0.
                    if (CustomDashboardApplication.getInt(context, "is_knox_support") == 0) {
                        CustomDashboardApplication.exitSamsungKiosk(context);
                    }
                    // finish and System.exit(0) end the whole process, which stops every receiver
                    // and timer in it.
                    finish();
                    System.exit(0);
                }
            }
        }
    };

    BroadcastReceiver broadcastReceiver6 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int delete_child = intent.getIntExtra(Consts.delete_child, 0);
                if (delete_child == 1) {
                    // A delete_child flag of 1 logs the user out.
                    logoutUser();
                }
            }
        }
    };

    BroadcastReceiver broadcastReceiver7 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                ivBg.setImageResource(com.pelbera.b2bdashboard.R.drawable.portrait_bg);
                // The bundled background is restored and image_file is cleared. After that, a
                // later profile update finds no http address and does not load the old image.
                CustomDashboardApplication.setString(context, "image_file", "");
            }
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int timeStop = intent.getIntExtra(Consts.TimeStop, 0);
                if (timeStop == 1) {
                    // In the background the time-up screen is a window overlay. In the foreground
                    // it is the relTimeUp panel in this layout.
                    if (isBackGround == 1) {
                        // From M on, drawing over other apps needs a permission granted at
                        // runtime, so a failing overlay call is logged and skipped rather than
                        // crashing the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                showOverLayView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showOverLayView();
                        }
                    } else {
                        relTimeUp.setVisibility(View.VISIBLE);
                        // Both listeners are set again on every time-stop broadcast. Extend opens
                        // password mode 3 and also sets Type to 3. Exit opens mode 4 and leaves
                        // Type unchanged.
                        llExtendTimer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Type = 3;
                                showPasswordDialog(3);

                            }
                        });

                        llExit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showPasswordDialog(4);
                            }
                        });
                    }
                }
            }
        }
    };


    /**
     * A view group that takes every touch for itself and never lays out children.
     */
    public static class customViewGroup extends ViewGroup {

        public customViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        /**
         * Returning true keeps every touch event from reaching any child view.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.v("customViewGroup", "**********Intercepted");
            return true;
        }

    }
}
