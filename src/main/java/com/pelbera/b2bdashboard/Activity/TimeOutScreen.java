/*
 * Lock screen shown when screen time runs out. A keypad PIN entry either closes the screen or
 * opens a timer-settings dialog, where the user picks no timer, a daily countdown or a weekly
 * event schedule. Every key goes through buildString, which collects digits in pinDigits and, on
 * OK, checks them against the stored password or the fixed PIN "0000"; pinAction, set by the row
 * that opened the keypad, decides which outcome follows. Timer choices persist through
 * CustomDashboardApplication keys, and a daily limit enqueues a one-time CountdownTimer work
 * request. Schedule events are loaded, added and deleted through server calls, and each successful
 * change reloads the list and saves it to "schedule.dat".
 */
package com.pelbera.b2bdashboard.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.pelbera.b2bdashboard.Adapter.ScheduleAdapter;
import com.pelbera.b2bdashboard.Adapter.ScheduleEventListAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.APIManager;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.Model.ProfileData;
import com.pelbera.b2bdashboard.Model.ScheduleDaysModel;
import com.pelbera.b2bdashboard.Model.ScheduleEventModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as listener for three sources: event rows in the schedule list (OnSelectEvent), day rows in
 * the add-event dialog (OnSelectDay), and APIManager results (onSuccess and onFailed), because
 * apiManager is built with this activity as its listener.
 */
public class TimeOutScreen extends BaseActivity implements ScheduleEventListAdapter.OnEventSelectListner,ScheduleAdapter.OnScheduleSelectListner, OnResponseListener{
    private LinearLayout llPwd,llExtendTimer,llExit;
    private EditText edPassword;
    /**
     * Keypad keys are ten digits, backspace and OK, plus the close and contact icons; ivContactUs
     * is made visible only on the fourth wrong attempt and hidden on any other key press.
     */
    private ImageView ivBtnOne, ivBtnTwo, ivBtnThree, ivBtnFour, ivBtnFive, ivBtnSix, ivBtnSeven, ivBtnEight,
            ivBtnNine, ivBtnZero, ivBtnBack, ivBtnOk,ivClose,ivContactUs;
    private TextView txForgotPin;
    /**
     * Digits typed so far. buildString appends to it, trims it and resets it, and after every key
     * press edPassword is rewritten to mirror it. A new builder replaces it after each OK that had
     * digits, so a wrong PIN must be typed again from the start.
     */
    StringBuilder pinDigits;
    /**
     * pinAction is 0 when the keypad was opened from the exit row and 1 when opened from the
     * extend-timer row, and picks what a correct PIN does. isVolumeEnabled caches the
     * "allow_volume" setting, is refreshed in onResume and onPause, and is read by onKeyDown; 0
     * means volume keys are swallowed.
     */
    private int pinAction,isVolumeEnabled;
    Context context;
    private RecyclerView recScheduleEvent;
    /**
     * Recreated by getScheduleEventList whenever events arrive; deleteScheduleEvent and onSuccess
     * call notifyDataSetChanged on it after emptying the list.
     */
    public ScheduleEventListAdapter scheduleEventListAdapter;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Both dialogs are built from scratch each time they open, so their views and listeners carry
     * nothing between openings; only the stored settings do.
     */
    private AppCompatDialog alertDialogSetTimer,alertDialogAddEvent;
    /**
     * Events shown in the timer dialog. The list is created empty when that dialog opens, filled
     * by getScheduleEventList, and serialized to "schedule.dat" after each successful load.
     */
    private ArrayList<ScheduleEventModel> scheduleEventModels;
    /**
     * Day ids, 1 for Sunday through 7 for Saturday, ticked in the add-event dialog, kept in tap
     * order and reset each time that dialog opens.
     */
    private ArrayList<Integer> selectedDays;
    /**
     * Last countdown request built by Done. It is enqueued as unique work named after the
     * CountdownTimer class, so a newer request replaces any pending one.
     */
    private OneTimeWorkRequest workRequest;
    /**
     * The seven day rows of the add-event dialog; OnSelectDay indexes it by adapter position to
     * flip a row's selected flag and read its id.
     */
    private ArrayList<ScheduleDaysModel> scheduleDaysModels;
    /**
     * Kept in a field so the Yes and No handlers, which are created before the dialog exists, can
     * dismiss it.
     */
    private AlertDialog alertDialogDeleteEvent;
    APIManager apiManager;
    /**
     * Request code passed with the overlay permission settings screen; onActivityResult acts only
     * on results carrying this code.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * JSON form of selectedDays, sent as the days field of a new event. It is rebuilt only when at
     * least one day is ticked.
     */
    private JsonArray selectedDaysArray = new JsonArray();
    /** Tap counter Incorrect Pin*/
    private int incorrectPinTapCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_out_screen);
        // The activity is kept as a field because the anonymous listeners and the network
        // callbacks below all use it.
        context = TimeOutScreen.this;
        pinDigits = new StringBuilder();
        // Results of calls made through apiManager come back to this activity's onSuccess and
        // onFailed.
        apiManager = new APIManager(context,this);
        llExtendTimer = findViewById(R.id.ll_select_timer);
        llExit = findViewById(R.id.ll_exit);
        llPwd = findViewById(R.id.ll_show_pwd);
        edPassword = findViewById(R.id.ed_pwd);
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
        ivContactUs = findViewById(R.id.btn_contact_us);
        txForgotPin = findViewById(R.id.tx_forgot_pin);
        txForgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot PIN only opens the application's logged-in dialog; nothing on this screen
                // changes.
                CustomDashboardApplication.showLoggedInDialog(context);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the panel but keeps any digits already held in pinDigits.
                llPwd.setVisibility(View.GONE);
            }
        });

        ivContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contacting support restarts the count of wrong attempts from zero.
                incorrectPinTapCount = 0;
                CustomDashboardApplication.contactSupport(context);
            }
        });

        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit path: a correct PIN closes this screen.
                pinAction = 0;
                llPwd.setVisibility(View.VISIBLE);
            }
        });

        llExtendTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extend path: a correct PIN opens the timer settings dialog instead of closing.
                pinAction = 1;
                llPwd.setVisibility(View.VISIBLE);
            }
        });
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
                // Code 10 is backspace in buildString.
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
                // Code 11 submits the digits typed so far.
                buildString(11);
            }
        });


        // One-shot check five seconds after creation: the PIN panel is hidden if nothing has been
        // typed and left open otherwise. It runs only once, so later openings of the panel are not
        // timed out this way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(edPassword.getText().toString().trim().length() == 0) {
                    llPwd.setVisibility(View.GONE);
                }
            }
        },5000);

        // Other parts of the app can reach this screen through a local "SCHEDULE_TIMER" broadcast,
        // handled by broadcastReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                new IntentFilter("SCHEDULE_TIMER"));

    }

    /**
     * When the broadcast carries scheduleStatus 1, MainActivity is started with NEW_TASK and
     * CLEAR_TASK, which removes this screen along with the rest of the task; a missing extra reads
     * as 0 and is ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getIntExtra(Consts.scheduleStatus,0) == 1){
                Intent intent1 = new Intent(TimeOutScreen.this,MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
            }
        }
    };

    /**
     * Single entry point for every keypad key: codes 0 to 9 append that digit, 10 deletes the last
     * digit and 11 checks the entry. After any key, the wrong-attempt count is checked and
     * edPassword is reset to show pinDigits. Example: keys 1, 2, 10, 3, 11 build "1", "12", "1",
     * "13", then submit "13".
     */
    void buildString(int i) {
        switch (i) {

            case 0:
                pinDigits.append('0');
                break;
            case 1:
                pinDigits.append('1');
                break;
            case 2:
                pinDigits.append('2');
                break;
            case 3:
                pinDigits.append('3');
                break;
            case 4:
                pinDigits.append('4');
                break;
            case 5:
                pinDigits.append('5');
                break;
            case 6:
                pinDigits.append('6');
                break;
            case 7:
                pinDigits.append('7');
                break;
            case 8:
                pinDigits.append('8');
                break;
            case 9:
                pinDigits.append('9');
                break;
            case 10:
                // Backspace on an empty entry does nothing. With one digit the builder is replaced
                // by an empty one, otherwise only the last digit is dropped.
                if (pinDigits.length() > 0) {
                    if (pinDigits.length() == 1) {
                        pinDigits.delete(0, pinDigits.length() - 1);
                        pinDigits.setLength(0);
                        pinDigits = new StringBuilder();
                    } else {
                        pinDigits.deleteCharAt(pinDigits.length() - 1);
                    }
                }
                break;
            case 11:
                if (pinDigits.length() > 0) {
                    // The entry is copied to edPassword so the comparisons below read the typed
                    // digits from the field.
                    edPassword.setText(pinDigits.toString());
                    if (edPassword.getText().toString().trim().length() > 0) {
                        String enPwd = "";
                        // pinAction 0 is the exit path; the else branch further down handles the
                        // extend-timer path.
                        if(pinAction == 0) {
                            // When "is_pwd" is 1 the entry is compared, ignoring case, with the
                            // string stored under "encrypted_pwd"; otherwise the fixed PIN "0000"
                            // is the only accepted value. If reading the stored string throws,
                            // enPwd stays empty, and the trimmed, non-empty entry cannot match it.
                            if(CustomDashboardApplication.getInt(context,"is_pwd") == 1){
                                try {
                                    enPwd = CustomDashboardApplication.getString(context,"encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The logged-in and logged-out branches here run the same steps: a
                                // match clears the field, hides the panel, sets is_screen_time_out
                                // to 0 and closes the screen.
                                if(CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                    if(edPassword.getText().toString().trim().equalsIgnoreCase(enPwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        CustomDashboardApplication.setInt(context, Consts.is_screen_time_out, 0);
                                        finish();
                                    } else {
                                        // Each mismatch adds one to the wrong-attempt count that
                                        // is checked after the switch.
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if(edPassword.getText().toString().trim().equalsIgnoreCase(enPwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        CustomDashboardApplication.setInt(context, Consts.is_screen_time_out, 0);
                                        finish();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Without a stored password, "0000" unlocks whether or not the
                                // user is logged in.
                                if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        llPwd.setVisibility(View.GONE);
                                        CustomDashboardApplication.setInt(context, Consts.is_screen_time_out, 0);
                                        finish();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        llPwd.setVisibility(View.GONE);
                                        CustomDashboardApplication.setInt(context, Consts.is_screen_time_out, 0);
                                        finish();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // Extend path: the same password rules as the exit path, but a match
                            // opens the timer dialog and leaves this screen open.
                            if(CustomDashboardApplication.getInt(context,"is_pwd") == 1){
                                try {
                                    enPwd = CustomDashboardApplication.getString(context,"encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if(CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1){
                                    if(edPassword.getText().toString().trim().equalsIgnoreCase(enPwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        showSetTimerDialog();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if(edPassword.getText().toString().trim().equalsIgnoreCase(enPwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        showSetTimerDialog();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if(CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1){
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        showSetTimerDialog();
                                        llPwd.setVisibility(View.GONE);
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        showSetTimerDialog();
                                        llPwd.setVisibility(View.GONE);
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // The entry is cleared after every submit that had digits, right or wrong,
                        // so the next attempt starts empty.
                        pinDigits = new StringBuilder();

                    } else {
                        incorrectPinTapCount++;
                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Pressing OK with no digits typed also counts as a wrong attempt.
                    incorrectPinTapCount++;
                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // On the fourth wrong attempt the count resets to 0 and the contact icon appears. The next
        // key press hides it again, because the count is then below 4. Example: three wrong
        // submits give 3; the fourth gives 4, shows the icon and resets to 0.
        if(incorrectPinTapCount == 4){
            incorrectPinTapCount = 0;
            Toast.makeText(context,"Please tap on contact icon",Toast.LENGTH_SHORT).show();
            ivContactUs.setVisibility(View.VISIBLE);
        } else {
            ivContactUs.setVisibility(View.GONE);
        }
        // edPassword always ends showing pinDigits; after a submit that is the new, empty builder.
        edPassword.setText(pinDigits.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(CustomDashboardApplication.getVolume(context,"allow_volume") == 1){
            isVolumeEnabled = 1;
        } else {
            isVolumeEnabled = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(CustomDashboardApplication.getVolume(context,"allow_volume") == 1){
            isVolumeEnabled = 1;
        } else {
            isVolumeEnabled = 0;
        }
    }

    /**
     * Builds the timer settings dialog: radio buttons for no timer, daily limit and schedule, a
     * spinner of daily limits read from "dailyTimer.dat", and the event list. Its initial state
     * comes from "selected_timer_type"; each radio change writes the choice at once, and Done
     * turns the stored choice into WorkManager work and closes the screen. An exception while
     * building it is printed, and show is not reached.
     */
    void showSetTimerDialog() {
        try {
            // A new dialog object is made on every call and replaces the one held in the field.
            alertDialogSetTimer = new AppCompatDialog(context);
            alertDialogSetTimer.setContentView(R.layout.timer_pop_up);

            RadioButton rbNoTimer = alertDialogSetTimer.findViewById(R.id.rb_no_timer);
            RadioButton rbDailyLimit = alertDialogSetTimer.findViewById(R.id.rb_daily_limits);
            RadioButton rbSchedule = alertDialogSetTimer.findViewById(R.id.rb_schedule);
            Spinner spinnerTimer = alertDialogSetTimer.findViewById(R.id.spinner_timer);
            Spinner spinnerSchedule = alertDialogSetTimer.findViewById(R.id.spinner_schedule);
            CardView cvTimer = alertDialogSetTimer.findViewById(R.id.cv_timer);
            CardView cvSchedule = alertDialogSetTimer.findViewById(R.id.cv_schedule);
            TextView txAddEvent = alertDialogSetTimer.findViewById(R.id.tx_add_event);

            ArrayList<DailyTimerModel> serializedTimerList = new ArrayList<>();
            // Daily limits come from a serialized list in "dailyTimer.dat"; if the file is missing
            // or empty, or does not hold an ArrayList, the spinner is left empty.
            String readdailysettings = SerializeObject.ReadSettings(context, "dailyTimer.dat");
            if (readdailysettings != null && !readdailysettings.equalsIgnoreCase("")) {
                Object deserialized = SerializeObject.stringToObject(readdailysettings);
                if (deserialized instanceof ArrayList) {
                    serializedTimerList = (ArrayList<DailyTimerModel>) deserialized;
                }
            }
            ArrayList<DailyTimerModel> finalTimeList = serializedTimerList;
            // The schedule spinner holds only the "Add Event" entry; events are added through
            // txAddEvent.
            ArrayList<String> scheduleList = new ArrayList<>();
            scheduleList.add("Add Event");

            // ArrayAdapter shows each DailyTimerModel by its toString text.
            ArrayAdapter<DailyTimerModel> dataAdapter = new ArrayAdapter<DailyTimerModel>(this, R.layout.view_spinner_item, finalTimeList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_list);
            spinnerTimer.setAdapter(dataAdapter);

            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.view_spinner_item, scheduleList);
            dataAdapter1.setDropDownViewResource(R.layout.spinner_list);
            spinnerSchedule.setAdapter(dataAdapter1);

            // The event list view lives inside this dialog, so recScheduleEvent points at a valid
            // view only after the dialog has been built; getScheduleEventList writes to it.
            recScheduleEvent = alertDialogSetTimer.findViewById(R.id.rec_schedule_list);
            recScheduleEvent.setHasFixedSize(true);
            // A fresh, empty event list is made on every opening, so events shown earlier are not
            // kept.
            scheduleEventModels = new ArrayList<>();
            recScheduleEvent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
            scheduleEventListAdapter = new ScheduleEventListAdapter(context,scheduleEventModels,this);
            recScheduleEvent.setAdapter(scheduleEventListAdapter);

            Button doneBtn = alertDialogSetTimer.findViewById(R.id.done_btn);

            // Type 0 (no timer) greys both cards and also writes set_timer 0 and
            // is_screen_time_out 0 on opening, before Done is pressed. Type 1 enables the daily
            // spinner and restores the saved position; type 2 enables adding events and loads them
            // from the server. Any other stored value leaves the radio buttons as the layout sets
            // them.
            if(CustomDashboardApplication.getInt(context,"selected_timer_type") == 0){
                rbNoTimer.setChecked(true);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(false);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerSchedule.setEnabled(false);
                txAddEvent.setEnabled(false);
                CustomDashboardApplication.setInt(context,"set_timer",0);
                CustomDashboardApplication.setInt(context,Consts.is_screen_time_out, 0);
            } else if(CustomDashboardApplication.getInt(context,"selected_timer_type") == 1){
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(true);
                rbSchedule.setChecked(false);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.white));
                spinnerTimer.setEnabled(true);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerSchedule.setEnabled(false);
                txAddEvent.setEnabled(false);
                CustomDashboardApplication.setInt(context,"set_timer",1);
                // setSelection fires onItemSelected, which writes the position back only if it is
                // above 0.
                spinnerTimer.setSelection(CustomDashboardApplication.getInt(context,"selected_timer"));
            } else if(CustomDashboardApplication.getInt(context,"selected_timer_type") == 2){
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(true);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                txAddEvent.setEnabled(true);
                CustomDashboardApplication.setInt(context,"set_timer",1);
                getScheduleEventList();
            }


            // Each radio listener unchecks the other two by hand so only one stays checked, then
            // stores the new type and set_timer right away. Each acts only when its own button
            // becomes checked, not when it is unchecked.
            rbNoTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        rbNoTimer.setChecked(true);
                        rbDailyLimit.setChecked(false);
                        rbSchedule.setChecked(false);
                        CustomDashboardApplication.setInt(context,"selected_timer_type",0);
                        CustomDashboardApplication.setInt(context,"set_timer",0);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerTimer.setEnabled(false);
                        txAddEvent.setEnabled(false);
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        spinnerSchedule.setEnabled(false);
                        // Choosing no timer also clears is_screen_time_out at once.
                        CustomDashboardApplication.setInt(context,Consts.is_screen_time_out, 0);
                    }
                }
            });

            rbDailyLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        rbNoTimer.setChecked(false);
                        rbDailyLimit.setChecked(true);
                        rbSchedule.setChecked(false);
                        spinnerTimer.setEnabled(true);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.white));
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        txAddEvent.setEnabled(false);
                        CustomDashboardApplication.setInt(context,"selected_timer_type",1);
                        CustomDashboardApplication.setInt(context,"set_timer",1);
                        CustomDashboardApplication.setInt(context,Consts.is_screen_time_out, 0);
                    }
                }
            });

            rbSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        rbNoTimer.setChecked(false);
                        rbDailyLimit.setChecked(false);
                        rbSchedule.setChecked(true);
                        spinnerTimer.setEnabled(false);
                        cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                        cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                        txAddEvent.setEnabled(true);
                        CustomDashboardApplication.setInt(context,"selected_timer_type",2);
                        CustomDashboardApplication.setInt(context,"set_timer",1);
                        // Switching to schedule fetches the events again, and getScheduleEventList
                        // appends them to the current list.
                        getScheduleEventList();
                    }
                }
            });

            spinnerTimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is never stored, so picking the first entry keeps the previously
                    // saved index; Done schedules no countdown while the stored index is 0.
                    if(i > 0){
                        CustomDashboardApplication.setInt(context,"selected_timer",i);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // For a logged-in user, Done first sends the profile schedule through apiManager,
            // unless overlay permission must be asked for first on Android M and above. Whether or
            // not the user is logged in, it then acts on the stored timer settings, clears the
            // time-out flag, closes the dialog and normally the screen.
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the overlay permission is asked, the screen stays for its result (onActivityResult).
                    boolean overlayAsked = false;
                    // Logged-out users skip the server update and the overlay check; the local
                    // timer steps below still run.
                    if(CustomDashboardApplication.getInt(context,Consts.is_logged_in) == 1){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.canDrawOverlays(context)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent,CODE_DRAW_OVER_OTHER_APP_PERMISSION);
                                overlayAsked = true;
                            } else {
                                apiManager.updateProfileSchedule();
                                alertDialogSetTimer.dismiss();
                            }
                        } else {
                            apiManager.updateProfileSchedule();
                            alertDialogSetTimer.dismiss();
                        }
                    }

                    // set_timer 0 or timer type 0 cancels all of the app's WorkManager work, type
                    // 1 replaces the countdown, and type 2 leaves WorkManager untouched.
                    if (CustomDashboardApplication.getInt(context,"set_timer") == 0) {
                        WorkManager.getInstance().cancelAllWork();
                    } else if (CustomDashboardApplication.getInt(context,"selected_timer_type") == 0) {
                        CustomDashboardApplication.setInt(context,"set_timer",0);
                        WorkManager.getInstance().cancelAllWork();
                    } else if(CustomDashboardApplication.getInt(context,"selected_timer_type") == 1) {
                        CustomDashboardApplication.setInt(context,"set_timer",1);
                        // A countdown is built only when a non-zero index is stored and the list
                        // read from the file is not empty. The index comes from storage, not from
                        // the spinner.
                        if(CustomDashboardApplication.getInt(context,"selected_timer") !=0 && finalTimeList.size() > 0){
                            int timerAt = CustomDashboardApplication.getInt(context,"selected_timer");
                            if(timerAt != 0){
                                // Example: with selected_timer 2 and entry 2 holding 30 with
                                // MINUTES, CountdownTimer runs after a 30-minute delay and
                                // receives countdown_time 30; the unit itself is not in the input
                                // data.
                                long workTime = finalTimeList.get(timerAt).getDailyTime();
                                TimeUnit workTimeUnit = finalTimeList.get(timerAt).getDailyTimeUnit();
                                Data sourceData = new Data.Builder().putLong("countdown_time",workTime).build();

                                workRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                        .setInputData(sourceData)
                                        .setInitialDelay(workTime, workTimeUnit)
                                        .build();
                                // Unique work named after the CountdownTimer class with REPLACE
                                // means a second Done cancels the pending countdown and starts the
                                // new one, so two never wait at once.
                                WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, workRequest);
                            } else {
                                WorkManager.getInstance().cancelAllWork();
                            }
                        }
                    }
                    // is_screen_time_out is cleared whatever the branches above did.
                    CustomDashboardApplication.setInt(context,Consts.is_screen_time_out, 0);
                    alertDialogSetTimer.dismiss();
                    if (!overlayAsked) {
                        finish();
                    }
                }
            });

            txAddEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddEventDialog();
                }
            });

            // A transparent window background lets the layout's own shape show; the dialog spans
            // the screen width with its height fitted to the content.
            alertDialogSetTimer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogSetTimer.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialogSetTimer.getWindow().setGravity(Gravity.CENTER);
            alertDialogSetTimer.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // disable backpress
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay permission: the schedule is sent once it is granted, then the screen closes as Done does.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            if (Settings.canDrawOverlays(context)) {
                apiManager.updateProfileSchedule();
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Fetches the current profile's events and shows them in the timer dialog; offline, nothing is
     * requested and the list is left as it is. The request carries the token and the id of the
     * first user profile in the JSON stored under profile_data. On a 200 reply with status 1, each
     * item of data becomes a ScheduleEventModel, and the list is saved to "schedule.dat".
     */
    private void getScheduleEventList() {
        try {
            if (NetConnectivity.isOnline(context)) {

                String jsonEventData = CustomDashboardApplication.getString(context, Consts.profile_data);
                    ProfileData profileData = new Gson().fromJson(jsonEventData, ProfileData.class);
                    // If the stored JSON cannot yield a first profile, the exception is caught by
                    // the outer catch and no request is sent.
                    int profileId = profileData.getData().getUserProfiles().get(0).getId();
                    RetrofitService retrofitService = RetrofitExtra.getInstance().create(RetrofitService.class);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("token", CustomDashboardApplication.getString(context, "token"));
                    jsonObject.addProperty(Consts.profile_id, profileId);


                    Call<JsonObject> call = retrofitService.getScheduleEventList(jsonObject);
                    Log.e("url", call.request().toString());
                    // Retrofit delivers these callbacks on the main thread, which is what lets
                    // them touch the RecyclerView directly.
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.code() == 200) {
                                // The Gson body is turned back into text and parsed again with
                                // org.json for field access.
                                String resp = response.body().toString();
                                Log.e("respCounter", response.body().toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    int status = jsonObject.getInt(Consts.status);
                                    if (status == 1) {

                                        try {
                                            JSONArray jsonArray = jsonObject.getJSONArray(Consts.data);
                                            // Items are appended to the existing list;
                                            // deleteScheduleEvent and onSuccess empty it before
                                            // calling here. A new adapter is attached once all
                                            // items are added.
                                            if (jsonArray.length() > 0) {

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                    ScheduleEventModel scheduleEventModel = new ScheduleEventModel();
                                                    // Each field is read strictly. A missing key throws,
                                                    // and the catch below stops the loop: items parsed
                                                    // before it stay in the list, but the adapter is not
                                                    // rebuilt and nothing is saved.
                                                    scheduleEventModel.setId(jsonObject1.getInt("id"));
                                                    scheduleEventModel.setProfileId(jsonObject1.getString(Consts.profile_id));
                                                    scheduleEventModel.setEventName(jsonObject1.getString(Consts.event_name));
                                                    scheduleEventModel.setDays(jsonObject1.getInt(Consts.days));
                                                    scheduleEventModel.setStartTime(jsonObject1.getString(Consts.start_time));
                                                    scheduleEventModel.setEndTime(jsonObject1.getString(Consts.end_time));
                                                    scheduleEventModel.setGroupId(jsonObject1.getString(Consts.group_id));
                                                    scheduleEventModel.setDay(jsonObject1.getString(Consts.day));

                                                    scheduleEventModels.add(scheduleEventModel);
                                                }
                                                scheduleEventListAdapter = new ScheduleEventListAdapter(context, scheduleEventModels, TimeOutScreen.this);
                                                recScheduleEvent.setAdapter(scheduleEventListAdapter);
                                            }
                                            // An empty list is saved too: home then enforces no event.
                                            String datatowrite = SerializeObject.objectToString(scheduleEventModels);
                                            if (datatowrite != null && !datatowrite.equalsIgnoreCase("")) {
                                                SerializeObject.WriteSettings(context, datatowrite, "schedule.dat");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Non-200 replies are only logged; the list and the file are left
                                // unchanged.
                                try {
                                    String rError = response.errorBody().string();
                                    Log.d("tag", "onResponse - Status : " + response.code());
                                    Log.e("regErr->", rError);
                                    Gson gson = new Gson();
                                    TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);

                                    if (response.errorBody() != null) {
                                        JsonObject error = adapter.fromJson(rError);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Network failures are only printed.
                            t.printStackTrace();
                        }
                    });
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides which hardware keys reach the system while this screen is up. Home and menu return
     * false, which passes them on; volume keys are swallowed when isVolumeEnabled is 0 and passed
     * on when it is 1. Every other key is reported as handled and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            return false;
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            if(isVolumeEnabled == 0) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Setting the music stream to its own current volume with no flags leaves the
                // level unchanged and shows no volume UI, and returning true stops the key's
                // normal volume step.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                return true;
            }else {
                return false;
            }
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            if(isVolumeEnabled == 0) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                return true;
            }else {
                return false;
            }
        }

        return true;
    }

    /**
     * Called by the event list adapter. symbolClicked 1 asks for confirmation, and Yes sends the
     * delete request for groupId; other values do nothing.
     */
    @Override
    public void OnSelectEvent(int pos, String groupId, int symbolClicked) {
        if(symbolClicked == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder
                    .setMessage(getResources().getString(R.string.delete_schedule_event))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface
                                                            arg0, int arg1) {
                                    deleteScheduleEvent(groupId,pos);
                                    alertDialogDeleteEvent.dismiss();
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface
                                                    arg0, int arg1) {
                            alertDialogDeleteEvent.dismiss();
                        }
                    });
            // The dialog is created before either button can be pressed, so the field is already
            // set when Yes or No dismisses it.
            alertDialogDeleteEvent = builder.create();

            alertDialogDeleteEvent.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialogDeleteEvent.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false); //remove CAPS from button text
                }
            });
            alertDialogDeleteEvent.show();
        }
    }

    /**
     * Builds the add-event dialog: a name, start and end times each split into hour and minute
     * fields, and a row of seven days. Done validates the entry and, for a logged-in user, sends
     * it through apiManager; the reply comes back to onSuccess, which reloads the event list.
     */
    void showAddEventDialog() {
        try {
            alertDialogAddEvent = new AppCompatDialog(context);
            alertDialogAddEvent.setContentView(R.layout.schedule_add_event_pop_up);

            EditText edEventName = alertDialogAddEvent.findViewById(R.id.ed_event_name);
            EditText edStartTimeOne = alertDialogAddEvent.findViewById(R.id.ed_start_time_one);
            EditText edStartTimeTwo = alertDialogAddEvent.findViewById(R.id.ed_start_time_two);
            EditText edEndTimeOne = alertDialogAddEvent.findViewById(R.id.ed_end_time_one);
            EditText edEndTimeTwo = alertDialogAddEvent.findViewById(R.id.ed_end_time_two);
            Button button = alertDialogAddEvent.findViewById(R.id.done_btn);

            selectedDays = new ArrayList<>();
            // Once two characters are in an hour field, the value is checked against 23 and focus
            // moves to that field's minute field. A value above 23 only shows a toast; the entry
            // is kept and can still be sent.
            edEndTimeOne.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(charSequence.length() == 2){
                        int hourCheck = Integer.parseInt(charSequence.toString());
                        if(hourCheck > 23){
                            Toast.makeText(context,"please enter correct hour",Toast.LENGTH_SHORT).show();
                        }
                        edEndTimeTwo.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            edStartTimeOne.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(charSequence.length() == 2){
                        int hourCheck = Integer.parseInt(charSequence.toString());
                        if(hourCheck > 23){
                            Toast.makeText(context,"please enter correct hour",Toast.LENGTH_SHORT).show();
                        }
                        edStartTimeTwo.requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            RecyclerView recDays = alertDialogAddEvent.findViewById(R.id.rec_days);
            recDays.setHasFixedSize(true);
            recDays.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
            scheduleDaysModels = new ArrayList<>();
            // Day ids run from 1 for Sunday to 7 for Saturday, one more than each row's position,
            // and these ids are what the days array sends.
            scheduleDaysModels.add(0,new ScheduleDaysModel(1,"Sunday",false));
            scheduleDaysModels.add(1,new ScheduleDaysModel(2,"Monday",false));
            scheduleDaysModels.add(2,new ScheduleDaysModel(3,"Tuesday",false));
            scheduleDaysModels.add(3,new ScheduleDaysModel(4,"Wednesday",false));
            scheduleDaysModels.add(4,new ScheduleDaysModel(5,"Thursday",false));
            scheduleDaysModels.add(5,new ScheduleDaysModel(6,"Friday",false));
            scheduleDaysModels.add(6,new ScheduleDaysModel(7,"Saturday",false));

            scheduleAdapter = new ScheduleAdapter(context,scheduleDaysModels,this);
            recDays.setAdapter(scheduleAdapter);

            // Checks run in order and stop at the first failure: name, start hour, end hour, then
            // at least one ticked day. The minute fields are not checked, and each time is sent as
            // hour, colon, minute as typed; for example 09 and 30 give "09:30", and an empty
            // minute gives "09:".
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(edEventName.getText().toString().trim().length() == 0) {
                        edEventName.setError(getResources().getString(R.string.enter_event_name_valid));
                        edEventName.requestFocus();
                    } else if(edStartTimeOne.getText().toString().trim().length() == 0) {
                        edStartTimeOne.setError(getResources().getString(R.string.enter_start_time_valid));
                        edStartTimeOne.requestFocus();
                    } else if(edEndTimeOne.getText().toString().trim().length() == 0) {
                        edEndTimeOne.setError(getResources().getString(R.string.enter_end_time_valid));
                        edEndTimeOne.requestFocus();
                    } else {
                        if(selectedDays.size() == 0){
                            Toast.makeText(context,"Please select weekday from below",Toast.LENGTH_SHORT).show();
                        } else {
                            if(selectedDays.size() > 0){
                                // Gson turns the list of Integer ids into a JSON array of numbers;
                                // ticking Monday then Wednesday sends [2,4].
                                Gson gson = new GsonBuilder().create();
                                selectedDaysArray = gson.toJsonTree(selectedDays).getAsJsonArray();
                            }

                            // Logged-out users get no request, and the dialog stays open.
                            if (CustomDashboardApplication.getInt(context,Consts.is_logged_in) == 1) {
                                String jsonProfileData = CustomDashboardApplication.getString(context, Consts.profile_data);
                                ProfileData profileData = new Gson().fromJson(jsonProfileData, ProfileData.class);
                                // The profile id is taken the same way as in getScheduleEventList,
                                // from the first stored user profile.
                                int idProfile = profileData.getData().getUserProfiles().get(0).getId();
                                JsonObject jsonObjectUpdate = new JsonObject();
                                jsonObjectUpdate.addProperty("token", CustomDashboardApplication.getString(context, "token"));
                                jsonObjectUpdate.addProperty(Consts.profile_id, idProfile);
                                jsonObjectUpdate.add(Consts.days, selectedDaysArray);
                                jsonObjectUpdate.addProperty(Consts.event_name, edEventName.getText().toString());
                                jsonObjectUpdate.addProperty(Consts.start_time, edStartTimeOne.getText().toString() + ":" + edStartTimeTwo.getText().toString());
                                jsonObjectUpdate.addProperty(Consts.end_time, edEndTimeOne.getText().toString() + ":" + edEndTimeTwo.getText().toString());

                                apiManager.addScheduleEvent(jsonObjectUpdate);

                                alertDialogAddEvent.dismiss();
                            }

                        }

                    }
                }
            });



            alertDialogAddEvent.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogAddEvent.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialogAddEvent.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the token and group_id to the delete endpoint when online. On a 200 reply with status
     * 1 the shown list is emptied and reloaded from the server, so the dialog shows the server's
     * list after the delete; non-200 replies and failures are only logged.
     */
    private void deleteScheduleEvent(String groupId, int pos){
        try {
            if (NetConnectivity.isOnline(context)) {
                RetrofitService retrofitService = RetrofitExtra.getInstance().create(RetrofitService.class);

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", CustomDashboardApplication.getString(context, "token"));
                jsonObject.addProperty(Consts.group_id, groupId);

                Call<JsonObject> call = retrofitService.deleteScheduleEvent(jsonObject);
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200) {
                            String resp = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            try {
                                JSONObject jsonObject = new JSONObject(resp);
                                int status = jsonObject.getInt(Consts.status);
                                if (status == 1) {

                                    try {
                                        if(scheduleEventModels.size() >0){
                                            // Emptying the list and notifying the adapter first
                                            // clears the rows on screen while the reload is in
                                            // flight.
                                            scheduleEventModels.clear();
                                            scheduleEventListAdapter.notifyDataSetChanged();
                                        }
                                        getScheduleEventList();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String rError = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", rError);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);

                                if (response.errorBody() != null) {
                                    JsonObject error = adapter.fromJson(rError);
                                }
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

    @Override
    public void OnSelectDay(int pos, boolean checked) {
        scheduleDaysModels.get(pos).setSelected(checked);
        scheduleAdapter.notifyDataSetChanged();
        if(!checked) {
            for (int i = 0; i < selectedDays.size(); i++) {
                // Only the first match is removed, and each tick appends one id.
                if (selectedDays.get(i) == scheduleDaysModels.get(pos).getId()) {
                    selectedDays.remove(i);
                    break;
                }
            }
        }else {
            selectedDays.add(scheduleDaysModels.get(pos).getId());
        }

    }


    @Override
    public void onSuccess(Response<JsonObject> response) {
        if(response != null){
            if (response.code() == 200) {
                String resp = response.body().toString();
                Log.e("resp", response.body().toString());
                try {
                    JSONObject rootObject = new JSONObject(resp);

                    if (scheduleEventModels.size() > 0) {
                        scheduleEventModels.clear();
                        // When it held items, the list is cleared and swapped for a new one;
                        // getScheduleEventList then fills the current list and attaches a new
                        // adapter to it.
                        scheduleEventModels = new ArrayList<>();
                    }
                    scheduleEventListAdapter.notifyDataSetChanged();

                    getScheduleEventList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String rError = response.errorBody().string();
                    Log.d("tag", "onResponse - Status : " + response.code());
                    Log.e("regErr->", rError);
                    Gson gson = new Gson();
                    TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);

                    if (response.errorBody() != null) {
                        JsonObject error = adapter.fromJson(rError);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailed(Throwable t) {
        t.printStackTrace();
    }
}
