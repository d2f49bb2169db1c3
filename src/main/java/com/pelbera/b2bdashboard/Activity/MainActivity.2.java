package com.pelbera.b2bdashboard.Activity;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.APIManager;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Fragment.AppPermissionMain;
import com.pelbera.b2bdashboard.Knox.license.LoginService;
import com.pelbera.b2bdashboard.Knox.startup.AdminReceiver;
import com.pelbera.b2bdashboard.Knox.startup.GetAdminActivity;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.ApplicationTimerModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Home screen of the kiosk dashboard. On first run it shows the splash or the permission flow; on
 * later runs it checks which app is the default launcher. It also wires the PIN-protected settings
 * and exit entry points, the hidden touch gestures, and the local broadcasts that refresh its
 * state.
 */
public class MainActivity extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {

    public static ArrayList<ApplicationTimerModel> currentApplicationModels;
    private static final String TAG = MainActivity.class.getSimpleName();
    public static ImageView ivBg;
    public static Button btnStart;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    public static ImageView ivBattery;
    public static TextView txBatteryPercent, txInfo;
    public TextView txSamsungAlert;
    APIManager apiManager;
    public static ArrayList<AppModel> lstBook = new ArrayList<>();
    long startAppTime;
    private DevicePolicyManager mDevicePolicyManager;
    private RecyclerView myrv;
    private ImageView ivExit;
    private TextClock txTime;
    private TextView txDate, txHelp, txRemainTimer, txSerialNumber, txLoginNote, txLoginStatus;
    private LinearLayout llLogo, llExtendTimer, llExit, llPwd, llDefaultLauncher, llLockedScreen;
    private LinearLayout llPermission, llSplash, llBottomSettings, llTimesUp;
    private LinearLayout llBlockedApp;
    private RelativeLayout relMain, relTimeUp;
    private GoogleApiClient mGoogleApiClient;
    private Button btnOk, btnDefaultOk, btnSetWallpaper, btnAskOk, btnActivateAdmin;
    private TextView txPrivacyPolicy, txTermsService, txActivateWithoutAdmin;
    private ImageView ivClose, ivContactUs;
    private ImageView ivSettings, ivLogo;
    private EditText edPassword;
    private Context context;
    private int Type;
    private AlertDialog d;
    private Calendar calendar;
    private int isClick;
    private int currenScreen;
    private ArrayList<DailyTimerModel> dailyTimerModels = new ArrayList<>();
    private CountDownTimer countDownTimer;
    private int pointerCount;
    private FrameLayout appPermissionFragment;
    private AppCompatDialog alertDialogLauncher;
    private int googleCount;
    private customViewGroup view;
    private int incorrectPinTapCount = 0;
    /**
     * Fires once the permission flow reports completion. It sets permissionGiven to 1 and hides
     * the container that holds AppPermissionMain, so the home screen shows through.
     */
    BroadcastReceiver appPermissionGiven = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            permissionGiven = 1;
            appPermissionFragment.setVisibility(View.GONE);
        }
    };
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                intent.getIntExtra(Consts.listUpdateCount, 0);
            }
        }
    };
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent != null) {
                // Only a value of 1 triggers a refresh. A missing extra defaults to 0, as does any
                // other value, and is ignored.
                int group = intent.getIntExtra(Consts.serverUpdate, 0);

                if (group == 1) {
                    // Uses the token stored in preferences. The response comes back through this
                    // activity, which was passed as the listener when apiManager was built.
                    apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));

                }
            }
        }
    };
    /**
     * Registered with the system, not with LocalBroadcastManager, because
     * ACTION_APPLICATION_RESTRICTIONS_CHANGED is sent by the platform.
     */
    BroadcastReceiver restrictionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            manageRestrictionData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_kiosk);
        // FLAG_SECURE keeps the kiosk screen out of screenshots, screen recording and the
        // recent-apps thumbnail.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        context = this;
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // exitApp() runs after the layout is set but before any other setup. The rest of
                // onCreate still executes afterwards.
                if (getIntent().getExtras().getBoolean(Consts.exit_app)) {
                    exitApp();
                }
            }
        }
        // This file is kept on external storage, so it can disappear without app data being
        // cleared. When it is missing, the saved history and web shortcuts are deleted. This has
        // to happen before savedWebShortcut.dat is read further down, or stale shortcuts would
        // load.
        File dashboardSettings = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "dashboard.txt");
        if (!dashboardSettings.exists()) {
            CustomDashboardApplication.deleteFiles(context, "history.dat", 1);
            CustomDashboardApplication.deleteFiles(context, "savedWebShortcut.dat", 1);
        }
        // Clears the stored exit flag so a later launch does not act on an old exit request.
        CustomDashboardApplication.setInt(context, Consts.exit_app, 0);
        startAppTime = System.currentTimeMillis();
        setWipeDateDetails();
        // A version change is only logged and recorded under APP_VERSION. Nothing else in this
        // method depends on the result.
        if (CustomDashboardApplication.getAppVersion(context, getPackageName()).equalsIgnoreCase(CustomDashboardApplication.getString(context, "APP_VERSION"))) {
            Log.e("AppVersion", "APP VERSION MATCHED " + CustomDashboardApplication.getAppVersion(context, getPackageName()));
        } else {
            Log.e("AppVersion", "APP VERSION NOT MATCHED " + CustomDashboardApplication.getAppVersion(context, getPackageName()));
            CustomDashboardApplication.setString(context, "APP_VERSION", CustomDashboardApplication.getAppVersion(context, getPackageName()));
        }

        txSerialNumber = (TextView) findViewById(R.id.tx_serial_number);
        // Prefers a stored IMEI. An empty stored value falls back to the serial number from the
        // application object.
        if (!CustomDashboardApplication.getString(context, Consts.imeinum).equalsIgnoreCase("")) {
            txSerialNumber.setText(CustomDashboardApplication.getString(context, Consts.imeinum));

        } else {
            txSerialNumber.setText(CustomDashboardApplication.getInstance().getSerialNumber());

        }
        appPermissionFragment = findViewById(R.id.main_fragment);
        alertDialogLauncher = new AppCompatDialog(context);
        txSamsungAlert = findViewById(R.id.tx_samsung_alert);
        apiManager = new APIManager(context, this);
        Log.e("manufecture", Build.MANUFACTURER);
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. A 1920x1200 wallpaper
        // takes about 4.6 MB instead of 9.2 MB. EXACTLY scales decoded images to the target view
        // size.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        myrv = (RecyclerView) findViewById(R.id.recyclerview_id);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        llLogo = (LinearLayout) findViewById(R.id.ll_logo);
        txHelp = (TextView) findViewById(R.id.tx_help);
        txTime = (TextClock) findViewById(R.id.tx_time);
        txDate = (TextView) findViewById(R.id.tx_date);
        txInfo = (TextView) findViewById(R.id.tx_info);
        relMain = (RelativeLayout) findViewById(R.id.rel_main);
        btnSetWallpaper = (Button) findViewById(R.id.btn_set_wallpaper);
        ivSettings = (ImageView) findViewById(R.id.iv_settings);
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        llBottomSettings = (LinearLayout) findViewById(R.id.ll_settings);
        txRemainTimer = (TextView) findViewById(R.id.tx_remain_timer);
        relTimeUp = (RelativeLayout) findViewById(R.id.rel_times_up);
        llExtendTimer = (LinearLayout) findViewById(R.id.ll_select_timer);
        llExit = (LinearLayout) findViewById(R.id.ll_exit);
        llPwd = (LinearLayout) findViewById(R.id.ll_show_pwd);
        edPassword = (EditText) findViewById(R.id.ed_pwd);
        llPermission = (LinearLayout) findViewById(R.id.ll_permission);
        btnOk = (Button) findViewById(R.id.btn_ok_permission);
        btnDefaultOk = (Button) findViewById(R.id.btn_ok_default);
        llDefaultLauncher = (LinearLayout) findViewById(R.id.ll_default_home);
        txPrivacyPolicy = (TextView) findViewById(R.id.tx_privacy_policy);
        txTermsService = (TextView) findViewById(R.id.tx_terms_service);
        llSplash = (LinearLayout) findViewById(R.id.ll_splash);
        btnStart = findViewById(R.id.btn_start);
        btnActivateAdmin = findViewById(R.id.btn_activate_admin);
        txActivateWithoutAdmin = findViewById(R.id.tx_without_admin);
        ivBattery = findViewById(R.id.iv_battery);
        txBatteryPercent = findViewById(R.id.tx_battery_percent);
        ivBattery.setImageResource(R.drawable.battery);
        btnAskOk  = findViewById(R.id.btn_ok_new);
        ivContactUs = findViewById(R.id.btn_contact_us);
        txLoginStatus = findViewById(R.id.tx_login_status);
        txLoginNote = findViewById(R.id.tx_login);
        llTimesUp = findViewById(R.id.ll_times_up);
        llLockedScreen = findViewById(R.id.ll_lock_screen);
        llBlockedApp = findViewById(R.id.ll_app_blocked);
        txForgotPin = findViewById(R.id.tx_forgot_pin);
        ivBtnOne = findViewById(R.id.btn1);
        ivBtnTwo = findViewById(R.id.btn2);
        ivBtnThree = findViewById(R.id.btn3);
        ivBtnFour = findViewById(R.id.btn4);
        ivBtnFive = findViewById(R.id.btn5);
        ivBtnSix = findViewById(R.id.btn6);
        ivBtnSeven = findViewById(R.id.btn7);
        ivBtnEight = findViewById(R.id.btn8);
        ivBtnNine = findViewById(R.id.btn9);
        ivBtnBack = findViewById(R.id.btn_clear);
        ivBtnZero = findViewById(R.id.btn0);
        ivBtnOk = findViewById(R.id.btn_ok);
        ivClose = findViewById(R.id.btn_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPwd.setVisibility(View.GONE);
            }
        });

        ivContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incorrectPinTapCount = 0;
                CustomDashboardApplication.contactSupport(context);
            }
        });
        txForgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDashboardApplication.showLoggedInDialog(context);
            }
        });
        txPrivacyPolicy.setPaintFlags(txPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txTermsService.setPaintFlags(txTermsService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dashboard-vendor.example/index.php/privacy"));
                startActivity(intent);
            }
        });
        txTermsService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dashboard-vendor.example/index.php/privacy"));
                startActivity(intent);
            }
        });
        lstBook = new ArrayList<>();
        // A stored value of 0 means first run. The splash or permission flow is shown, and the
        // launcher check in the else branch is skipped.
        if (CustomDashboardApplication.getInt(context, "is_first_install") == 0) {
            // If the permission step was already reached, the splash is skipped and
            // AppPermissionMain opens directly. The is_launcher argument is only set while the app
            // is not yet the home app.
            if (CustomDashboardApplication.getInt(context, Consts.app_permission_status) == 1) {
                appPermissionFragment.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                if (CustomDashboardApplication.getInt(context, Consts.set_as_home_app_status) == 0) {
                    bundle.putInt(Consts.is_launcher, 1);//1->means true
                }
                Fragment appPermissionMain = new AppPermissionMain();
                appPermissionMain.setArguments(bundle);
                // Begin the transaction
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Replace the contents of the container with the new fragment
                ft.replace(R.id.main_fragment, appPermissionMain).addToBackStack(null);
                // addToBackStack lets Back pop the permission fragment instead of closing the
                // activity.
                ft.commit();
            } else {
                llSplash.setVisibility(View.VISIBLE);
            }

            // On devices where activation is supported, the plain Start button is replaced by the
            // admin-activation path plus a without-admin option. If SuperLockState throws, the
            // visibilities stay as the layout defines them.
            if (CustomDashboardApplication.isDeviceSamsung()) {
                try {
                    SuperLockState superLockState = new SuperLockState(context);
                    if (superLockState.supportedActivation()) {
                        txSamsungAlert.setVisibility(View.VISIBLE);
                        btnStart.setVisibility(View.GONE);
                        btnActivateAdmin.setVisibility(View.VISIBLE);
                        txActivateWithoutAdmin.setVisibility(View.VISIBLE);
                    } else {
                        btnStart.setVisibility(View.VISIBLE);
                        btnActivateAdmin.setVisibility(View.GONE);
                        txActivateWithoutAdmin.setVisibility(View.GONE);
                        txSamsungAlert.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                btnStart.setVisibility(View.VISIBLE);
                btnActivateAdmin.setVisibility(View.GONE);
                txActivateWithoutAdmin.setVisibility(View.GONE);
                txSamsungAlert.setVisibility(View.GONE);
            }
            btnActivateAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs the same checks again at click time, because admin and license state
                    // can change while the splash is shown.
                    if (CustomDashboardApplication.isDeviceSamsung()) {
                        SuperLockState superLockState = new SuperLockState(context);
                        if (superLockState.supportedActivation()) {
                            // License not active yet: is_knox_support is recorded as 0. If device
                            // admin is held, the login service is started only when a second
                            // license check still reports it inactive. Without admin,
                            // GetAdminActivity is opened to request it.
                            if (!superLockState.isESDKLicenseActivated()) {
                                CustomDashboardApplication.setInt(context, "is_knox_support", 0);
                                Log.d(TAG, "Getting admin permissions");
                                DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(
                                        Context.DEVICE_POLICY_SERVICE);
                                boolean isAdmin = dpm.isAdminActive(
                                        new ComponentName(MainActivity.this, AdminReceiver.class));

                                if (isAdmin) {
                                    Log.d(TAG, "We have admin");
                                    boolean IsESDKLicenseActivated =
                                            SuperLockState.getInstance(
                                                    MainActivity.this).isESDKLicenseActivated();
                                    if (IsESDKLicenseActivated != true) {
                                        Intent loginIntent = new Intent(MainActivity.this, LoginService.class);
                                        startService(loginIntent);
                                    }
                                } else {
                                    Log.d(TAG, "We need admin");
                                    Intent getAdminActivity = new Intent(getApplicationContext(), GetAdminActivity.class);
                                    startActivity(getAdminActivity);
                                }
                            } else {
                                // License already active: the normal Start flow continues and Knox
                                // support is recorded as 1. btnStart's listener is set below, but
                                // this click can only happen after onCreate has finished.
                                btnStart.performClick();
                                CustomDashboardApplication.setInt(context, "is_knox_support", 1);
                            }
                        }
                    }
                }
            });
            txActivateWithoutAdmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips activation entirely and follows the ordinary Start flow.
                    btnStart.performClick();
                }
            });
            currenScreen = 1;
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llSplash.setVisibility(View.GONE);
                    // Reads the flag again on click, since the permission flow may already have
                    // changed it.
                    if (CustomDashboardApplication.getInt(context, "is_first_install") == 0) {
                        appPermissionFragment.setVisibility(View.VISIBLE);
                        Bundle bundle = new Bundle();
                        if (CustomDashboardApplication.getInt(context, Consts.set_as_home_app_status) == 0) {
                            bundle.putInt(Consts.is_launcher, 1);//1->means true
                        }
                        Fragment appPermissionMain = new AppPermissionMain();
                        appPermissionMain.setArguments(bundle);
                        // Begin the transaction
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // Replace the contents of the container with the new fragment
                        ft.replace(R.id.main_fragment, appPermissionMain).addToBackStack(null);
                        ft.commit();
                    }
                }
            });


        } else {
            currenScreen = 0;
            // Replaces the APIManager created above with a new instance bound to the same context
            // and listener.
            apiManager = new APIManager(context, this);
            // The dialog is shown only when another launcher is default and its name contains
            // "android", "oppo" or "huawei". With an active Samsung license, the kiosk is enabled
            // through enableSamsungKiosk instead of prompting.
            if (!isMyLauncherDefault()) {
                if (isMyLauncherDefaultstr().contains("android") || isMyLauncherDefaultstr().contains("oppo") || isMyLauncherDefaultstr().contains("huawei")) {
                    if (CustomDashboardApplication.isDeviceSamsung()) {
                        SuperLockState superLockState = new SuperLockState(context);
                        if (!superLockState.isESDKLicenseActivated()) {
                            showOpenLauncherDialog();
                        } else {
                            CustomDashboardApplication.enableSamsungKiosk(MainActivity.this);
                        }
                    } else {
                        showOpenLauncherDialog();
                    }
                }
            }
        }
        calendar = Calendar.getInstance();
        Date date = new Date();
        // Day, full English month name and four-digit year, separated by dashes. Locale.ENGLISH
        // keeps the month name independent of the device language.
        SimpleDateFormat dateForm = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
        String currentdate = dateForm.format(date);
        txDate.setText(currentdate);
        currentApplicationModels = new ArrayList<>();
        btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connect and disconnect to this activity's lifecycle. Connection
        // failures are reported to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        String objectArrayListStrWebLink = SerializeObject.ReadSettings(context, "savedWebShortcut.dat");
        if (objectArrayListStrWebLink != null && !objectArrayListStrWebLink.equalsIgnoreCase("")) {
            Object object = SerializeObject.stringToObject(objectArrayListStrWebLink);
            // Anything other than an ArrayList is ignored, leaving lstBook as the empty list
            // created above.
            if (object instanceof ArrayList<?>) {
                lstBook = (ArrayList<AppModel>) object;
            }
        }
        String objectArrayListStrDailyTimer = SerializeObject.ReadSettings(context, "dailyTimer.dat");
        if (objectArrayListStrDailyTimer != null && !objectArrayListStrDailyTimer.equalsIgnoreCase("")) {
            Object object = SerializeObject.stringToObject(objectArrayListStrDailyTimer);
            if (object instanceof ArrayList<?>) {
                dailyTimerModels = (ArrayList<DailyTimerModel>) object;
            }
        }

        // googleCount is 4 when saved web shortcuts exist and 3 otherwise.
        if (lstBook.size() > 0) {
            googleCount = 4;
        } else {
            googleCount = 3;
        }

        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the PIN dialog for settings; Type 2 opens it for exit.
                Type = 0;
                showPasswordDialog(Type);
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Type = 2;
                showPasswordDialog(Type);
            }
        });
        // Hidden gesture: accumulated touches on the background open the PIN dialog
        relMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are counted only while initCountDownTimer() returns 0. Each event adds
                // its pointer count, so multi-finger touches add more than one. The dialog opens
                // only when the running total equals exactly 10, and the total is reset only at
                // that point.
                if (initCountDownTimer() == 0) {
                    pointerCount += event.getPointerCount();
                    if (pointerCount == 10) {
                        Type = 0;
                        showPasswordDialog(Type);
                        pointerCount = 0;
                        countDownTimer.cancel();
                        Log.e("Touch10Count", String.valueOf(pointerCount));
                    }
                    Log.e("TouchCount", String.valueOf(pointerCount));
                }
                // Returning false leaves the touch unconsumed, so the background's normal handling
                // still runs.
                return false;
            }
        });
        // Taps on empty space in the list count towards the same hidden gesture
        myrv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Only ACTION_UP events count. A tap on an item sets isClick and returns false so
                // the item receives it. A tap on empty space counts toward the gesture, which here
                // needs an exact total of 5.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        isClick = 1;
                    } else {
                        if (initCountDownTimer() == 0) {
                            pointerCount += e.getPointerCount();
                            if (pointerCount == 5) {
                                Type = 0;
                                showPasswordDialog(Type);
                                pointerCount = 0;
                                countDownTimer.cancel();
                                Log.e("Touch10Count", String.valueOf(pointerCount));
                            }
                            Log.e("TouchCount", String.valueOf(pointerCount));
                        }
                        // Intercepting the empty-space tap keeps it from reaching the list.
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });



        // This counter goes up on every onCreate, including recreation, not only on install.
        int appCount = CustomDashboardApplication.getInt(context, "installed_app");
        CustomDashboardApplication.setInt(context, "installed_app", appCount + 1);
        // Local broadcasts reach only receivers inside this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver),
                new IntentFilter(Consts.TimeUpdate)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver1),
                new IntentFilter(Consts.listUpdate)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver2),
                new IntentFilter(Consts.isServerUpdated)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver3),
                new IntentFilter("profile_update")
        );
        LocalBroadcastManager.getInstance(context).registerReceiver((broadcastReceiver4),
                new IntentFilter(Consts.first_time)
        );
        LocalBroadcastManager.getInstance(context).registerReceiver((appPermissionGiven),
                new IntentFilter(Consts.app_permission_done)
        );
        CustomDashboardApplication.getInt(context, "installed_app");
        try {
            // Registration failures are logged and do not stop the activity from starting.
            IntentFilter restrictionsFilter =
                    new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
            registerReceiver(restrictionsReceiver, restrictionsFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView txForgotPin;
    private ImageView ivBtnOne, ivBtnTwo, ivBtnThree, ivBtnFour, ivBtnFive,
            ivBtnSix, ivBtnSeven, ivBtnEight, ivBtnNine, ivBtnBack, ivBtnOk, ivBtnZero;
}
