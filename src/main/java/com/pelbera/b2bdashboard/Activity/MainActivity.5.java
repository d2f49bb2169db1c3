package com.pelbera.b2bdashboard.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Extra.Utils;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner, OnResponseListener {

    private Context context;

    private CountDownTimer countDownTimer;
    private AppCompatDialog alertDialogLauncher;
    private int pointerCount;

    private BufferedReader br;

    public static ArrayList<AppModel> lstBook = new ArrayList<>();

    ArrayList<String> posList = new ArrayList<>();

    public static ImageView ivBg;
    private Uri profileImageURI = null;

    private LinearLayout llPwd;
    public int isllPassword;
    private EditText edPassword;

    private GoogleApiClient mGoogleApiClient;

    private ImageView ivBtnOne, ivBtnTwo, ivBtnThree, ivBtnFour, ivBtnFive, ivBtnSix, ivBtnSeven, ivBtnEight, ivBtnNine, ivBtnZero, ivBtnOk, ivBtnBack;

    private boolean isPredefineApps = false;
    
    public void importFile() {
        try {
            lstBook.clear();
            lstBook = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            try {

                String fileString=getExternalFilesDir(null)+ "";
                Log.e("fileString",fileString);
                String[] set=fileString.split("Android");
                String loc = set[0]+"Download";

                File dir = new File(loc);

               File filepng=new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "screen1.png");

                if(filepng.exists()){
                    Uri imagePath = Uri.parse(filepng.toString());
                    BitmapFactory.decodeFile(filepng.getAbsolutePath());
                    ivBg.setImageURI(imagePath);
                    CustomDashboardApplication.setString(context,"image_file",imagePath.toString());
                }

                File file3=new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name), "dashboard.txt");

                if(file3.exists()) {
                    br = new BufferedReader(new FileReader(file3));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        Log.i("Test", "text : " + text + " : end");
                        text.append('\n');
                    }
                    isPredefineApps = true;
                    CustomDashboardApplication.setInt(context,Consts.isPreInstall, 1);
                }else{
                    CustomDashboardApplication.deleteFiles(context,"history.dat",1);
                    CustomDashboardApplication.deleteFiles(context,"savedWebShortcut.dat",1);
                    file3.getParentFile().mkdirs();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                br.close();
            }

            JSONObject fileData = new JSONObject(text.toString());
            Log.e("fileData", fileData.toString());
            ArrayList<AppModel> selectedAppsList = new ArrayList<>();
            ArrayList<AppModel> appHistoryList = new ArrayList<>();
            JSONObject jsonObject = fileData.getJSONObject(Consts.app_data);
            JSONObject jsonObject2 = jsonObject.getJSONObject(Consts.app_settings);
            if(Utils.contains(jsonObject2, Consts.volume_key_status)){
                CustomDashboardApplication.setVolume(context, "allow_volume", jsonObject2.getInt(Consts.volume_key_status));
            }
            if(Utils.contains(jsonObject2, Consts.status_bar_status)){
                CustomDashboardApplication.setInt(context,"app_info",  jsonObject2.getInt(Consts.status_bar_status));
            }
            if(Utils.contains(jsonObject2, Consts.status_bar_text)){
                CustomDashboardApplication.setString(context,"app_info_str",  jsonObject2.getString(Consts.status_bar_text));
            }
            if(Utils.contains(jsonObject2, Consts.pin)){
                if(jsonObject2.getString(Consts.pin).equalsIgnoreCase("null") || jsonObject2.getString(Consts.pin).equalsIgnoreCase("")){
                    CustomDashboardApplication.setString(context,"encrypted_pwd", "0000");
                    CustomDashboardApplication.setInt(context,"is_pwd", 1);
                }else {
                    CustomDashboardApplication.setString(context, "encrypted_pwd", jsonObject2.getString(Consts.pin));
                    CustomDashboardApplication.setInt(context, "is_pwd", 1);
                }
            }

            if(Utils.contains(jsonObject2, Consts.shortcuts_status)){
                CustomDashboardApplication.setInt(context, "show_shortcuts", jsonObject2.getInt(Consts.shortcuts_status));
            }else{
                CustomDashboardApplication.setInt(context, "show_shortcuts", 1);
            }
            if(Utils.contains(jsonObject2, Consts.secure_web_browser)) {
                CustomDashboardApplication.setInt(context, "secure_browser", jsonObject2.getInt(Consts.secure_web_browser));
            }
            if(Utils.contains(jsonObject2, Consts.schedule_type)) {
                if(jsonObject2.getInt(Consts.schedule_type) == 0)
                    CustomDashboardApplication.setInt(context, "set_timer", 0);
                else
                    CustomDashboardApplication.setInt(context, "set_timer", 1);
                CustomDashboardApplication.setInt(context, "selected_timer_type", jsonObject2.getInt(Consts.schedule_type));
            }
            if(Utils.contains(jsonObject2, Consts.schedule_value)) {
                ArrayList<DailyTimerModel> selectedDailyTimerList = new ArrayList<>();
                String dailyTimerSetting = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                if (dailyTimerSetting != null && !dailyTimerSetting.equalsIgnoreCase("")) {
                    Object aa = SerializeObject.stringToObject(dailyTimerSetting);
                    if (aa instanceof ArrayList) {
                        selectedDailyTimerList = (ArrayList<DailyTimerModel>) aa;
                    }
                }
                for (int i = 0; i <selectedDailyTimerList.size() ; i++) {
                    if(selectedDailyTimerList.get(i).getDailyTimeStr().equalsIgnoreCase(jsonObject2.getString(Consts.schedule_value))){
                        CustomDashboardApplication.setInt(context, "selected_timer", i);
                        break;
                    }
                }
            }
            JSONArray jArray = jsonObject.getJSONArray(Consts.data);
            if (jArray.length() > 0) {
                posList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    AppModel appModel = new AppModel();
                    appModel.setId(i);
                    if(Utils.contains(obj, Consts.packageDetails)) {
                        appModel.setPackageDetails(obj.getString(Consts.packageDetails));
                    }
                    appModel.setSystemApp(obj.getBoolean(Consts.isSystemApp));

                    if(Utils.contains(obj, Consts.appInfo))
                        appModel.setAppInfo(obj.getString(Consts.appInfo));
                    else
                        appModel.setAppInfo("");

                    if (Utils.contains(obj, Consts.appCategory)){
                        if(obj.getString(Consts.appCategory).equalsIgnoreCase("Web Shortcut")){
                            appModel.setAppCategory("Web Shortcut");
                            appModel.setWebShortCut(true);
                            appModel.setAppVersion("1.0");
                        } else {
                            appModel.setAppCategory(obj.getString(Consts.appCategory));
                        }
                    } else if(Utils.contains(obj, Consts.appInfo)) {
                        if(obj.getString(Consts.appInfo).startsWith("https://") || obj.getString(Consts.appInfo).startsWith("http://")){
                            appModel.setAppCategory("Web Shortcut");
                            appModel.setWebShortCut(true);
                            appModel.setAppVersion("1.0");
                        } else
                            appModel.setAppCategory("");
                    } else if (Utils.contains(obj, Consts.appName)) {
                        appModel.setAppInfo(obj.getString(Consts.appName));
                    } else {
                        appModel.setAppInfo("");
                    }
                    if(obj.getString(Consts.packageDetails).equalsIgnoreCase("com.dialer")) {
                        appModel.setAppVersion("1.0");
                    } else if(appModel.isWebShortCut()){
                        appModel.setAppVersion("1.0");
                    } else {
                        appModel.setAppVersion(CustomDashboardApplication.getAppVersion(context, obj.getString(Consts.packageDetails)));
                    }

                    if(Utils.contains(obj, Consts.isSelected))
                        appModel.setSelected(obj.getBoolean(Consts.isSelected));
                    if(Utils.contains(obj, Consts.isWebShortCut))
                        appModel.setWebShortCut(obj.getBoolean(Consts.isWebShortCut));
                    if (Utils.contains(obj, Consts.position))
                        appModel.setPosition(obj.getInt(Consts.position));
                    if(Utils.contains(obj, Consts.location))
                    appModel.setLocation(obj.getString(Consts.location));
                    if(Utils.contains(obj, Consts.targetSdk))
                        appModel.setTargetSdk(obj.getString(Consts.targetSdk));
                    if(Utils.contains(obj, Consts.dateInstalled))
                        appModel.setDateInstalled(obj.getString(Consts.dateInstalled));

                    if (appModel.isSelected()) {
                        if (!posList.contains(String.valueOf(appModel.getPosition()))) {
                            posList.add(String.valueOf(appModel.getPosition()));
                        } else {
                            //If same position but difference in location
                            if (!TextUtils.isEmpty(appModel.getLocation())) {
                                if (appModel.getLocation().contains(",")) {
                                    String[] locations = appModel.getLocation().split(",");
                                    if (locations != null && locations.length == 2) {
                                        int row = 0, column = 0;
                                        try {
                                            row = Integer.parseInt(locations[0]);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            column = Integer.parseInt(locations[1]);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        // "row,column" location mapped to an index in a three-column grid
                                        int actualPos = 0;
                                        if(row > 0 && column > 0){
                                            if(row > 1)
                                                actualPos = (row-1) * 3 + (column - 1);
                                            else
                                                actualPos = column-1;
                                        }
                                        if (!posList.contains(String.valueOf(actualPos))) {
                                            posList.add(String.valueOf(actualPos));
                                        }
                                    }
                                }
                            }
                        }
                        selectedAppsList.add(appModel);
                    }
                    appHistoryList.add(appModel);
                }
                CustomDashboardApplication.writeAppHistory(context, appHistoryList);
                CustomDashboardApplication.writeSavedWebShortcuts(context, appHistoryList);
                lstBook.addAll(selectedAppsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppVersion(String nm) {
        String versname = null;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(nm, 0);
            int versionNumber = pinfo.versionCode;
            versname = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versname;
    }

    private void onSelectFromGalleryResult(Intent data) {
        try {
            Bitmap bitmap = null;
            if (data != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            profileImageURI = getImageUri(context, bitmap);
            CustomDashboardApplication.setString(context,"image_file", String.valueOf(profileImageURI));
            Toast.makeText(context, getResources().getString(R.string.wallpaper_applied), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnselectGallery->", e.getMessage());
            e.printStackTrace();
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getIImageUri->", e.getMessage());
        }
        return Uri.parse(path);
    }

    void showLauncherFolderDialog() {
        alertDialogLauncher = new AppCompatDialog(context);
        alertDialogLauncher.setContentView(R.layout.launcher_pop_up);

        Button doneBtn = (Button) alertDialogLauncher.findViewById(R.id.done_btn);
        CheckBox cbLunch = (CheckBox) alertDialogLauncher.findViewById(R.id.cb_ask);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cbLunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, FakeActivity.class);
                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(selector);

                packageManager.setComponentEnabledSetting(
                        componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);
            }
        });
        alertDialogLauncher.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public int initCountDownTimer() {
        final int[] isTimeFinished = new int[1];
        countDownTimer = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {
                isTimeFinished[0] = 0;
                Log.e("Counter", "Time Running");
            }

            public void onFinish() {
                pointerCount = 0;
                isTimeFinished[0] = 1;
                Log.e("Counter", "Time Finished");
            }
        }.start();
        return isTimeFinished[0];
    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, 123);
    }

    void showPasswordDialog(int lifelockId) {

        try {
            llPwd.setVisibility(View.VISIBLE);
            isllPassword = 1;

            ivBtnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(1);
                }
            });
            ivBtnTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(2);
                }
            });
            ivBtnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(3);
                }
            });
            ivBtnFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(4);
                }
            });
            ivBtnFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(5);
                }
            });
            ivBtnSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(6);
                }
            });
            ivBtnSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(7);
                }
            });
            ivBtnEight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(8);
                }
            });
            ivBtnNine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(9);
                }
            });
            ivBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(10);
                }
            });
            ivBtnZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(0);
                }
            });
            ivBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildString(11);
                }
            });

            Handler handler = new Handler();
            final Handler finalHandler = handler;
            finalHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (edPassword.getText().toString().trim().length() == 0) {
                        llPwd.setVisibility(View.GONE);
                        isllPassword = 0;
                    }
                }
            }, 5000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
