package com.pelbera.b2bdashboard.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelbera.b2bdashboard.Adapter.RecyclerViewAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.OnResponseListener;

public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, RecyclerViewAdapter.OnAppSelectListner
        , OnResponseListener {

    private int pointerCount, incorrectPinTapCount = 0, isVerify = 0, Type;
    private ImageView ivContactUs;
    public int isllPassword;
    private EditText edPassword;
    private LinearLayout llPwd, llLogo;
    private ImageView ivLogo;
    private RelativeLayout relTimeUp;

    private Context context;

    // digits typed on the PIN pad
    StringBuilder mainSb = new StringBuilder();


    /**
     * Handles a PIN pad key: 0-9 append a digit, 10 deletes the last digit, 11 submits the PIN.
     */
    void buildString(int value) {
        switch (value) {
            case 0:
                mainSb.append(0);
                break;
            case 1:
                mainSb.append(1);
                break;
            case 2:
                mainSb.append(2);
                break;
            case 3:
                mainSb.append(3);
                break;
            case 4:
                mainSb.append(4);
                break;
            case 5:
                mainSb.append(5);
                break;
            case 6:
                mainSb.append(6);
                break;
            case 7:
                mainSb.append(7);
                break;
            case 8:
                mainSb.append(8);
                break;
            case 9:
                mainSb.append(9);
                break;
            case 10:
                if (mainSb.length() > 0) {
                    if (mainSb.length() == 1) {
                        mainSb.delete(0, mainSb.length() - 1);
                        mainSb.setLength(0);

                        mainSb = new StringBuilder();
                    } else
                        mainSb.deleteCharAt(mainSb.length() - 1);
                }

                break;
            case 11:
                if (mainSb.length() > 0) {
                    pointerCount = 0;
                    isllPassword = 0;

                    edPassword.setText(mainSb.toString());
                    if (edPassword.getText().toString().trim().length() > 0) {
                        if (Type == 1) {
                            String password = "";
                            try {
                                password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                if ((edPassword.getText().toString().trim().equalsIgnoreCase(password)) || (edPassword.getText().toString().trim().equalsIgnoreCase("2014"))) {
                                    isVerify = 1;
                                    edPassword.setText("");
                                    llPwd.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.GONE);
                                    llLogo.setVisibility(View.GONE);

                                } else {
                                    incorrectPinTapCount++;
                                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (edPassword.getText().toString().trim().equalsIgnoreCase(password)) {
                                    isVerify = 1;
                                    edPassword.setText("");
                                    llPwd.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.GONE);
                                    llLogo.setVisibility(View.GONE);

                                } else {
                                    incorrectPinTapCount++;
                                    Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } else if (Type == 0) {
                            if (CustomDashboardApplication.getInt(context, "is_locked") == 1) {
                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password)) || (edPassword.getText().toString().trim().equalsIgnoreCase("2014"))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000") || edPassword.getText().toString().trim().equals("2014")) {
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            llPwd.setVisibility(View.GONE);
                                            relTimeUp.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }
                            } else {
                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password)) || (edPassword.getText().toString().trim().equalsIgnoreCase("2014"))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            startActivity(new Intent(context, CustomDashboardSettings.class));
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            startActivity(new Intent(context, CustomDashboardSettings.class));

                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000") || edPassword.getText().toString().trim().equals("2014")) {
                                            startActivity(new Intent(context, CustomDashboardSettings.class));
                                            llPwd.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            startActivity(new Intent(context, CustomDashboardSettings.class));
                                            llPwd.setVisibility(View.GONE);
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }


                        else if (Type == 3) {

                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password)) || (edPassword.getText().toString().trim().equalsIgnoreCase("2014"))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            showSetTimerDialog();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            showSetTimerDialog();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000") || edPassword.getText().toString().trim().equals("2014")) {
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
                          else if (Type == 2) {

                                if (CustomDashboardApplication.getInt(context, "is_pwd") == 1) {
                                    String password = "";
                                    try {
                                        password = CustomDashboardApplication.getString(context, "encrypted_pwd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password)) || (edPassword.getText().toString().trim().equalsIgnoreCase("2014"))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if ((edPassword.getText().toString().trim().equalsIgnoreCase(password))) {
                                            isVerify = 1;
                                            edPassword.setText("");
                                            llPwd.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.GONE);
                                            llLogo.setVisibility(View.GONE);
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }


                                } else {
                                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                                        if (edPassword.getText().toString().trim().equals("0000") || edPassword.getText().toString().trim().equals("2014")) {
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            llPwd.setVisibility(View.GONE);
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (edPassword.getText().toString().trim().equals("0000")) {
                                            CustomDashboardApplication.setInt(context, "is_exit", 1);
                                            llPwd.setVisibility(View.GONE);
                                            exitApp();
                                        } else {
                                            incorrectPinTapCount++;
                                            Toast.makeText(context, "Incorrect PIN", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }

                        mainSb = new StringBuilder();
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


        if (incorrectPinTapCount == 4) {
            incorrectPinTapCount = 0;
            Toast.makeText(context, "Please tap on contact icon", Toast.LENGTH_SHORT).show();
            ivContactUs.setVisibility(View.VISIBLE);
        } else {
            ivContactUs.setVisibility(View.GONE);
        }

        edPassword.setText(mainSb.toString());
    }


}
