/*
 * Shows a full-screen lock that only a PIN typed on an on-screen keypad can lift, and lets the
 * same PIN open a dialog that picks and schedules a usage timer. Tapping the exit area or the
 * timer area records in pinAction what a correct PIN will do, then reveals the keypad. Every key
 * goes through buildString, which collects digits, checks them on OK, and either ends the lock or
 * calls showSetTimerDialog. The lock state lives in the app-wide integer Consts.is_screen_locked;
 * endLock, the LOCKED_MODE local broadcast and onResume each close the screen when that flag is,
 * or becomes, 0. The timer dialog reads and writes the shared integers selected_timer_type,
 * set_timer and selected_timer, and turns them into one CountdownTimer work request when Done is
 * tapped.
 */
package com.pelbera.b2bdashboard.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.CountdownTimer;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.DailyTimerModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screen stays until one of its unlock paths calls finish. Back is swallowed and every key
 * other than home and menu is consumed, so hardware keys cannot leave it.
 */
public class OverLayScreen extends BaseActivity {

    Context context;
    private ImageView ivBtnZero;
    private ImageView ivBtnOne;
    private ImageView ivBtnTwo;
    private ImageView ivBtnThree;
    private ImageView ivBtnFour;
    private ImageView ivBtnFive;
    private ImageView ivBtnSix;
    private ImageView ivBtnSeven;
    private ImageView ivBtnEight;
    private ImageView ivBtnNine;
    private ImageView ivBtnOk;
    private ImageView ivBtnBack;
    private EditText edPassword;
    /**
     * llPwd is the keypad panel, which the close button, the exit and timer areas and the 5 s
     * check hide or show; llExit and llExtendTimer are the two ways to reveal it.
     */
    private LinearLayout llPwd, llExit, llExtendTimer;
    private ImageView ivClose, ivContactUs;
    /**
     * Holds the countdown request built by the Done button just before it is enqueued.
     */
    private OneTimeWorkRequest workRequest;
    /**
     * Digits typed so far. buildString appends to it, trims it or replaces it, and copies its text
     * into edPassword after every key.
     */
    StringBuilder pinDigits = new StringBuilder();
    /**
     * Failed submits since the last reset. At 4 the contact icon appears and the count returns to
     * 0; tapping the contact icon also sets it to 0.
     */
    private int incorrectPinTapCount = 0;
    private AppCompatDialog alertDialogSetTimer;
    /**
     * Set to 0 when the keypad is opened from the exit area, where a correct PIN ends the lock.
     * Set to 1 when it is opened from the timer area, where a correct PIN opens the timer dialog.
     * It is 0 until either area is tapped.
     */
    private int pinAction;
    private TextView txForgotPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_lay_screen);
        context = this;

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
        txForgotPin = findViewById(R.id.tx_forgot_pin);
        ivClose = findViewById(R.id.btn_close);
        ivContactUs = findViewById(R.id.btn_contact_us);
        // Hides the keypad without clearing pinDigits, so digits typed before closing are still
        // there when it is reopened.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPwd.setVisibility(View.GONE);
            }
        });
        ivContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter here means four new failures are needed before the icon is
                // offered again.
                incorrectPinTapCount = 0;
                CustomDashboardApplication.contactSupport(context);
            }
        });
        txForgotPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot PIN hands off to the application's logged-in dialog; no state on this
                // screen changes.
                CustomDashboardApplication.showLoggedInDialog(context);
            }
        });
        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pinAction must be set before the keypad is shown, because buildString reads it
                // only on OK to choose between unlocking and opening the timer dialog.
                pinAction = 0;
                llPwd.setVisibility(View.VISIBLE);
            }
        });
        llExtendTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinAction = 1;
                llPwd.setVisibility(View.VISIBLE);
            }
        });
        // Keypad codes: 0–9 append that digit, 10 deletes the last digit and 11 submits. The codes
        // passed below must match the cases in buildString.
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
        // Runs once, 5 s after creation, on the main thread. If nothing has been typed by then,
        // the keypad panel is hidden; digits already entered keep it open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (edPassword.getText().toString().trim().length() == 0) {
                    llPwd.setVisibility(View.GONE);
                }
            }
        }, 5000);
        // Any LOCKED_MODE local broadcast sent while this screen exists reaches broadcastReceiver.
        // The registration is undone in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("LOCKED_MODE"));
    }

    /**
     * The empty body swallows the back button, so back cannot dismiss the lock.
     */
    @Override
    public void onBackPressed() {
    }

    // Consumes every key except home and menu.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key to normal system handling; returning true marks it
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return keyCode != KeyEvent.KEYCODE_MENU;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing is_locked extra defaults to 0, so an intent without it unlocks exactly
                // like an explicit 0. Any other value leaves the screen up.
                int lock_status = intent.getIntExtra("is_locked", 0);
                if (lock_status == 0) {
                    CustomDashboardApplication.setInt(context, Consts.is_screen_locked, 0);
                    finish();
                }

            }
        }
    };

    /** Ends the lock, as the unlock broadcast does. */
    private void endLock() {
        // The shared flag is cleared before finishing. Any later onResume of this screen then
        // reads 0 and closes as well.
        CustomDashboardApplication.setInt(context, Consts.is_screen_locked, 0);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is re-read on every resume, so an unlock stored while the screen was in the
        // background closes it as soon as it returns to the front.
        if (CustomDashboardApplication.getInt(context, Consts.is_screen_locked) == 0) {
            CustomDashboardApplication.setInt(context, Consts.is_screen_locked, 0);
            finish();
        }
    }

    /**
     * Handles one keypad code: 0–9 appends the digit, 10 is backspace and 11 submits. After the
     * switch it updates the contact icon from incorrectPinTapCount and writes pinDigits back into
     * edPassword, so the field always shows the current buffer. Codes outside 0–11 change nothing
     * but still run those last two steps.
     */
    void buildString(int digit) {
        switch (digit) {
            case 0:
                pinDigits.append(0);
                break;
            case 1:
                pinDigits.append(1);

                break;
            case 2:
                pinDigits.append(2);

                break;
            case 3:
                pinDigits.append(3);

                break;
            case 4:
                pinDigits.append(4);

                break;
            case 5:
                pinDigits.append(5);

                break;
            case 6:
                pinDigits.append(6);

                break;
            case 7:
                pinDigits.append(7);

                break;
            case 8:
                pinDigits.append(8);

                break;
            case 9:
                pinDigits.append(9);

                break;
            case 10:
                // Backspace on an empty buffer does nothing. With one digit the buffer is replaced
                // by a new empty builder; otherwise only the last character is removed, so "123"
                // becomes "12".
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
                // Submitting an empty buffer counts as a failed attempt without checking anything.
                if (pinDigits.length() > 0) {
                    // The entered digits are copied into edPassword, and the checks below read and
                    // trim them from the field.
                    edPassword.setText(pinDigits.toString());
                    if (edPassword.getText().toString().trim().length() > 0) {
                        // In the pinAction 0 path, a match ends the lock through endLock.
                        if (pinAction == 0) {

                            String pwd = null;
                            // When is_pwd is 1, the expected PIN is the string stored under
                            // encrypted_pwd, compared case-insensitively. Otherwise the entry must
                            // equal a fixed literal exactly. If reading the stored value throws,
                            // pwd stays null, equalsIgnoreCase returns false and the attempt
                            // counts as wrong.
                            if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                try {
                                    pwd = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Both is_logged_in branches run the same steps, so the login
                                // state does not change the outcome.
                                if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                    if (edPassword.getText().toString().trim().equalsIgnoreCase(pwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        Toast.makeText(context, getResources().getString(R.string.disable_lock), Toast.LENGTH_SHORT).show();
                                        // endLock clears the shared lock flag and finishes, so
                                        // nothing else needs resetting here.
                                        endLock();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPassword.getText().toString().trim().equalsIgnoreCase(pwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        Toast.makeText(context, getResources().getString(R.string.disable_lock), Toast.LENGTH_SHORT).show();
                                        endLock();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // With no stored PIN the entry is compared with equals, digit for
                                // digit, against the fixed literal.
                                if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        llPwd.setVisibility(View.GONE);
                                        Toast.makeText(context, getResources().getString(R.string.disable_lock), Toast.LENGTH_SHORT).show();
                                        endLock();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        llPwd.setVisibility(View.GONE);
                                        Toast.makeText(context, getResources().getString(R.string.disable_lock), Toast.LENGTH_SHORT).show();
                                        endLock();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // In the pinAction 1 path the PIN rules are the same as above, but a
                            // match opens the timer dialog and the lock stays in place.
                            String pwd = null;
                            if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                try {
                                    pwd = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                    if (edPassword.getText().toString().trim().equalsIgnoreCase(pwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        showSetTimerDialog();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (edPassword.getText().toString().trim().equalsIgnoreCase(pwd)) {
                                        edPassword.setText("");
                                        llPwd.setVisibility(View.GONE);
                                        showSetTimerDialog();
                                    } else {
                                        incorrectPinTapCount++;
                                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                    if (edPassword.getText().toString().trim().equals("0000")) {
                                        // Here the dialog is shown before the keypad is hidden and
                                        // edPassword is not cleared first. The final copy step
                                        // still empties the field, because pinDigits is reset
                                        // below.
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
                        // The buffer is reset after every checked submit, right or wrong, so the
                        // next try starts from empty.
                        pinDigits = new StringBuilder();
                    } else {
                        incorrectPinTapCount++;
                        Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    incorrectPinTapCount++;
                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Only the fourth failure shows the contact icon and resets the count. Any other key
        // press, including the next digit, hides the icon again because the count is then below 4.
        // Example: three wrong PINs give 3; a fourth makes 4, so the icon appears and the count
        // becomes 0; the next tap sees 0 and hides it.
        if (incorrectPinTapCount == 4) {
            incorrectPinTapCount = 0;
            Toast.makeText(context, "Please tap on contact icon", Toast.LENGTH_SHORT).show();
            ivContactUs.setVisibility(View.VISIBLE);
        } else {
            ivContactUs.setVisibility(View.GONE);
        }
        // Copies the buffer into the field after every key. This is also what empties the field
        // after a submit, and what the 5 s check in onCreate reads to see whether anything was
        // typed.
        edPassword.setText(pinDigits.toString());
    }

    /**
     * Builds and shows the timer dialog. Three radio buttons choose no timer (0), daily limit (1)
     * or schedule (2), stored as selected_timer_type. The daily-limit spinner lists saved
     * DailyTimerModel entries, and the Done button turns the stored choice into WorkManager work.
     * Any exception while building or showing the dialog is caught and printed, and the lock
     * screen stays as it was.
     */
    void showSetTimerDialog() {
        try {
            alertDialogSetTimer = new AppCompatDialog(context);
            alertDialogSetTimer.setContentView(R.layout.timer_pop_up);
            RadioButton rbNoTimer = alertDialogSetTimer.findViewById(R.id.rb_no_timer);
            RadioButton rbDailyLimit = alertDialogSetTimer.findViewById(R.id.rb_daily_limits);
            RadioButton rbSchedule = alertDialogSetTimer.findViewById(R.id.rb_schedule);
            Spinner spinnerTimer = alertDialogSetTimer.findViewById(R.id.spinner_timer);
            Spinner spinnerSchedule = alertDialogSetTimer.findViewById(R.id.spinner_schedule);
            CardView cvTimer = alertDialogSetTimer.findViewById(R.id.cv_timer);
            CardView cvSchedule = alertDialogSetTimer.findViewById(R.id.cv_schedule);
            ArrayList<DailyTimerModel> timeList = new ArrayList<>();
            // Saved entries are read from the dailyTimer.dat settings file as a serialized object.
            // A null or empty value, or an object that is not an ArrayList, leaves the list empty;
            // the cast to DailyTimerModel elements is unchecked.
            String values = SerializeObject.ReadSettings(context, "dailyTimer.dat");
            if (values != null && !values.equalsIgnoreCase("")) {
                Object obj = SerializeObject.stringToObject(values);
                if (obj instanceof ArrayList<?>) {
                    timeList = (ArrayList<DailyTimerModel>) obj;
                }
            }
            // An effectively final reference, so the Done listener can capture the list.
            ArrayList<DailyTimerModel> finalTimeList = timeList;
            List<Object> scheduleList = new ArrayList<>();
            // The schedule spinner offers only this single entry.
            scheduleList.add("Add Event");
            ArrayAdapter<DailyTimerModel> spinnerArrayAdapter = new ArrayAdapter<DailyTimerModel>(this, R.layout.view_spinner_item, finalTimeList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_list);
            spinnerTimer.setAdapter(spinnerArrayAdapter);
            ArrayAdapter<Object> spinnerArrayAdapterSchedule = new ArrayAdapter<Object>(this, R.layout.view_spinner_item, scheduleList);
            spinnerArrayAdapterSchedule.setDropDownViewResource(R.layout.spinner_list);
            spinnerSchedule.setAdapter(spinnerArrayAdapterSchedule);
            Button doneButton = alertDialogSetTimer.findViewById(R.id.done_btn);
            // Restores the dialog from the stored selected_timer_type and writes a matching
            // set_timer: 0 for no timer, 1 for daily limit or schedule. Any other stored value
            // leaves the buttons as the layout defines them and set_timer unchanged.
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
                // Re-selects the position saved by the spinner listener; this is 0 when none was
                // ever saved.
                spinnerTimer.setSelection(CustomDashboardApplication.getInt(context, "selected_timer"));
            } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 2) {
                rbNoTimer.setChecked(false);
                rbDailyLimit.setChecked(false);
                rbSchedule.setChecked(true);
                cvTimer.setCardBackgroundColor(getResources().getColor(R.color.grey_bg));
                spinnerTimer.setEnabled(false);
                cvSchedule.setCardBackgroundColor(getResources().getColor(R.color.white));
                spinnerSchedule.setEnabled(true);
                CustomDashboardApplication.setInt(context, "set_timer", 1);
            }
            // Each listener unchecks the other buttons itself, so these listeners keep the three
            // choices exclusive. Each one also writes selected_timer_type and set_timer at once,
            // so the choice is stored even before Done is tapped.
            rbNoTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecking the other buttons fires their listeners with isChecked false,
                        // which they ignore, so the listeners do not call each other in a loop.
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
                    // Position 0 is never saved, so a selected_timer of 0 means no daily limit was
                    // picked and Done schedules nothing for it.
                    if (position > 0) {
                        CustomDashboardApplication.setInt(context, "selected_timer", position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // set_timer 0 cancels all of the app's WorkManager work, not only the
                    // countdown.
                    if (CustomDashboardApplication.getInt(context, "set_timer") == 0) {
                        WorkManager.getInstance().cancelAllWork();
                    } else {
                        // For the schedule choice (type 2), no branch here matches, so Done only
                        // dismisses the dialog.
                        if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 0) {
                            CustomDashboardApplication.setInt(context, "set_timer", 0);
                            WorkManager.getInstance().cancelAllWork();
                        } else if (CustomDashboardApplication.getInt(context, "selected_timer_type") == 1) {
                            CustomDashboardApplication.setInt(context, "set_timer", 1);
                            // A daily limit is scheduled only when a position above 0 is saved and
                            // the list is not empty; otherwise nothing is enqueued or cancelled.
                            if (CustomDashboardApplication.getInt(context, "selected_timer") != 0) {
                                if (finalTimeList.size() > 0) {
                                    int pos = CustomDashboardApplication.getInt(context, "selected_timer");
                                    if (pos != 0) {
                                        // The stored position indexes finalTimeList directly, so
                                        // position 3 picks the fourth entry. With a daily time of
                                        // 30 and a unit of minutes, the worker runs 30 minutes
                                        // after Done and receives 30 as countdown_time.
                                        long time = finalTimeList.get(pos).getDailyTime();
                                        TimeUnit timeunit = finalTimeList.get(pos).getDailyTimeUnit();
                                        Data inputData = new Data.Builder()
                                                .putLong("countdown_time", time)
                                                .build();
                                        workRequest = new OneTimeWorkRequest.Builder(CountdownTimer.class)
                                                .setInputData(inputData)
                                                .setInitialDelay(time, timeunit)
                                                .build();
                                        // The work is unique, named after the worker class, and
                                        // uses REPLACE, so a new choice replaces any pending
                                        // countdown instead of adding a second one.
                                        WorkManager.getInstance().enqueueUniqueWork(CountdownTimer.class.getName(), ExistingWorkPolicy.REPLACE, workRequest);
                                    } else {
                                        WorkManager.getInstance().cancelAllWork();
                                    }
                                }
                            }
                        }
                    }
                    // The dialog is dismissed whichever branch ran, and the lock screen stays up
                    // underneath.
                    alertDialogSetTimer.dismiss();
                }
            });
            // A transparent window background with full width and wrapped height, centred, means
            // only the layout's own content is visible.
            alertDialogSetTimer.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            alertDialogSetTimer.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            alertDialogSetTimer.getWindow().setGravity(Gravity.CENTER);
            alertDialogSetTimer.show();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }
}
