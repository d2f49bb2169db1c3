/*
 * Registers this device against the dashboard backend by one of two paths, and both end in a
 * logged-in session that opens MainActivity. On the form path the register button checks the
 * fields and calls profileDeviceAuthentication. Once the user confirms its reply,
 * userAuthentication logs in with the same values, then getAuthenticate fetches a session token
 * and getProfileCounter stores the counters. On the Google path the sign-in result gives an email,
 * RetrieveTokenTask turns it into an OAuth token, and loginWithGoogle sends both; if the server
 * asks for a profile, showProfilePopUp collects one and calls loginWithGoogle again. The two paths
 * share emailStr, googleAccessToken, isProfile, googleProfileId, googleProfileName and the single
 * alertDialogMessage field, and results persist through CustomDashboardApplication's
 * setString/setInt.
 */
package com.pelbera.b2bdashboard.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.DialogLoader;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.ShowMessage;
import com.pelbera.b2bdashboard.Extra.Utils;
import com.pelbera.b2bdashboard.Model.ProfileListModel;
import com.pelbera.b2bdashboard.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own connection-failure listener so that it can pass itself to
 * enableAutoManage in onCreate.
 */
public class Register extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private Context context;
    private EditText edUserName, edPassword, edRePassword, edDeviceName;
    private Button btnCancel, btnRegister, btnGoogleLogin;
    private DialogLoader dialogLoader;
    private AlertDialog alertDialogMessage;
    private AppCompatDialog alertDialogProfileName;
    /**
     * googleProfileId is the "id" of the profile picked in the popup spinner. isProfile becomes 1
     * once the server has asked for a profile, and from then on every loginWithGoogle request
     * carries a profile_name or a profile_id.
     */
    private int googleProfileId, isProfile;
    /**
     * emailStr is kept in a field so that the consent retry in onActivityResult and the popup's
     * Done button can log in again without a new sign-in. googleAccessToken is read by
     * loginWithGoogle from the field, not from a parameter.
     */
    private String googleAccessToken, emailStr, googleProfileName;
    /**
     * Request codes that onActivityResult uses to tell a returning sign-in picker (RC_SIGN_IN)
     * from a returning consent screen (RC_AUTH_CONSENT).
     */
    private static final int RC_SIGN_IN = 123;
    private static final int RC_AUTH_CONSENT = 124;
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Permission list and request code that requestpermission passes to
     * ActivityCompat.requestPermissions. The code is the Integer field request, which is 0.
     */
    private String[] permit = {Manifest.permission.READ_PHONE_STATE};
    Integer request = 0;
    /**
     * Set to 1 when the registration succeeds, or after a successful profile-based Google login.
     * onBackPressed reads it.
     */
    private int isRegistered = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;

        // The options request the email because handleSignInResult reads acct.getEmail(), and
        // RetrieveTokenTask uses that email as the account name.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();


        // With enableAutoManage the client connects and disconnects with this activity's
        // lifecycle, and connection failures are sent to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(Register.this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();



        dialogLoader = new DialogLoader(context);
        edUserName = findViewById(R.id.ed_user_name);
        edPassword = findViewById(R.id.ed_pwd);
        edRePassword = findViewById(R.id.ed_re_pwd);
        edDeviceName = findViewById(R.id.ed_device_name);
        btnCancel = findViewById(R.id.cancel_btn);
        btnRegister = findViewById(R.id.register_btn);
        btnGoogleLogin = findViewById(R.id.google_login_btn);

        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order and stop at the first failure, which gets an error
                // message and the focus. Every value is trimmed first, so a field of spaces counts
                // as empty. Only when all six checks pass is a request made.
                if (edUserName.getText().toString().trim().length() == 0) {
                    edUserName.setError(getResources().getString(R.string.name_required));
                    edUserName.setFocusable(true);
                    edUserName.requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(edUserName.getText().toString().trim()).matches()) {
                    edUserName.setError(getResources().getString(R.string.name_valid_required));
                    edUserName.setFocusable(true);
                    edUserName.requestFocus();
                } else if (edPassword.getText().toString().trim().length() == 0) {
                    edPassword.setError(getResources().getString(R.string.pwd_required));
                    edPassword.setFocusable(true);
                    edPassword.requestFocus();
                } else if (edRePassword.getText().toString().trim().length() == 0) {
                    edRePassword.setError(getResources().getString(R.string.re_pwd_required));
                    edRePassword.setFocusable(true);
                    edRePassword.requestFocus();
                } else if (!edRePassword.getText().toString().trim().equals(edPassword.getText().toString().trim())) {
                    edRePassword.setError(getResources().getString(R.string.pwd_dont_match));
                    edRePassword.setFocusable(true);
                    edRePassword.requestFocus();
                } else if (edDeviceName.getText().toString().trim().length() == 0) {
                    edDeviceName.setError(getResources().getString(R.string.device_name_required));
                    edDeviceName.setFocusable(true);
                    edDeviceName.requestFocus();
                } else {
                    profileDeviceAuthentication();
                }

            }
        });

        // Only on Android O and later: if READ_PHONE_STATE is already granted, the application's
        // getSerialNumber() is called at once; otherwise the permission is requested first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                CustomDashboardApplication.getInstance().getSerialNumber();
            } else {
                requestpermission();
            }
        }
    }

    private void signIn() {
        // The picker is started for a result, and its answer reaches onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sign-in result; the token recovery result has its own code.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Backing out of the picker gives no result.
            if (result != null) {
                handleSignInResult(result);
            }
        } else if (requestCode == RC_AUTH_CONSENT && resultCode == RESULT_OK) {
            // Consent given: the token is fetched again.
            new RetrieveTokenTask().execute(emailStr);
        }
    }

    /**
     * Logs the outcome; a failed or cancelled sign-in stops here without any message to the user.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {

            //Getting google account
            GoogleSignInAccount acct = result.getSignInAccount();
            // The email is saved before the task starts because onPostExecute and the later
            // retries read emailStr, not the task's argument.
            emailStr = acct.getEmail();

            new RetrieveTokenTask().execute(emailStr);
        }
    }

    /**
     * Required by OnConnectionFailedListener; a failed connection is not handled further here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    // Fetches an OAuth access token for the signed-in account, then logs in with it
    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        /**
         * Set on the background thread when a consent screen is launched. onPostExecute reads it
         * after doInBackground returns, so a null token caused by the consent request shows no
         * error. Each execute() uses a new task, so the flag starts false every time.
         */
        private boolean consentAsked;

        @Override
        protected String doInBackground(String... strings) {
            String accountName = strings[0];
            // Scope string in the "oauth2:" form that getToken expects, asking for profile and
            // email access.
            String scopes = "oauth2:profile email";
            String token = null;
            try {
                // getToken blocks on network access, which is why it runs in doInBackground and
                // not on the main thread. On IOException or GoogleAuthException the token stays
                // null and only the message is logged.
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, scopes);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                // The recovery intent has RC_AUTH_CONSENT, so once consent is given
                // onActivityResult fetches the token again. onPostExecute sends no login now.
                consentAsked = true;
                startActivityForResult(e.getIntent(), RC_AUTH_CONSENT);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }
            return token;
        }

        @Override
        protected void onPostExecute(String accessToken) {
            super.onPostExecute(accessToken);
            // Stored even when null, because loginWithGoogle reads this field, and so do the popup
            // retries later.
            googleAccessToken = accessToken;
            // Passes an empty string, not null. While isProfile is 0 the name is ignored. If
            // isProfile is already 1, this call sends an empty profile_name rather than a
            // profile_id. A failed token fetch shows an error instead.
            if (accessToken != null) {
                loginWithGoogle(emailStr, "");
            } else if (!consentAsked) {
                ShowMessage.showError(context, "Google sign-in failed.");
            }
        }
    }

    @Override
    public void requestpermission() {
        ActivityCompat.requestPermissions(this,
                permit, request);


    }

    /**
     * Sends the form's register request. When NetConnectivity reports no connection nothing
     * happens at all: no loader and no message. Any exception while the request is being built is
     * only printed.
     */
    private void profileDeviceAuthentication() {
        try {
            if (NetConnectivity.isOnline(context)) {
                // The loader shown here is hidden in both onResponse and onFailure of the register
                // call.
                dialogLoader.showProgressDialog();
                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);

                final String[] deviceToken = {null};


                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("", "getInstanceId failed", task.getException());
                                    return;
                                }

                                // Get new Instance ID token
                                deviceToken[0] = task.getResult().getToken();

                                Log.d("", deviceToken[0]);
                            }
                        });

                final JsonObject jsonObject = new JsonObject();

                // Serial number choice, repeated in each request builder: a non-empty stored
                // generated_serial_no is sent as it is; otherwise the application's
                // getSerialNumber() is used.
                if (!CustomDashboardApplication.getString(context, Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context, Consts.generated_serial_no) != null) {

                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getString(context, Consts.generated_serial_no));
                } else {

                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getInstance().getSerialNumber());
                }
                // The device name field becomes the profile name. userAuthentication sends the
                // same trimmed value, so the later login names the profile created here.
                jsonObject.addProperty(Consts.profile_name, edDeviceName.getText().toString().trim());
                // profile_type 1 and role_id 113 are the same fixed values that loginWithGoogle
                // sends.
                jsonObject.addProperty(Consts.profile_type, 1);
                jsonObject.addProperty(Consts.role_id, 113);
                jsonObject.addProperty(Consts.email, edUserName.getText().toString().trim());
                jsonObject.addProperty(Consts.password, edPassword.getText().toString().trim());
                // The device token is the value stored under Consts.firebase_token when the
                // request is built.
                jsonObject.addProperty(Consts.device_gcm_token, CustomDashboardApplication.getString(context, Consts.firebase_token));

                final Call<JsonObject> call = service.profileDeviceRegister(jsonObject);
                Log.e("requestUrl", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // The loader is hidden before the reply is looked at, so every branch
                            // below leaves it closed.
                            dialogLoader.hideProgressDialog();
                            if (response.code() == 200) {
                                String resp = response.body().toString();
                                Log.e("resp", response.body().toString());
                                try {
                                    JSONObject mainJ = new JSONObject(resp);
                                    // A status of 1 in the body means success. Any other status
                                    // shows the server's responseMessage. A body that can't be
                                    // parsed is only printed.
                                    if (mainJ.getInt(Consts.status) == 1) {
                                        // Registered: Back no longer reopens Login.
                                        isRegistered = 1;
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setMessage(mainJ.getString(Consts.responseMessage));
                                            builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // userAuthentication only builds and enqueues a
                                                    // request, so the dialog is dismissed right after
                                                    // and the reply arrives later.
                                                    userAuthentication();
                                                    alertDialogMessage.dismiss();
                                                }
                                            });

                                            // alertDialogMessage is a shared field. Each OK listener
                                            // dismisses whatever it holds when tapped, so only one of
                                            // these dialogs should be open at a time.
                                            alertDialogMessage = builder.create();

                                            alertDialogMessage.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface arg0) {

                                                    // The neutral button exists only once the dialog is
                                                    // shown, so its caps setting has to be changed in
                                                    // onShow and not after create().
                                                    alertDialogMessage.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
                                                }
                                            });
                                            alertDialogMessage.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        ShowMessage.showError(context, mainJ.getString(Consts.responseMessage));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // The error body is read once as a string, and Gson parses
                                    // that string. Adding the JsonElement to "" uses its JSON
                                    // text, so a string message keeps its quotes and a missing key
                                    // shows as "null".
                                    String resp = response.errorBody().string();
                                    Log.d("tag", "onResponse - Status : " + response.code());
                                    Log.e("regErr->", resp);
                                    Gson gson = new Gson();
                                    TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                    if (response.errorBody() != null) {
                                        JsonObject errMsg = adapter.fromJson(resp);
                                        ShowMessage.showError(context, "" + errMsg.get(Consts.responseMessage));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        // On a network failure the loader is hidden and the trace printed; the
                        // user gets no message.
                        dialogLoader.hideProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with the email, password and profile name just registered, then waits for the user
     * to confirm before getAuthenticate runs. This method neither shows nor hides the loader.
     */
    private void userAuthentication() {
        try {
            if (NetConnectivity.isOnline(context)) {

                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);

                final String[] deviceToken = {null};


                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("", "getInstanceId failed", task.getException());
                                    return;
                                }

                                // Get new Instance ID token
                                deviceToken[0] = task.getResult().getToken();

                                Log.d("", deviceToken[0]);
                            }
                        });

                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(Consts.email, edUserName.getText().toString().trim());
                jsonObject.addProperty(Consts.password, edPassword.getText().toString().trim());
                jsonObject.addProperty(Consts.profile_name, edDeviceName.getText().toString().trim());
                jsonObject.addProperty(Consts.device_gcm_token, CustomDashboardApplication.getString(context, Consts.firebase_token));
                if (!CustomDashboardApplication.getString(context, Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context, Consts.generated_serial_no) != null) {

                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getString(context, Consts.generated_serial_no));
                } else {

                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getInstance().getSerialNumber());
                }

                final Call<JsonObject> call = service.checkUserAuthentication(jsonObject);
                Log.e("requestUrl", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            if (response.code() == 200) {
                                String resp = response.body().toString();
                                try {
                                    JSONObject mainJ = new JSONObject(resp);
                                    if (mainJ.getInt(Consts.status) == 1) {
                                        try {
                                            JSONObject data = mainJ.getJSONObject(Consts.data);
                                            // The api_auth_token from data is stored as soon as
                                            // the reply succeeds, before the user taps OK.
                                            CustomDashboardApplication.setString(context, Consts.api_auth_token, data.getString(Consts.api_auth_token));
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setMessage(mainJ.getString(Consts.responseMessage));
                                            builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The full reply text is stored as profile_data only
                                                    // when OK is tapped, followed by the session
                                                    // request.
                                                    CustomDashboardApplication.setString(context, Consts.profile_data, resp);
                                                    getAuthenticate();
                                                    alertDialogMessage.dismiss();
                                                }
                                            });

                                            alertDialogMessage = builder.create();

                                            alertDialogMessage.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface arg0) {
                                                    alertDialogMessage.getButton(AlertDialog.BUTTON_NEUTRAL).setAllCaps(false);
                                                }
                                            });
                                            alertDialogMessage.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // A status other than 1 shows the server's message, and
                                        // the chain stops here.
                                        ShowMessage.showError(context, mainJ.getString(Consts.responseMessage));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    String resp = response.errorBody().string();
                                    Log.d("tag", "onResponse - Status : " + response.code());
                                    Log.e("regErr->", resp);
                                    Gson gson = new Gson();
                                    TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                    if (response.errorBody() != null) {
                                        JsonObject errMsg = adapter.fromJson(resp);
                                        ShowMessage.showError(context, "" + errMsg.get(Consts.responseMessage));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure is only printed; the user sees nothing and the flow
                        // stops.
                        t.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the session token with a GET whose full address carries the device serial number as
     * a path segment, then passes the token on to getProfileCounter. Both paths call it: the form
     * path from the OK button, the Google path from a successful loginWithGoogle.
     */
    private void getAuthenticate() {
        try {
            if (NetConnectivity.isOnline(context)) {

                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);

                // The empty start value is always replaced by one of the two branches below.
                String deviceSrNO = "";

                if (!CustomDashboardApplication.getString(context, Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context, Consts.generated_serial_no) != null) {

                    deviceSrNO = CustomDashboardApplication.getString(context, Consts.generated_serial_no);
                } else {

                    deviceSrNO = CustomDashboardApplication.getInstance().getSerialNumber();
                }
                // The complete address is passed into the call, so the serial number, picked by
                // the same rule as the other requests, becomes part of the path.
                final Call<JsonObject> call = service.getAuthenticate("https://dashboard.example/api/v1/authenticate/" + deviceSrNO + "/API_KEY_PLACEHOLDER");
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // A 200 reply is read for its "token" field. Unlike the other replies, no
                        // status value is checked.
                        if (response.code() == 200) {
                            String resp = response.body().toString();
                            try {
                                JSONObject mainJson = new JSONObject(resp);
                                try {

                                    // getProfileCounter only enqueues its call, so the token is
                                    // stored under "token" before that call's reply can arrive. If
                                    // "token" is missing, getString throws and neither step runs.
                                    getProfileCounter(mainJson.getString("token"));
                                    CustomDashboardApplication.setString(context, "token", mainJson.getString("token"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-200 reply shows the server's responseMessage, and the chain
                            // stops before the counter request.
                            try {
                                String resp = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", resp);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errMsg = adapter.fromJson(resp);
                                    ShowMessage.showError(context, "" + errMsg.get(Consts.responseMessage));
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

    /**
     * Last step of both paths: asks for the profile counter with the session token as the final
     * path segment, stores the counters, marks the user logged in and opens MainActivity.
     */
    private void getProfileCounter(String token) {
        try {
            if (NetConnectivity.isOnline(context)) {
                final RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
                final Call<JsonObject> call = service.getCounter("https://dashboard.example/api/v1/getProfileCounter_Command/" + token);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The loader is hidden on every reply. On the form path it was already
                        // hidden by the register reply; on the Google path, by the login reply.
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String resp = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            try {
                                JSONObject mainJson = new JSONObject(resp);
                                // Here success is a status of 0, unlike the status of 1 that the
                                // register and login replies use.
                                if (mainJson.getInt(Consts.status) == 0) {
                                    try {
                                        JSONObject data = mainJson.getJSONObject(Consts.data);
                                        CustomDashboardApplication.setInt(context, Consts.profile_counter, data.getInt(Consts.profile_counter));
                                        // The device counter is never stored as 0. For example, a
                                        // profile_counter of 0 stores device_counter 1, while a
                                        // profile_counter of 3 stores 3 for both values.
                                        if (data.getInt(Consts.profile_counter) == 0) {
                                            CustomDashboardApplication.setInt(context, Consts.device_counter, 1);
                                        } else {
                                            CustomDashboardApplication.setInt(context, Consts.device_counter, data.getInt(Consts.profile_counter));
                                        }


                                        // is_logged_in is set to 1 here as well, then MainActivity
                                        // opens and finish() removes this screen from the back
                                        // stack.
                                        CustomDashboardApplication.setInt(context, Consts.is_logged_in, 1);
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A status other than 0 shows the server's message, and the
                                    // user stays on this screen.
                                    ShowMessage.showError(context, mainJson.getString(Consts.responseMessage));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                String resp = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", resp);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errMsg = adapter.fromJson(resp);
                                    ShowMessage.showError(context, "" + errMsg.get(Consts.responseMessage));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        // A network failure hides the loader and prints the trace, with no message
                        // to the user.
                        dialogLoader.hideProgressDialog();
                    }
                });
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes this screen. Until isRegistered is 1, Login is opened as
        // well; after a successful registration or profile login, Back only closes it.
        super.onBackPressed();
        if (isRegistered == 0) {
            Intent intent = new Intent(context, Login.class);
            startActivity(intent);
        }
    }

    /**
     * Sends the Google login request. pfName matters only once isProfile is 1: a non-null name is
     * sent as profile_name, and null sends googleProfileId as profile_id. For example, the first
     * call from the token task with isProfile 0 sends no profile field at all. After the popup,
     * typing "Tablet" sends profile_name "Tablet", while only picking the spinner item with id 7
     * sends profile_id 7.
     */
    private void loginWithGoogle(String emailStr, String pfName) {
        try {
            if (NetConnectivity.isOnline(context)) {
                // This loader is hidden in both onResponse and onFailure of this call.
                dialogLoader.showProgressDialog();
                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);

                JsonObject jsonObject = new JsonObject();
                if (!CustomDashboardApplication.getString(context, Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context, Consts.generated_serial_no) != null) {

                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getString(context, Consts.generated_serial_no));
                } else {

                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getInstance().getSerialNumber());
                }
                // Same profile_type and role_id values as the register request.
                jsonObject.addProperty(Consts.profile_type, 1);
                jsonObject.addProperty(Consts.role_id, 113);
                jsonObject.addProperty(Consts.email, emailStr);
                if (isProfile == 1) {
                    if (pfName != null) {

                        jsonObject.addProperty(Consts.profile_name, pfName);
                    } else {
                        jsonObject.addProperty(Consts.profile_id, googleProfileId);
                    }
                }
                // The token comes from the googleAccessToken field that onPostExecute set. The
                // popup retries reuse the same token without fetching it again.
                jsonObject.addProperty(Consts.google_access_token, googleAccessToken);
                jsonObject.addProperty(Consts.device_gcm_token, CustomDashboardApplication.getString(context, Consts.firebase_token));

                final Call<JsonObject> call = service.loginWithGoogle(jsonObject);
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String resp = response.body().toString();
                            // The raw response is stored under Consts.profile_data before its status is
                            // checked. Failed logins with HTTP 200 are stored too.
                            CustomDashboardApplication.setString(context, Consts.profile_data, resp);

                            try {
                                JSONObject mainJson = new JSONObject(resp);
                                // A status of 1 means success; any other status shows the server's
                                // message.
                                if (mainJson.getInt(Consts.status) == 1) {
                                    try {
                                        JSONObject data = mainJson.getJSONObject(Consts.data);

                                        // Both branches store a present, non-null api_auth_token
                                        // and then start getAuthenticate. Only the profile branch
                                        // sets isRegistered to 1, which stops onBackPressed from
                                        // opening Login.
                                        if (isProfile == 1) {
                                            // The stored token is replaced only when
                                            // Utils.contains reports the key and its value isn't
                                            // JSON null; otherwise the earlier stored value stays.
                                            if (Utils.contains(data, Consts.api_auth_token) && !data.isNull(Consts.api_auth_token)) {
                                                try {
                                                    CustomDashboardApplication.setString(context, Consts.api_auth_token, data.getString(Consts.api_auth_token));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            isRegistered = 1;
                                            getAuthenticate();
                                            // is_logged_in becomes 1 as soon as the session
                                            // request is enqueued, before getAuthenticate or
                                            // getProfileCounter has answered.
                                            CustomDashboardApplication.setInt(context, Consts.is_logged_in, 1);

                                        } else {
                                            if (Utils.contains(data, Consts.api_auth_token) && !data.isNull(Consts.api_auth_token)) {
                                                try {
                                                    CustomDashboardApplication.setString(context, Consts.api_auth_token, data.getString(Consts.api_auth_token));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            getAuthenticate();
                                            CustomDashboardApplication.setInt(context, Consts.is_logged_in, 1);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    ShowMessage.showError(context, mainJson.getString(Consts.responseMessage));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-200 reply can ask for a profile. If data is missing, JSON null
                            // or holds no such ask, only the message is shown. If data holds
                            // ask_profile_name equal to 1, isProfile is set and the popup offers
                            // the listed profiles. The popup then retries this login.
                            try {
                                String resp = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", resp);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errMsg = adapter.fromJson(resp);
                                    JsonElement dataObject = errMsg.get(Consts.data);
                                    if (dataObject == null || dataObject instanceof JsonNull) {
                                        ShowMessage.showError(context, "" + errMsg.get(Consts.responseMessage));
                                    } else {
                                        JsonObject data = errMsg.getAsJsonObject(Consts.data);
                                        // A missing ask_profile_name counts as 0, so only the
                                        // message is shown.
                                        int isAskName = data.has(Consts.ask_profile_name) ? data.get(Consts.ask_profile_name).getAsInt() : 0;
                                        if (isAskName == 1) {
                                            JsonElement jsonArrayData = data.get(Consts.user_profiles);
                                            isProfile = 1;
                                            showProfilePopUp(jsonArrayData);
                                        } else {
                                            ShowMessage.showError(context, "" + errMsg.get(Consts.responseMessage));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The loader is hidden and the failure printed; the user sees no message.
                        dialogLoader.hideProgressDialog();
                        t.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the profile dialog. The user can type a new profile name or pick an
     * existing profile from a spinner. Done calls loginWithGoogle again with the stored email;
     * isProfile is already 1 at that point, so the request carries the choice.
     */
    void showProfilePopUp(JsonElement jsonArrayData) {
        alertDialogProfileName = new AppCompatDialog(context);
        alertDialogProfileName.setContentView(R.layout.profile_name_layout);
        EditText edProfileName = alertDialogProfileName.findViewById(R.id.ed_profile_name);
        TextView txOr = alertDialogProfileName.findViewById(R.id.tx_or);
        TextView txList = alertDialogProfileName.findViewById(R.id.tx_device_list);
        CardView cvList = alertDialogProfileName.findViewById(R.id.cv_list);
        Spinner spinnerList = alertDialogProfileName.findViewById(R.id.spinner_list);
        Button doneBtn = alertDialogProfileName.findViewById(R.id.done_btn);
        final List<ProfileListModel> profileListModelList = new ArrayList<>();
        // With a JSON null list no adapter is set and the list views keep the visibility the
        // layout gives them, so only a typed name can change what is sent.
        if (jsonArrayData instanceof JsonNull) {

        } else {
            // The prompt entry at index 0 moves the real profiles to positions 1 and up, and the
            // selection listener relies on that.
            profileListModelList.add(0, new ProfileListModel(0, "--- Select Profile ---", ""));

            // An empty array hides the spinner card, its label and the "or" text, which leaves
            // only the name field.
            if (jsonArrayData.getAsJsonArray().size() > 0) {
                cvList.setVisibility(View.VISIBLE);
                txList.setVisibility(View.VISIBLE);
                txOr.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArrayData.getAsJsonArray().size(); i++) {
                    JsonObject jsonObject = (JsonObject) jsonArrayData.getAsJsonArray().get(i);
                    ProfileListModel profileListModel = new ProfileListModel();
                    // getId() is filled from "id". That is the value later sent as profile_id, not
                    // the profile_id string stored beside it.
                    profileListModel.setId(jsonObject.get("id").getAsInt());
                    profileListModel.setProfileId(jsonObject.get(Consts.profile_id).getAsString());
                    profileListModel.setProfileName(jsonObject.get(Consts.profile_name).getAsString());
                    profileListModelList.add(profileListModel);
                }


                // ArrayAdapter labels each row with the item's toString(), using separate layouts
                // for the closed spinner and the dropdown.
                ArrayAdapter<ProfileListModel> adapter = new ArrayAdapter<ProfileListModel>(this, R.layout.view_spinner_item, profileListModelList);
                adapter.setDropDownViewResource(R.layout.spinner_list);
                spinnerList.setAdapter(adapter);

            } else {
                cvList.setVisibility(View.GONE);
                txList.setVisibility(View.GONE);
                txOr.setVisibility(View.GONE);
            }

        }


        spinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry and is ignored, so googleProfileId keeps its
                // earlier value (0 if nothing has been picked yet).
                if (position > 0) {
                    googleProfileId = profileListModelList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is not trimmed, and an empty field leaves googleProfileName as it
                // was: null until a name has been typed once. In that case loginWithGoogle sends
                // profile_id instead of a name.
                if (edProfileName.getText().toString().length() > 0) {
                    googleProfileName = edProfileName.getText().toString();
                }

                loginWithGoogle(emailStr, googleProfileName);
                // The retry is already enqueued when the dialog closes; its reply can open a new
                // popup if the server asks again.
                alertDialogProfileName.dismiss();
            }
        });

        // A transparent background lets the layout draw its own shape. The window spans the full
        // width, wraps its height and is centred.
        alertDialogProfileName.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogProfileName.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialogProfileName.getWindow().setGravity(Gravity.CENTER);
        alertDialogProfileName.show();
    }
}
