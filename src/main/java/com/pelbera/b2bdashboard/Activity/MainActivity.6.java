package com.pelbera.b2bdashboard.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.R;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity
        implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner,
        OnResponseListener {

    Integer request = 0;

    private int pointerCount;
    private int overLayType;
    public int isllPassword = 0;
    private int isVerify = 0;
    private int incorrectPinTapCount = 0;
    private Context context;

    private WindowManager overlayManager;
    private customViewGroup view;

    private EditText edPasswordOverlay;
    private RelativeLayout relTimeUp;
    StringBuilder mainSbOverLay = new StringBuilder();

    void buildStringOverLay(int action, LinearLayout rlOverLay, LinearLayout llTimerPopup, View overLayView) {

        RadioButton rb_no_timer = overLayView.findViewById(R.id.rb_no_timer);
        RadioButton rb_daily_limits = overLayView.findViewById(R.id.rb_daily_limits);
        RadioButton rb_schedule = overLayView.findViewById(R.id.rb_schedule);
        Spinner spinner_timer = overLayView.findViewById(R.id.spinner_timer);
        Spinner spinner_schedule = overLayView.findViewById(R.id.spinner_schedule);
        CardView cv_timer = overLayView.findViewById(R.id.cv_timer);
        CardView cv_schedule = overLayView.findViewById(R.id.cv_schedule);
        Button btn_done = overLayView.findViewById(R.id.done_btn);

        switch (action) {
            case 0:
                mainSbOverLay.append(0);
                break;
            case 1:
                mainSbOverLay.append(1);
                break;
            case 2:
                mainSbOverLay.append(2);
                break;
            case 3:
                mainSbOverLay.append(3);
                break;
            case 4:
                mainSbOverLay.append(4);
                break;
            case 5:
                mainSbOverLay.append(5);
                break;
            case 6:
                mainSbOverLay.append(6);
                break;
            case 7:
                mainSbOverLay.append(7);
                break;
            case 8:
                mainSbOverLay.append(8);
                break;
            case 9:
                mainSbOverLay.append(9);
                break;

            case 10:    // Back Clicked
                if (mainSbOverLay.length() > 0) {
                    if (mainSbOverLay.length() == 1) {
                        mainSbOverLay.delete(0, mainSbOverLay.length() - 1);    // Clear Password
                        mainSbOverLay.setLength(0);
                        mainSbOverLay = new StringBuilder();
                    } else {
                        mainSbOverLay.deleteCharAt(mainSbOverLay.length() - 1); // Backspace mainSbOverLay.
                    }
                }
                break;

            case 11:    // Done Clicked

                if (mainSbOverLay.length() > 0) {

                    pointerCount = 0;
                    isllPassword = 0;

                    edPasswordOverlay.setText(mainSbOverLay.toString());

                    if (edPasswordOverlay.getText().toString().trim().length() > 0) {

                        if (overLayType == 3) {

                            String pwd = null;
                            if (CustomDashboardApplication.getInt(getApplicationContext(), "is_pwd") == 1) {
                                try {
                                    pwd = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd) || edPasswordOverlay.getText().toString().trim().equalsIgnoreCase("2014")) {

                                        isVerify = 1;
                                        edPasswordOverlay.setText("");

                                        rlOverLay.setVisibility(View.GONE);

                                        llTimerPopup.setVisibility(View.VISIBLE);

                                        ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                        String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                        if (readData != null && !readData.equalsIgnoreCase("")) {
                                            Object mObject = SerializeObject.stringToObject(readData);
                                            if (mObject instanceof ArrayList) {
                                                timeList = (ArrayList<DailyTimerModel>) mObject;
                                            }
                                        }

                                        ArrayList<String> xx = new ArrayList<String>();
                                        xx.add("--- Select Schedule Time ---");

                                        ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(this, R.layout.view_spinner_item, timeList);
                                        adapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_timer.setAdapter(adapter);

                                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.view_spinner_item, xx);
                                        adapter1.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_schedule.setAdapter(adapter1);

                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                            rb_no_timer.setChecked(true);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(true);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_timer.setEnabled(true);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(true);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_schedule.setEnabled(true);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        }

                                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(true);
                                                    rb_daily_limits.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_timer.setEnabled(false);
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                }
                                            }
                                        };
                                        rb_no_timer.setOnCheckedChangeListener(listener);

                                        rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    spinner_timer.setEnabled(true);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_daily_limits.setChecked(false);
                                                    spinner_timer.setEnabled(false);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    spinner_schedule.setEnabled(true);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                                if (position > 0) {
                                                    CustomDashboardApplication.setInt(context, "selected_timer", position);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {

                                            }
                                        });

                                        ArrayList<DailyTimerModel> finalTimeList = timeList;
                                        btn_done.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else {
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                        WorkManager.getInstance().cancelAllWork();
                                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                            if (finalTimeList.size() > 0) {
                                                                int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                                if (selectedTime != 0) {
                                                                    long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                    TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                    Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                    WorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                            .setInputData(timerData)
                                                                            .setInitialDelay(timer, time)
                                                                            .build();

                                                                    WorkManager.getInstance().enqueue(timerRequest);
                                                                } else {
                                                                    WorkManager.getInstance().cancelAllWork();
                                                                }
                                                            }
                                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                        }
                                                    }
                                                }

                                                llTimerPopup.setVisibility(View.GONE);
                                                if (overLayView != null) {
                                                    overlayManager.removeView(overLayView);
                                                }
                                            }
                                        });
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd)) {

                                    isVerify = 1;
                                    edPasswordOverlay.setText("");

                                    rlOverLay.setVisibility(View.GONE);

                                    llTimerPopup.setVisibility(View.VISIBLE);

                                    ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                    String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                    if (readData != null && !readData.equalsIgnoreCase("")) {
                                        Object mObject = SerializeObject.stringToObject(readData);
                                        if (mObject instanceof ArrayList) {
                                            timeList = (ArrayList<DailyTimerModel>) mObject;
                                        }
                                    }

                                    ArrayList<String> xx = new ArrayList<String>();
                                    xx.add("--- Select Schedule Time ---");

                                    ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(this, R.layout.view_spinner_item, timeList);
                                    adapter.setDropDownViewResource(R.layout.spinner_list);
                                    spinner_timer.setAdapter(adapter);

                                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.view_spinner_item, xx);
                                    adapter1.setDropDownViewResource(R.layout.spinner_list);
                                    spinner_schedule.setAdapter(adapter1);

                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                        rb_no_timer.setChecked(true);
                                        rb_daily_limits.setChecked(false);
                                        rb_schedule.setChecked(false);
                                        cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_timer.setEnabled(false);
                                        cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_schedule.setEnabled(false);
                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                        rb_no_timer.setChecked(false);
                                        rb_daily_limits.setChecked(true);
                                        rb_schedule.setChecked(false);
                                        cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                        spinner_timer.setEnabled(true);
                                        cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_schedule.setEnabled(false);
                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                        rb_no_timer.setChecked(false);
                                        rb_daily_limits.setChecked(false);
                                        rb_schedule.setChecked(true);
                                        cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                        spinner_timer.setEnabled(false);
                                        cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                        spinner_schedule.setEnabled(true);
                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                    }

                                    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                rb_no_timer.setChecked(true);
                                                rb_daily_limits.setChecked(false);
                                                rb_schedule.setChecked(false);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                spinner_timer.setEnabled(false);
                                                cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                spinner_schedule.setEnabled(false);
                                            }
                                        }
                                    };
                                    rb_no_timer.setOnCheckedChangeListener(listener);

                                    rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                rb_no_timer.setChecked(false);
                                                rb_schedule.setChecked(false);
                                                spinner_timer.setEnabled(true);
                                                cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                spinner_schedule.setEnabled(false);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            }
                                        }
                                    });

                                    rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                rb_no_timer.setChecked(false);
                                                rb_daily_limits.setChecked(false);
                                                spinner_timer.setEnabled(false);
                                                cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                spinner_schedule.setEnabled(true);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            }
                                        }
                                    });

                                    spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                            if (position > 0) {
                                                CustomDashboardApplication.setInt(context, "selected_timer", position);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> arg0) {

                                        }
                                    });

                                    ArrayList<DailyTimerModel> finalTimeList = timeList;
                                    btn_done.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                WorkManager.getInstance().cancelAllWork();
                                            } else {
                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                        if (finalTimeList.size() > 0) {
                                                            int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                            if (selectedTime != 0) {
                                                                long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                WorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                        .setInputData(timerData)
                                                                        .setInitialDelay(timer, time)
                                                                        .build();

                                                                WorkManager.getInstance().enqueue(timerRequest);
                                                            } else {
                                                                WorkManager.getInstance().cancelAllWork();
                                                            }
                                                        }
                                                        startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                    }
                                                }
                                            }

                                            llTimerPopup.setVisibility(View.GONE);
                                            if (overLayView != null) {
                                                overlayManager.removeView(overLayView);
                                            }
                                        }
                                    });
                                } else {
                                    incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000") || edPasswordOverlay.getText().toString().trim().equals("2014")) {

                                        rlOverLay.setVisibility(View.GONE);

                                        llTimerPopup.setVisibility(View.VISIBLE);

                                        ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                        String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                        if (readData != null && !readData.equalsIgnoreCase("")) {
                                            Object mObject = SerializeObject.stringToObject(readData);
                                            if (mObject instanceof ArrayList) {
                                                timeList = (ArrayList<DailyTimerModel>) mObject;
                                            }
                                        }

                                        ArrayList<String> xx = new ArrayList<String>();
                                        xx.add("--- Select Schedule Time ---");

                                        ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(getApplicationContext(), R.layout.view_spinner_item, timeList);
                                        adapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_timer.setAdapter(adapter);

                                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.view_spinner_item, xx);
                                        adapter1.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_schedule.setAdapter(adapter1);

                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                            rb_no_timer.setChecked(true);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(true);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_timer.setEnabled(true);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(true);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_schedule.setEnabled(true);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        }

                                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(true);
                                                    rb_daily_limits.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_timer.setEnabled(false);
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                }
                                            }
                                        };
                                        rb_no_timer.setOnCheckedChangeListener(listener);

                                        rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    spinner_timer.setEnabled(true);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_daily_limits.setChecked(false);
                                                    spinner_timer.setEnabled(false);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    spinner_schedule.setEnabled(true);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                                if (position > 0) {
                                                    CustomDashboardApplication.setInt(context, "selected_timer", position);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {

                                            }
                                        });

                                        ArrayList<DailyTimerModel> finalTimeList = timeList;
                                        btn_done.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else {
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                        WorkManager.getInstance().cancelAllWork();
                                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                            if (finalTimeList.size() > 0) {
                                                                int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                                if (selectedTime != 0) {
                                                                    long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                    TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                    Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                    WorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                            .setInputData(timerData)
                                                                            .setInitialDelay(timer, time)
                                                                            .build();

                                                                    WorkManager.getInstance().enqueue(timerRequest);
                                                                } else {
                                                                    WorkManager.getInstance().cancelAllWork();
                                                                }
                                                            }
                                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                        }
                                                    }
                                                }

                                                llTimerPopup.setVisibility(View.GONE);

                                                relTimeUp.setVisibility(View.GONE);

                                                if (overLayView != null) {
                                                    overlayManager.removeView(overLayView);
                                                }
                                            }
                                        });
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(overLayView.getContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000")) {

                                        rlOverLay.setVisibility(View.GONE);

                                        llTimerPopup.setVisibility(View.VISIBLE);

                                        ArrayList<DailyTimerModel> timeList = new ArrayList<DailyTimerModel>();
                                        String readData = SerializeObject.ReadSettings(context, "dailyTimer.dat");
                                        if (readData != null && !readData.equalsIgnoreCase("")) {
                                            Object mObject = SerializeObject.stringToObject(readData);
                                            if (mObject instanceof ArrayList) {
                                                timeList = (ArrayList<DailyTimerModel>) mObject;
                                            }
                                        }

                                        ArrayList<String> xx = new ArrayList<String>();
                                        xx.add("--- Select Schedule Time ---");

                                        ArrayAdapter<DailyTimerModel> adapter = new ArrayAdapter<DailyTimerModel>(getApplicationContext(), R.layout.view_spinner_item, timeList);
                                        adapter.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_timer.setAdapter(adapter);

                                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), R.layout.view_spinner_item, xx);
                                        adapter1.setDropDownViewResource(R.layout.spinner_list);
                                        spinner_schedule.setAdapter(adapter1);

                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                            rb_no_timer.setChecked(true);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(true);
                                            rb_schedule.setChecked(false);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_timer.setEnabled(true);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_schedule.setEnabled(false);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                            spinner_timer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
                                        } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 2) {
                                            rb_no_timer.setChecked(false);
                                            rb_daily_limits.setChecked(false);
                                            rb_schedule.setChecked(true);
                                            cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                            spinner_timer.setEnabled(false);
                                            cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                            spinner_schedule.setEnabled(true);
                                            CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                        }

                                        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(true);
                                                    rb_daily_limits.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 0);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_timer.setEnabled(false);
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                }
                                            }
                                        };
                                        rb_no_timer.setOnCheckedChangeListener(listener);

                                        rb_daily_limits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_schedule.setChecked(false);
                                                    spinner_timer.setEnabled(true);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    spinner_schedule.setEnabled(false);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        rb_schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                if (isChecked) {
                                                    rb_no_timer.setChecked(false);
                                                    rb_daily_limits.setChecked(false);
                                                    spinner_timer.setEnabled(false);
                                                    cv_timer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                                                    cv_schedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                                                    spinner_schedule.setEnabled(true);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "selected_timer_type", 1);
                                                    CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                }
                                            }
                                        });

                                        spinner_timer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                                                if (position > 0) {
                                                    CustomDashboardApplication.setInt(context, "selected_timer", position);
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> arg0) {

                                            }
                                        });

                                        ArrayList<DailyTimerModel> finalTimeList = timeList;
                                        btn_done.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (CustomDashboardApplication.getInt(getApplicationContext(), "set_timer") == 0) {
                                                    WorkManager.getInstance().cancelAllWork();
                                                } else {
                                                    if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 0) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 0);
                                                        WorkManager.getInstance().cancelAllWork();
                                                    } else if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer_type") == 1) {
                                                        CustomDashboardApplication.setInt(getApplicationContext(), "set_timer", 1);
                                                        if (CustomDashboardApplication.getInt(getApplicationContext(), "selected_timer") != 0) {
                                                            if (finalTimeList.size() > 0) {
                                                                int selectedTime = CustomDashboardApplication.getInt(context, "selected_timer");

                                                                if (selectedTime != 0) {
                                                                    long timer = finalTimeList.get(selectedTime).getDailyTime();
                                                                    TimeUnit time = finalTimeList.get(selectedTime).getDailyTimeUnit();

                                                                    Data timerData = new Data.Builder().putLong("countdown_time", timer).build();

                                                                    WorkRequest timerRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                                            .setInputData(timerData)
                                                                            .setInitialDelay(timer, time)
                                                                            .build();

                                                                    WorkManager.getInstance().enqueue(timerRequest);
                                                                } else {
                                                                    WorkManager.getInstance().cancelAllWork();
                                                                }
                                                            }
                                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.pelbera.b2bdashboard"));
                                                        }
                                                    }
                                                }

                                                llTimerPopup.setVisibility(View.GONE);

                                                relTimeUp.setVisibility(View.GONE);

                                                if (overLayView != null) {
                                                    overlayManager.removeView(overLayView);
                                                }
                                            }
                                        });
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(overLayView.getContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {

                            String pwd = null;
                            if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                try {
                                    pwd = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd) || edPasswordOverlay.getText().toString().trim().equalsIgnoreCase("2014")) {

                                        isVerify = 1;
                                        edPasswordOverlay.setText("");

                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPasswordOverlay.getText().toString().trim().equalsIgnoreCase(pwd)) {
                                        isVerify = 1;
                                        edPasswordOverlay.setText("");

                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (CustomDashboardApplication.getInt(getApplicationContext(), Consts.is_logged_in) == 1) {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000") || edPasswordOverlay.getText().toString().trim().equals("2014")) {

                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPasswordOverlay.getText().toString().trim().equals("0000")) {
                                        rlOverLay.setVisibility(View.GONE);
                                        exitApp();
                                    } else {
                                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        mainSbOverLay = new StringBuilder();

                    } else {
                        incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    incorrectPinTapCount++; // on pressing wrong password, incrementing counter
                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

        edPasswordOverlay.setText(mainSbOverLay.toString());
    }

}
