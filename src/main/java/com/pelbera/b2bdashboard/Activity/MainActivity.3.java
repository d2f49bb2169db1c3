package com.pelbera.b2bdashboard.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;
import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * These views and the app list are static, so they are shared across every MainActivity
     * instance and outlive a single one.
     */
    public static ImageView ivBattery;
    public static ArrayList<AppModel> lstBook = new ArrayList<>();
    public static ImageView ivBg;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    ArrayList<String> posList = new ArrayList<>();
    private int batteryLevel;
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent != null) {
                intent.getIntExtra(Consts.listUpdateCount, 0);
            }
        }
    };
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int serverUpdate = intent.getIntExtra(Consts.serverUpdate, 0);
                // Only a serverUpdate value of 1 triggers a profile counter request with the
                // stored token. A missing extra reads as 0.
                if (serverUpdate == 1) {
                    apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));
                }

            }

        }

    };
    private Context context;
    BroadcastReceiver restrictionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            manageRestrictionData();
        }
    };
    BroadcastReceiver broadcastReceiver6 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int serverUpdate = intent.getIntExtra(Consts.delete_child, 0);
                // A delete_child value of 1 logs the user out. Any other value, including a
                // missing extra, is ignored.
                if (serverUpdate == 1) {
                    logoutUser();
                }
            }

        }

    };
    BroadcastReceiver broadcastReceiver7 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Any non-null intent resets the background to the default drawable and clears
                // image_file. This relies on the static ivBg having been set before the broadcast
                // arrives.
                MainActivity.ivBg.setImageResource(R.drawable.portrait_bg);
                CustomDashboardApplication.setString(context, "image_file", "");
            }

        }

    };
    private WindowManager manager;
    private customViewGroup view;
    private WindowManager overlayManager;
    private View overLayView;
    private EditText edPasswordOverlay;
    private int overLayType;

    /**
     * This is an empty layout used only as the touch-absorbing strip added by
     * disablePullNotificationTouch.
     */
    public static class customViewGroup extends ViewGroup {

        public customViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.v("customViewGroup", "**********Intercepted");
            // Returning true claims every touch in this view's area, so gestures starting in the
            // top strip are consumed here.
            return true;
        }
    }

    public void setBatteryIndicator(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        // 101 is treated as a sentinel that switches to the charging icon. Any other value becomes
        // the drawable level and is also stored as the view tag.
        if (batteryLevel == 101) {
            ivBattery.setImageResource(R.drawable.ic_charging);
        } else {
            ivBattery.setImageResource(R.drawable.battery);
            ivBattery.setImageLevel((int) this.batteryLevel);
            ivBattery.setTag((int) this.batteryLevel);
        }
    }

    public boolean isConnected(Context context) {
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A missing extra reads as -1, which matches no plug type, so the method returns false.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    public void preventStatusBarExpansion() {
        manager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));

        // The touch-blocking strip is only added below API 23.
        if (Build.VERSION.SDK_INT < 23) {

            disablePullNotificationTouch();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These receivers were registered with LocalBroadcastManager, so they must be removed
        // through it as well.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver1);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver2);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver3);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver6);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver7);

        // Location updates are removed before the activity goes away so the fused provider stops
        // calling back into it.
        try {
            if (googleApiClient != null)
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);

            if (CustomDashboardApplication.isAppIsInBackground(context)) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                // The later setDefaults call replaces the earlier one, so DEFAULT_ALL is what
                // applies. The notification is ongoing with id 1, so each post replaces the
                // previous one.
                mBuilder.setAutoCancel(false)
                        .setOngoing(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_bg_msg));

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(1, mBuilder.build());
            } else {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setAutoCancel(false)
                        .setOngoing(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.notification_bg_msg));

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(1, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // restrictionsReceiver is a context-registered receiver. Its unregister sits in its own
        // try so that a failure here does not skip the earlier cleanup.
        try {
            unregisterReceiver(restrictionsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void manageRestrictionData() {
        RestrictionsManager restrictionsManager = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        String appList = "";
        String wallpaper = "";
        String allowVolume = "";
        String pin = "";
        String secureBrowser = "";
        String showShortcuts = "";
        String showStatusBarInfo = "";
        String appInfo = "";
        String subscriptionCode = "";
        // When there is no RestrictionsManager, no restrictions bundle, or no app_list value, the
        // app list comes from importFile() instead.
        if (restrictionsManager != null) {
            Bundle restrictions = restrictionsManager.getApplicationRestrictions();
            if (restrictions != null) {
                appList = restrictions.getString("app_list");
                wallpaper = restrictions.getString("wallpaper");
                allowVolume = restrictions.getString("allow_volume");
                pin = restrictions.getString("pin");
                secureBrowser = restrictions.getString("secure_browser");
                showShortcuts = restrictions.getString("show_shortcuts");
                showStatusBarInfo = restrictions.getString("show_status_bar_info");
                appInfo = restrictions.getString("app_info");
                subscriptionCode = restrictions.getString("subscription_code");
                //Setting Subscription Code
                if (!(subscriptionCode == null || TextUtils.isEmpty(subscriptionCode)))
                    CustomDashboardApplication.setString(context, "subscription_code", subscriptionCode);
                //Setting App Info
                if (!TextUtils.isEmpty(showStatusBarInfo) && showStatusBarInfo.equalsIgnoreCase("yes")) {
                    CustomDashboardApplication.setInt(context, "app_info", 1);
                } else
                    CustomDashboardApplication.setInt(context, "app_info", 0);

                if (!TextUtils.isEmpty(appInfo)) {
                    CustomDashboardApplication.setString(context, "app_info_str", appInfo);
                } else
                    CustomDashboardApplication.setString(context, "app_info_str", "");

                //Setting PIN
                if (!TextUtils.isEmpty(pin)) {
                    // An empty or missing pin falls back to the fixed default string stored here.
                    CustomDashboardApplication.setString(context, "encrypted_pwd", pin);
                } else
                    CustomDashboardApplication.setString(context, "encrypted_pwd", "0000");

                // is_pwd is set to 1 whenever a restrictions bundle exists, whether or not a pin
                // was supplied.
                CustomDashboardApplication.setInt(context, "is_pwd", 1);

                //Setting Secure Browser
                if (!TextUtils.isEmpty(secureBrowser) && secureBrowser.equalsIgnoreCase("yes")) {
                    CustomDashboardApplication.setInt(context, "secure_browser", 1);
                } else
                    CustomDashboardApplication.setInt(context, "secure_browser", 0);

                //Show Shortcuts
                if (showShortcuts == null)
                    CustomDashboardApplication.setInt(context, "show_shortcuts", 1);
                else if (!TextUtils.isEmpty(showShortcuts) && showShortcuts.equalsIgnoreCase("yes")) {
                    CustomDashboardApplication.setInt(context, "show_shortcuts", 1);
                } else
                    CustomDashboardApplication.setInt(context, "show_shortcuts", 0);

                //Setting Allow Volume
                if (!TextUtils.isEmpty(allowVolume) && allowVolume.equalsIgnoreCase("yes")) {
                    CustomDashboardApplication.setVolume(context, "allow_volume", 1);
                } else
                    CustomDashboardApplication.setVolume(context, "allow_volume", 0);

                //Setting BG
                if (!(wallpaper == null || TextUtils.isEmpty(wallpaper))) {
                    if (wallpaper.startsWith("http://") || wallpaper.startsWith("https://")) {
                        imageLoader.displayImage(wallpaper, ivBg, options);
                        CustomDashboardApplication.setString(context, "image_file", wallpaper);
                    } else {
                        File fileLocalFile = new File(wallpaper);
                        if (fileLocalFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(fileLocalFile.getAbsolutePath());
                            ivBg.setImageBitmap(bitmap);
                            CustomDashboardApplication.setString(context, "image_file", fileLocalFile.getAbsolutePath());
                        } else {
                            // This is reached only when the wallpaper value is not a URL and names
                            // a file that does not exist.
                            fileLocalFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "screen1.png");
                            if (fileLocalFile.exists()) {
                                Uri imageUriLocalFile = Uri.parse(fileLocalFile.toString());
                                ivBg.setImageURI(imageUriLocalFile);
                                CustomDashboardApplication.setString(context, "image_file", imageUriLocalFile.toString());
                            }
                        }

                    }
                } else {
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "screen1.png");
                    if (file.exists()) {
                        Uri imageUri = Uri.parse(file.toString());
                        ivBg.setImageURI(imageUri);
                        CustomDashboardApplication.setString(context, "image_file", imageUri.toString());
                    }
                }
                //Setting App List
                if (!(appList == null || TextUtils.isEmpty(appList))) {
                    // The static lstBook and posList are replaced, not appended to, so each
                    // restrictions update rebuilds the whole app list.
                    lstBook = new ArrayList<>();
                    posList = new ArrayList<String>();
                    Log.e(TAG, "manageRestrictionData: ");
                    if (appList.contains(",")) {
                        String[] strArr = appList.split(",");
                        if (strArr != null && strArr.length > 0) {
                            for (int i = 0; i < strArr.length; i++) {
                                setPackageDetails(strArr[i]);
                            }
                        }
                    } else {
                        setPackageDetails(appList);
                    }
                } else {
                    importFile();

                }

            } else {
                importFile();
            }
        } else {
            importFile();
        }
        // The adapter is only refreshed when the new list has entries. An empty result leaves the
        // previously shown apps in place.
        if (lstBook != null && lstBook.size() > 0) {
            updateAppsAdapter(lstBook);
        }

    }

    private void setPackageDetails(String packageDetails) {
        boolean isAdded = false;
        // Entries must look like "name[row:column]". Anything not ending in "]", lacking "[", or
        // lacking ":" in the brackets is skipped without being added.
        if (packageDetails.trim().endsWith("]")) {
            if (packageDetails.trim().contains("[")) {
                String location = packageDetails.trim().split("\\[")[1].replace("]", "");
                int position = 0;
                if (location.contains(":")) {
                    // Row and column must be integers. Otherwise Integer.parseInt throws
                    // NumberFormatException out of this method and out of the list loop in
                    // manageRestrictionData.
                    int row = Integer.parseInt(location.split(":")[0]);
                    int column = Integer.parseInt(location.split(":")[1]);
                    // The grid is three columns wide and the position is zero-based. For example,
                    // "a.b.c[2:5]" clamps the column to 3, giving position (1*3)+3-1 = 5 and
                    // location "2,3". A row or column of 0 or less leaves the position at 0.
                    if (row > 0 && column > 0) {
                        if (column > 3)
                            column = 3;
                        if (row > 1) {
                            position = ((row - 1) * 3) + column - 1;
                        } else {
                            position = column - 1;
                        }
                    }
                    String pkgName = packageDetails.trim().split("\\[")[0];
                    AppModel model = new AppModel();
                    model.setLocation(row + "," + column);
                    model.setPosition(position);
                    model.setPackageDetails(pkgName);
                    // An empty name, as in "[1:1]", is still added as a plain entry. A name that
                    // PackageManager cannot resolve is never added.
                    if (!TextUtils.isEmpty(pkgName)) {
                        if (pkgName.startsWith("http://") || pkgName.startsWith("https://")) {
                            model.setAppInfo(pkgName);
                            model.setAppCategory("Web Shortcut");
                            model.setWebShortCut(true);
                            model.setSystemApp(false);
                            isAdded = true;
                        } else {
                            model.setWebShortCut(false);
                            try {
                                ApplicationInfo info = getPackageManager().getApplicationInfo(pkgName, 0);
                                model.setAppInfo(info.name);
                                model.setTargetSdk(info.targetSdkVersion + "");
                                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    model.setSystemApp(true);
                                } else {
                                    model.setSystemApp(false);
                                }
                                isAdded = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                model.setAppInfo(pkgName);
                                isAdded = false;
                            }
                        }
                    } else {
                        model.setWebShortCut(false);
                        model.setSystemApp(false);
                        isAdded = true;
                    }

                    if (pkgName.equalsIgnoreCase("com.dialer")) {
                        model.setAppVersion("1.0");
                    } else if (model.isWebShortCut()) {
                        model.setAppVersion("1.0");
                    } else {
                        model.setAppVersion(CustomDashboardApplication.getAppVersion(context, pkgName));
                    }
                    model.setSelected(true);
                    // posList keeps each position once, but lstBook takes every added entry. Two
                    // entries for the same cell both land in lstBook.
                    if (isAdded) {
                        if (!posList.contains(String.valueOf(position))) {
                            posList.add(String.valueOf(position));
                        }
                        lstBook.add(model);
                    }
                }

            }
        }
    }

    private void disablePullNotificationTouch() {
        manager = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        // From API 26, apps can no longer add TYPE_SYSTEM_ERROR windows, so
        // TYPE_APPLICATION_OVERLAY is used there.
        if (Build.VERSION.SDK_INT < 26) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        localLayoutParams.gravity = Gravity.TOP;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this strip reach the windows behind it.
        // Touches inside it go to customViewGroup.
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // -1 is MATCH_PARENT. The height is a 25-unit strip scaled by scaledDensity, which covers
        // the status bar area at the top.
        localLayoutParams.width = -1;
        localLayoutParams.height = (int) (25 * getResources().getDisplayMetrics().scaledDensity);
        localLayoutParams.format = PixelFormat.TRANSPARENT;

        // The view is kept in a field so the same instance can be passed to removeView later.
        view = new customViewGroup(this);
        manager.addView(view, localLayoutParams);
    }


    /**
     * This adds a full-screen overlay (width and height -1) on top of other apps, using the same
     * window type rule as the status bar strip.
     */
    public void showOverLayView() {
        overlayManager = ((WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT < 26) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        localLayoutParams.format = PixelFormat.TRANSPARENT;
        overLayView = LayoutInflater.from(this).inflate(R.layout.time_up_overlay, null);

        LinearLayout llSelectTimer = overLayView.findViewById(R.id.ll_select_timer);
        LinearLayout llExit = overLayView.findViewById(R.id.ll_exit);
        LinearLayout llPwdOverLay = overLayView.findViewById(R.id.ll_pwd);
        edPasswordOverlay = overLayView.findViewById(R.id.ed_pwd);

        LinearLayout llTimerPopup = overLayView.findViewById(R.id.ll_timer_popup);


        ImageView btn1 = overLayView.findViewById(R.id.btn1);
        ImageView btn2 = overLayView.findViewById(R.id.btn2);
        ImageView btn3 = overLayView.findViewById(R.id.btn3);
        ImageView btn4 = overLayView.findViewById(R.id.btn4);
        ImageView btn5 = overLayView.findViewById(R.id.btn5);
        ImageView btn6 = overLayView.findViewById(R.id.btn6);
        ImageView btn7 = overLayView.findViewById(R.id.btn7);
        ImageView btn8 = overLayView.findViewById(R.id.btn8);
        ImageView btn9 = overLayView.findViewById(R.id.btn9);
        ImageView btnClear = overLayView.findViewById(R.id.btn_clear);
        ImageView btn0 = overLayView.findViewById(R.id.btn0);
        ImageView btnOk = overLayView.findViewById(R.id.btn_ok);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keypad codes passed on are 0–9 for digits, 10 for clear, and 11 for OK.
                buildStringOverLay(1, llPwdOverLay, llTimerPopup, overLayView);

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(2, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(3, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(4, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(5, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(6, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(7, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(8, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(9, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(10, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(0, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildStringOverLay(11, llPwdOverLay, llTimerPopup, overLayView);
            }
        });
        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit and timer selection open the same PIN pane. overLayType (2 or 3) is the
                // only thing that tells them apart, so it must be set before the pane is shown.
                overLayType = 2;
                llPwdOverLay.setVisibility(View.VISIBLE);
            }
        });
        llSelectTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overLayType = 3;
                llPwdOverLay.setVisibility(View.VISIBLE);
            }
        });
        // The overlay is added through the application context's WindowManager, kept in
        // overlayManager, and referenced by overLayView for later removal.
        overlayManager.addView(overLayView, localLayoutParams);
    }

}
