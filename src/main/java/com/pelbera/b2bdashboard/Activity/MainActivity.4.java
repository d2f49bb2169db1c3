package com.pelbera.b2bdashboard.Activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Extra.Utils;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Main screen of the dashboard launcher. It handles hardware keys, the timer, note and launcher
 * dialogs, and picking a wallpaper image.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {

    private Context context;
    private AppCompatDialog alertDialogSetTimer, alertDialogNote, alertDialogLauncher;
    private ImageView ivLogo;
    private LinearLayout llLogo;
    private TextView txRemainTimer;
    private RelativeLayout relTimeUp;
    private OneTimeWorkRequest workRequest;
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    private ArrayList<DailyTimerModel> dailyTimerModels = new ArrayList<>();
    private String userChoosenTask;
    private Uri profileImageURI = null;
    private customViewGroup view;
    private int isVolumeEnabled;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When focus is lost on API 23 and above, open system dialogs and the status bar are
        // closed. The third BlockStatusBar argument follows the ENABLE_STATUS_BAR setting.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasFocus) {
                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialog);
                if (CustomDashboardApplication.getInt(context, "ENABLE_STATUS_BAR") == 1) {
                    new BlockStatusBar(this, false, true).collapseNow();
                } else {
                    new BlockStatusBar(this, false, false).collapseNow();
                }
            }
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        throwable.printStackTrace();
    }

    void showSetTimerDialog() {
        try {
            alertDialogSetTimer = new AppCompatDialog(context);
            alertDialogSetTimer.setContentView(R.layout.timer_pop_up);
            final RadioButton rbNoTimer = alertDialogSetTimer.findViewById(R.id.rb_no_timer);
            final RadioButton rbDailyLimit = alertDialogSetTimer.findViewById(R.id.rb_daily_limits);
            final RadioButton rbSchedule = alertDialogSetTimer.findViewById(R.id.rb_schedule);
            final Spinner spinnerTimer = alertDialogSetTimer.findViewById(R.id.spinner_timer);
            final Spinner spinnerSchedule = alertDialogSetTimer.findViewById(R.id.spinner_schedule);
            final CardView cvTimer = alertDialogSetTimer.findViewById(R.id.cv_timer);
            final CardView cvSchedule = alertDialogSetTimer.findViewById(R.id.cv_schedule);

            ArrayList timerList = new ArrayList<>();
            // A missing, empty or non-list dailyTimer.dat leaves the timer spinner empty.
            final String data = SerializeObject.ReadSettings(context, "dailyTimer.dat");
            if (data != null && !data.equalsIgnoreCase("")) {
                Object obj = SerializeObject.stringToObject(data);
                if (obj instanceof ArrayList<?>)
                    timerList = (ArrayList) obj;
            }

            // The schedule spinner only ever offers the single Add Event entry.
            final ArrayList<String> scheduleList = new ArrayList<>();
            scheduleList.add("Add Event");
            ArrayAdapter bluetoothAdapter = new ArrayAdapter<>(this, R.layout.view_spinner_item, timerList);
            bluetoothAdapter.setDropDownViewResource(R.layout.spinner_list);
            spinnerTimer.setAdapter(bluetoothAdapter);

            bluetoothAdapter = new ArrayAdapter<>(this, R.layout.view_spinner_item, scheduleList);
            bluetoothAdapter.setDropDownViewResource(R.layout.spinner_list);
            spinnerSchedule.setAdapter(bluetoothAdapter);
            final Button btnDoneTimer = alertDialogSetTimer.findViewById(R.id.done_btn);

            // Rebuilds the radio buttons, card colours and spinner state from the saved timer
            // type. Types 1 and 2 both store set_timer 1, and any value other than 0, 1 or 2
            // leaves the layout defaults untouched.
            if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 0) {
                rbNoTimer.setChecked(true);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(false);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerSchedule.setEnabled(false);
                CustomDashboardApplication.setInt(context, "set_timer", 0);
            } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(true);
                rbSchedule.setChecked(false);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.white));
                spinnerTimer.setEnabled(true);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerSchedule.setEnabled(false);
                CustomDashboardApplication.setInt(context, "set_timer", 1);
                spinnerTimer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
            } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(true);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                spinnerSchedule.setEnabled(true);
                // The schedule type still restores the daily-limit spinner position, so switching
                // back to daily limit shows the last choice.
                CustomDashboardApplication.setInt(context, "set_timer", 1);
                spinnerTimer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
            }

            // Each listener unchecks the other two buttons by hand so exactly one timer type stays
            // checked and persisted.
            rbNoTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rbNoTimer.setChecked(true);
                        rbDailyLimit.setChecked(false);
                        rbSchedule.setChecked(false);
                        CustomDashboardApplication.setInt(context, "selected_timer_type", 0);
                        CustomDashboardApplication.setInt(context, "set_timer", 0);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerTimer.setEnabled(false);
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerSchedule.setEnabled(false);
                    }
                }
            });
            rbDailyLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rbNoTimer.setChecked(false);
                        rbSchedule.setChecked(false);
                        spinnerTimer.setEnabled(true);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.white));
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerSchedule.setEnabled(false);
                        CustomDashboardApplication.setInt(context, "selected_timer_type", 1);
                        CustomDashboardApplication.setInt(context, "set_timer", 1);
                    }
                }
            });
            rbSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rbNoTimer.setChecked(false);
                        rbDailyLimit.setChecked(false);
                        spinnerTimer.setEnabled(false);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                        spinnerSchedule.setEnabled(true);

                        CustomDashboardApplication.setInt(context, "selected_timer_type", 2);
                        CustomDashboardApplication.setInt(context, "set_timer", 1);
                    }
                }
            });
            spinnerTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 is never stored, so choosing the first entry keeps the previous
                    // selected_timer value.
                    if (position > 0)
                        CustomDashboardApplication.setInt(context, "selected_timer", position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            btnDoneTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With set_timer 0 the remaining-time label is hidden and scheduled work is
                    // cancelled. Otherwise the saved timer type decides, and type 2 schedules
                    // nothing here.
                    if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                        txRemainTimer.setVisibility(View.GONE);
                        // cancelAllWork drops every WorkManager job of the app, not only the
                        // countdown.
                        WorkManager.getInstance().cancelAllWork();
                    } else {
                        if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 0) {
                            CustomDashboardApplication.setInt(context, "set_timer", 0);
                            WorkManager.getInstance().cancelAllWork();
                        } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                            CustomDashboardApplication.setInt(context, "set_timer", 1);
                            if (CustomDashboardApplication.getInt(context, "selected_timer") != 0 && dailyTimerModels.size() > 0) {
                                int position = CustomDashboardApplication.getInt(context, "selected_timer");
                                if (position != 0) {
                                    // The stored spinner position is used directly as an index
                                    // into dailyTimerModels, so that list must hold entries in the
                                    // same order as the spinner's timerList, or the wrong duration
                                    // is scheduled.
                                    long ti = dailyTimerModels.get(position).getDailyTime();
                                    TimeUnit timeUnit = dailyTimerModels.get(position).getDailyTimeUnit();
                                    Data inputData = new Data.Builder()
                                            .putLong("countdown_time", ti).build();

                                    // The delay and the countdown_time input are the same number
                                    // in the model's own unit. For example, 30 with MINUTES fires
                                    // CountdownTimer 30 minutes after Done.
                                    workRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                            .setInputData(inputData).setInitialDelay(ti, timeUnit)
                                            .build();
                                    WorkManager.getInstance().enqueue(workRequest);
                                } else {
                                    WorkManager.getInstance().cancelAllWork();
                                }
                            }

                        } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                            CustomDashboardApplication.setInt(context, "set_timer", 1);
                        }
                    }
                    // The time-up overlay is hidden whichever branch ran.
                    relTimeUp.setVisibility(View.GONE);
                    alertDialogSetTimer.dismiss();
                }
            });

            // A transparent window background lets the layout's own card shape show instead of the
            // default dialog frame.
            alertDialogSetTimer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogSetTimer.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialogSetTimer.getWindow().setGravity(Gravity.CENTER);
            alertDialogSetTimer.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int isHomeBtnClicked = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Home is always consumed. When this app is the default launcher the chooser is reopened
        // and this task is brought back in front.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (isMyLauncherDefault()) {
                if (isHomeBtnClicked == 0) {
                    resetPreferredLauncherAndOpenChooser(context);
                    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // MOVE_TASK_NO_USER_ACTION brings the task forward without counting as a user
                    // action.
                    activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (isVolumeEnabled == 1) {
                // Consuming the key and writing back the current level keeps the music volume
                // unchanged while isVolumeEnabled is 1. Otherwise the key passes through to the
                // system.
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audio.getStreamVolume(AudioManager.STREAM_MUSIC),
                        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                return true;
            }
            return false;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (isVolumeEnabled == 1) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audio.getStreamVolume(AudioManager.STREAM_MUSIC),
                        audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (isMyLauncherDefault()) {
                resetPreferredLauncherAndOpenChooser(context);
            }
            // Killing background processes needs the KILL_BACKGROUND_PROCESSES permission and does
            // not stop apps in the foreground.
            final PackageManager pm = getPackageManager();
            final List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM is the lowest bit, so comparing the masked value with 1 is true
                // exactly for system apps. Those and this app are skipped, so only other
                // non-system packages are killed.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {//allow by pass system app
                    continue;
                }
                if (packageInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                am.killBackgroundProcesses(packageInfo.packageName);

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity only while is_first_install is 0. In every other case it
            // is swallowed, like all unlisted keys below.
            if (CustomDashboardApplication.getInt(context, "is_first_install") == 0) {
                finish();
                return true;

            }
            return true;

        } else {
            // Returning true consumes every other key.
            return true;
        }
    }

    public void resetPreferredLauncherAndOpenChooser(Context context) {
        try {
            // is_exit is set to 1 before the launcher change is started.
            CustomDashboardApplication.setInt(context, "is_exit", 1);
            PackageManager packageManager = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, FakeActivity.class);
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // These two vendor launchers get a settings screen instead of the plain HOME intent
            // used for all others.
            if (isMyLauncherDefaultstr().contains("oppo.launcher")) {
                Intent selector = new Intent();
                selector.setAction(Settings.ACTION_HOME_SETTINGS);
                startActivity(selector);
            } else if (isMyLauncherDefaultstr().contains("huawei.android.launcher")) {
                Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                startActivity(intent);
            } else {
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                startActivity(selector);
            }
            // The FakeActivity component is enabled before the home screen or settings intent
            // starts and put back to its default state right after. The enabled state lasts only
            // for that launch.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package that currently resolves the HOME intent, which is the default launcher
     * when one is set.
     */
    String isMyLauncherDefaultstr() {
        final PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        Log.e("Package Name:", currentHomePackage);
        return currentHomePackage;

    }

    /**
     * Done closes the note, starts sign-in and hides both logo views.
     */
    void showNoteFolderDialog() {
        alertDialogNote = new AppCompatDialog(context);
        alertDialogNote.setContentView(R.layout.note_pop_up);
        final Button btnDoneLauncher = alertDialogNote.findViewById(R.id.done_btn);
        btnDoneLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogNote.dismiss();
                signIn();
                ivLogo.setVisibility(View.GONE);
                llLogo.setVisibility(View.GONE);
            }
        });
        alertDialogNote.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogNote.show();

    }

    /**
     * Locks the requested orientation to the current one, the same as onStop does.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int orientation = getResources().getConfiguration().orientation;
        setRequestedOrientation(orientation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lock the orientation to current orientation
        int orientation = getResources().getConfiguration().orientation;
        setRequestedOrientation(orientation);
    }

    /**
     * Expects alertDialogLauncher to be constructed already; this method only fills and shows it.
     * It cannot be cancelled, so it closes only through Done.
     */
    void showOpenLauncherDialog() {
        alertDialogLauncher.setContentView(R.layout.launcher_pop_up);
        alertDialogLauncher.setCancelable(false);
        final Button btnDoneLauncher = alertDialogLauncher.findViewById(R.id.done_btn);
        btnDoneLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser opens only when this app is not yet the default launcher.
                if (!isMyLauncherDefault()) {
                    resetPreferredLauncherAndOpenChooser(context);
                }
                alertDialogLauncher.dismiss();
            }
        });
        alertDialogLauncher.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogLauncher.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialogLauncher.getWindow().setGravity(Gravity.CENTER);
        alertDialogLauncher.show();
    }


    /**
     * Permission is checked on every tap. When it is missing, the chosen task is still recorded in
     * userChoosenTask but nothing is launched.
     */
    private void selectImage() {
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_library),
                getString(R.string.cancel)};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.title_add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utils.checkPermission(context);
                if (items[item].equals(getString(R.string.take_photo))) {
                    userChoosenTask = getString(R.string.take_photo);
                    if (result) {
                        // Up to API 24 the plain capture intent is used. Newer versions go through
                        // Utils.openCameraIntent instead.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                            cameraIntent();

                        } else {
                            Utils.openCameraIntent(context, MainActivity.this);
                        }
                    }
                } else if (items[item].equals(getString(R.string.choose_from_library))) {
                    userChoosenTask = getString(R.string.choose_from_library);
                    if (result) {
                        galleryIntent();

                    }
                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // Without an output extra the camera returns only a small bitmap in the data extra, which
        // onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    private void onCaptureImageResult(Intent data) {
        try {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 90 before writing to disk.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            String mImagePath = Environment.getExternalStorageDirectory() + System.currentTimeMillis() + ".jpg";
            // The file name is the current time in milliseconds, so each capture gets a new file.
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            FileOutputStream fo;
            try {
                // A failure to write the file is only logged. The URI below is still built from
                // the in-memory bitmap.
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            profileImageURI = getImageUri(context, thumbnail);
            // String.valueOf stores the text "null" if no URI was produced.
            CustomDashboardApplication.setString(context, "image_file", String.valueOf(profileImageURI));
            Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
