package com.pelbera.b2bdashboard.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.ShowMessage;
import com.pelbera.b2bdashboard.Extra.Utils;
import com.pelbera.b2bdashboard.Fragment.AppPermissionMain;
import com.pelbera.b2bdashboard.Knox.startup.SuperLockState;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {
    public static ArrayList<AppModel> lstBook = new ArrayList<>();
    private static final String TAG = MainActivity.class.getSimpleName();
    private Context context;
    private customViewGroup view;
    private WindowManager manager;
    private RecyclerViewAdapter myAdapter;
    private RecyclerView myrv;
    private ImageView ivLogo;
    private LinearLayout llLogo;
    Integer request = 0;
    private String userChoosenTask;
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    ArrayList<String> posList = new ArrayList<>();
    private Uri profileImageURI = null;
    private View overLayView;
    private WindowManager overlayManager;
    private int isHomeBtnClicked = 0;
    private AlertDialog d;
    private int permissionGiven = 0;
    private int isDefaultApp = 0;
    private AppCompatDialog alertDialogNote;
    long startAppTime;



    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request field is 0, so this branch handles the storage and camera request. Kiosk
        // mode is enabled only once all three permissions are held; otherwise they are requested
        // again.
        if (requestCode == request) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ) {
                    isHomeBtnClicked = 0;

                    if (CustomDashboardApplication.isDeviceSamsung()) {
                        SuperLockState ss = SuperLockState.getInstance(context);
                        if (ss.isESDKLicenseActivated()) {
                            CustomDashboardApplication.enableSamsungKiosk(context);
                        }
                    }
                } else {
                    requestpermission();
                }
            }
        } else if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // userChoosenTask must be set before permission 123 is requested, or this throws a
                // NullPointerException.
                if (userChoosenTask.equals(getString(R.string.take_photo))) {
                    // Up to API 24 the plain camera intent is used; newer versions go through
                    // Utils.openCameraIntent.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                        cameraIntent();
                    } else {
                        Utils.openCameraIntent(this, MainActivity.this);

                    }
                } else if (userChoosenTask.equals(getString(R.string.choose_from_library))) {
                    galleryIntent();
                }

            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 123 is also the permission request code used for the photo choice. Any result with
        // this code is treated as a Google sign-in result, and the checks below still run.
        if (requestCode == 123) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        // Up to API 24 only RESULT_OK results are used, keyed by SELECT_FILE and REQUEST_CAMERA.
        // Newer versions ignore resultCode and use codes 789 and 1.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_FILE) {
                    onSelectFromGalleryResult(data);
                } else if (requestCode == REQUEST_CAMERA)
                    onCaptureImageResult(data);
            }
        } else {
            if (requestCode == 789) {
                try {
                    // The camera path reads the file path kept in Utils.imageFilePath, so the
                    // image must already be written there when this result arrives.
                    profileImageURI = Uri.fromFile(new File(Utils.imageFilePath));
                    CustomDashboardApplication.setString(context, "image_file", String.valueOf(profileImageURI));
                    Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    Bitmap bitmap = null;
                    try {
                        if (data != null) {
                            try {
                                // If decoding fails, bitmap stays null and is still passed to
                                // getImageUri.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        profileImageURI = getImageUri(context, bitmap);
                        CustomDashboardApplication.setString(context, "image_file", String.valueOf(profileImageURI));
                        Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Log.e("OnselectGallery->", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

        }
        if (requestCode == 7890) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Overlay permission can only change in system settings, so it is re-read when the
                // user returns. canDrawOverlays exists only from API 23.
                boolean permission = Settings.canDrawOverlays(context);
                AppPermissionMain.overlayViewPermissionStatus = permission;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            result.getSignInAccount();
            // Each successful sign-in adds one to installed_app, while a failed one resets it to
            // 0. Both outcomes dismiss alertDialogNote, so it must exist by then.
            int count = CustomDashboardApplication.getInt(context, "installed_app");
            count += 1;
            CustomDashboardApplication.setInt(context, "installed_app", count);
            int is_google_login = 1;
            CustomDashboardApplication.setInt(context, "is_google_login", is_google_login);
            alertDialogNote.dismiss();
        } else {
            CustomDashboardApplication.setInt(context, "installed_app", 0);
            int is_google_login = 0;
            CustomDashboardApplication.setInt(context, "is_google_login", is_google_login);
            alertDialogNote.dismiss();
        }
        llLogo.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {

    }


    @Override
    public void onSuccess(Response<JsonObject> response) {

    }

    // Overlay view that swallows every touch event it receives
    @SuppressLint("NewApi")
    public static class customViewGroup extends ViewGroup {

        public customViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.v("customViewGroup", "**********Intercepted");
            // Returning true takes every touch for this group, so no child ever receives a touch
            // event.
            return true;
        }
    }

    boolean isMyLauncherDefault() {

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        List<IntentFilter> filters = new ArrayList<>();
        filters.add(filter);

        String myPackage = getPackageName();
        List<ComponentName> activities = new ArrayList<>();
        final PackageManager packageManager = getPackageManager();

        // The results are limited to this package, so any returned component means this app is the
        // preferred home activity. The isDefaultApp flag is set to 1 here but is never cleared
        // back to 0.
        packageManager.getPreferredActivities(filters, activities, getPackageName());

        for (ComponentName activity : activities) {
            if (myPackage.equals(activity.getPackageName())) {
                isDefaultApp = 1;
                return true;
            }
        }

        return false;
    }

    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            // On KitKat and below mode stays 0, which equals MODE_ALLOWED, so those versions
            // always report usage access as granted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        int column_index = 0;
        try {
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RealPathFromURI->", e.getMessage());

        }
        return cursor.getString(column_index);
    }



    public void logoutUser() {
        try {
            if (NetConnectivity.isOnline(context)) {
                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
                String url = "https://dashboard-server.example/api/v1/logout/";
                // The session token is appended directly as the last path segment, so it must
                // already be stored before logout.
                url += CustomDashboardApplication.getString(context, "token");
                Call<JsonObject> x = service.logoutUser(url);
                // The URL carries the session token, so only the method and host are logged
                Log.e("url", x.request().method() + " " + x.request().url().host());
                x.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200) {
                            String respData = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(respData);
                                try {
                                    // Local login state is reset and dialog d is shown only when a
                                    // 200 body contains the error key. A body without it throws,
                                    // which is caught, and nothing changes.
                                    String error = jsonObj.getString(Consts.error);
                                    ShowMessage.showError(context, error);
                                    CustomDashboardApplication.setInt(context, Consts.is_logged_in, 0);
                                    CustomDashboardApplication.setString(context, "encrypted_pwd", "0000");
                                    CustomDashboardApplication.setInt(context, "is_pwd", 0);
                                    d.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                String rspnsCode = String.valueOf(response.code());
                                // The error body can be read only once, so it is kept as a string
                                // and parsed from that copy.
                                String errResp = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + rspnsCode);
                                Log.e("regErr->", errResp);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                JsonObject display = null;
                                if (response.errorBody() != null)
                                    display = adapter.fromJson(errResp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void exitApp() {
        CustomDashboardApplication.setInt(context, Consts.is_from_dashboard, 0);
        CustomDashboardApplication.setInt(context, "DISABLE_RECENTS_BUTTON", 0);
        CustomDashboardApplication.setInt(context, "ENABLE_STATUS_BAR", 1);
        // The window runs from startAppTime to now, so startAppTime must be set before exit. If it
        // is still 0, the query covers everything since the epoch.
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        final Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(startAppTime);
        final Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(System.currentTimeMillis());

        // Get the app statistics since the app was started.
        List<UsageStats> queryUsageStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                beginCal.getTimeInMillis(), endCal.getTimeInMillis());
        List<String> packagesList = new ArrayList<>();
        List<String> installedPackages = new ArrayList<>();


        for (int i = 0; i < queryUsageStats.size(); i++) {
            packagesList.add(queryUsageStats.get(i).getPackageName());
        }

        if (packagesList.size() > 0) {
            ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
            ArrayList<String> apkList = apkInfoExtractor.getAppsPackageNameList();

            for (int i = 0; i < packagesList.size(); i++) {
                if (apkList.contains(packagesList.get(i))) {
                    installedPackages.add(packagesList.get(i));
                }
            }
        }

        if (installedPackages.size() > 0) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String currentAppName = installedPackages.get(i);

                if (currentAppName.equals(getPackageName())) {
                }
            }
        }

        // Before API 23 the touch-blocking view is held by manager and must be removed before
        // exit. It is removed only if it was created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (view != null)
                manager.removeView(view);
        }

        // On Samsung devices with an activated licence the preferred home setting is kept.
        // Everywhere else it is cleared so the system launcher can take over again.
        if (CustomDashboardApplication.isDeviceSamsung() && SuperLockState.getInstance(this).isESDKLicenseActivated()) {

        } else {
            try {
                getPackageManager().clearPackagePreferredActivities("com.pelbera.b2bdashboard");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (CustomDashboardApplication.getInt(context, "is_knox_support") == 0) {
                CustomDashboardApplication.exitSamsungKiosk(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (overLayView != null)
            overlayManager.removeView(overLayView);

        ((Activity) context).finishAffinity();
        System.exit(0);
    }


    public void setWipeDateDetails() {

        Calendar startTimeCal = Calendar.getInstance();
        // Milliseconds are not cleared, so each stored boundary keeps the current millisecond.
        // Called at 14:05:07.250, every value ends in .250 past midnight.
        startTimeCal.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCal.set(Calendar.MINUTE, 0);
        startTimeCal.set(Calendar.SECOND, 0);

        long todayDateLong = startTimeCal.getTimeInMillis();
        CustomDashboardApplication.setTodayLong(context, Consts.todayDateLong, todayDateLong);

        //**for Yesterday Date**
        Calendar startTimeCalYesterday = Calendar.getInstance();
        startTimeCalYesterday.setTime(new Date());
        startTimeCalYesterday.add(Calendar.DATE, -1);
        startTimeCalYesterday.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalYesterday.set(Calendar.MINUTE, 0);
        startTimeCalYesterday.set(Calendar.SECOND, 0);
        long yesterDayLong = startTimeCalYesterday.getTimeInMillis();
        CustomDashboardApplication.setYesterdayLong(context, Consts.yesterDayLong, yesterDayLong);

        //** for Last Week Time**
        Calendar startTimeCalLastWeek = Calendar.getInstance();
        startTimeCalLastWeek.setTime(new Date());
        startTimeCalLastWeek.add(Calendar.WEEK_OF_YEAR, -1);
        // This moves to the locale's first day of the previous week, which is Sunday in some
        // locales and Monday in others.
        startTimeCalLastWeek.set(Calendar.DAY_OF_WEEK, startTimeCalLastWeek.getFirstDayOfWeek());
        startTimeCalLastWeek.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalLastWeek.set(Calendar.MINUTE, 0);
        startTimeCalLastWeek.set(Calendar.SECOND, 0);


        long lastWeekLong = startTimeCalLastWeek.getTimeInMillis();
        CustomDashboardApplication.setLastWeekLong(context, Consts.lastWeekLong, lastWeekLong);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        // The month is stepped back first and then set to day 1, which gives the first of the
        // previous month even when the current day does not exist in that month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        long lastMonthLong = cal.getTimeInMillis();
        // The last-month boundary goes through setLastWeekLong and is told apart only by the
        // lastMonthLong key.
        CustomDashboardApplication.setLastWeekLong(context, Consts.lastMonthLong, lastMonthLong);

    }


    public void updateAppsAdapter(ArrayList<AppModel> installedPackages) {
        ArrayList<AppModel> filteredList = new ArrayList<>();
        int maxPosition = 0;

        if (posList.size() > 0) {
            for (int k = 0; k < posList.size(); k++) {
                // Every posList entry must be a decimal integer string, because parseInt throws on
                // anything else and nothing here catches it. An empty posList leaves maxPosition
                // at 0.
                if (maxPosition < Integer.parseInt(posList.get(k))) {
                    maxPosition = Integer.parseInt(posList.get(k));
                }

            }
        }


        // Pre-fill empty slots so apps can be placed at their saved grid positions
        if (null != installedPackages && installedPackages.size() > 0) {
            // The grid gets one more slot than the larger of the highest saved position and the
            // app count. With 5 apps and saved positions up to 8 that is 9 slots (0 to 8); with 5
            // apps and saved positions up to 3 it is 6 slots.
            if (maxPosition > installedPackages.size()) {
                for (int k = 0; k <= maxPosition; k++) {
                    filteredList.add(new AppModel());
                }
            } else {
                for (int k = 0; k <= installedPackages.size(); k++) {
                    filteredList.add(new AppModel());
                }
            }
        }


        {
            if (null != installedPackages && installedPackages.size() > 0) {

                for (int j = 0; j < installedPackages.size(); j++) {
                    // An app with a saved position goes into that slot if it is still free;
                    // otherwise it takes the first free slot. An app with a negative position
                    // always takes the first free slot. A slot counts as free when it is null or
                    // has no package details.
                    if (installedPackages.get(j).getPosition() >= 0) {

                        try {
                            if (filteredList.size() > 0 && null == filteredList.get(installedPackages.get(j).getPosition())
                                    || filteredList.get(installedPackages.get(j).getPosition()).getPackageDetails() == null) {
                                filteredList.set(installedPackages.get(j).getPosition(), installedPackages.get(j));
                            } else {
                                try {
                                    for (int k = 0; k < filteredList.size(); k++) {
                                        if (filteredList.size() > 0 && null == filteredList.get(k) || filteredList.get(k).getPackageDetails() == null) {
                                            filteredList.set(k, installedPackages.get(j));
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (filteredList.size() > 0) {

                            for (int k = 0; k < filteredList.size(); k++) {
                                if (null == filteredList.get(k) || (filteredList.get(k)).getPackageDetails() == null) {
                                    filteredList.set(k, installedPackages.get(j));
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }


        // lstBook is copied before the secure browser tile is appended, so the static list holds
        // only the placed apps while the grid also shows that extra tile at the end.
        lstBook = new ArrayList<>();
        lstBook.addAll(filteredList);

        if (CustomDashboardApplication.getInt(context, "secure_browser") == 1) {
            filteredList.add(new AppModel(filteredList.size() + 1, true, true, "com.securewebview", "1.0", "", "28", ""));
        }

        myrv.setHasFixedSize(true);
        myAdapter = new RecyclerViewAdapter(context, filteredList, MainActivity.this);
        // The grid has three columns, so slot n is drawn at row n / 3, column n % 3.
        myrv.setLayoutManager(new GridLayoutManager(context, 3));
        myrv.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
    }


    // Keeps collapsing the status bar panel every 100 ms until paused
    public static class BlockStatusBar {

        Context context;
        boolean currentFocus;
        boolean isPaused;
        boolean isStooped;
        Method collapseStatusBar = null;
        public static Handler collapseNotificationHandler;

        public BlockStatusBar(Context context, boolean isPaused, boolean isStooped) {
            this.context = context;
            this.isPaused = isPaused;
            this.isStooped = isStooped;
            collapseNow();
        }

        public void collapseNow() {
            if (collapseNotificationHandler == null) {
                // The shared handler is created once, on the looper of the first thread that calls
                // this, so that thread must have a Looper.
                collapseNotificationHandler = new Handler();
            }
            if (!currentFocus && !isPaused) {
                collapseNotificationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Object statusBarService = context.getSystemService("statusbar");
                        Class<?> statusBarManager = null;
                        try {
                            statusBarManager = Class.forName("android.app.StatusBarManager");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Above API 16 the hidden StatusBarManager method is collapsePanels;
                            // older versions expose it as collapse.
                            if (Build.VERSION.SDK_INT > 16) {
                                collapseStatusBar = statusBarManager.getMethod("collapsePanels");
                            } else {
                                collapseStatusBar = statusBarManager.getMethod("collapse");
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                        collapseStatusBar.setAccessible(true);
                        try {
                            collapseStatusBar.invoke(statusBarService);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        if (!currentFocus && !isPaused) {
                            // The runnable re-posts itself every 100 ms for as long as the
                            // instance is neither focused nor paused. The flags are read on every
                            // run, so changing them stops the loop at the next tick.
                            collapseNotificationHandler.postDelayed(this, 100L);
                        }
                        if (!currentFocus && isPaused) {
                            // The handler is static and shared by all instances, so this clears
                            // every pending callback on it, including those posted by other
                            // BlockStatusBar objects.
                            collapseNotificationHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }, 1L);
            }
        }
    }
}
