/*
 * Runs the sign-in screen of the dashboard app. On every resume it checks whether this device's
 * serial number is already known to the server, and shows or hides the register link to match; on
 * API 26 and above this waits until the phone-state permission is held. Email-and-password login
 * posts the credentials with the serial number; on success it stores the returned api_auth_token,
 * getAuthenticate fetches a session token, and getProfileCounter stores the counters and login
 * flags before the activity finishes. Google login picks an account, RetrieveTokenTask fetches an
 * OAuth token off the main thread, and loginWithGoogle posts it with the email into the same
 * getAuthenticate chain. When either server reply asks for a profile name, the screen itself
 * (password login) or a popup (Google login) offers a new name or an existing profile, and the
 * next request carries that choice.
 */
package com.pelbera.b2bdashboard.Activity;

import android.Manifest;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.pelbera.b2bdashboard.Extra.APIManager;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate needs a listener for
 * Play services connection failures. The client then connects and disconnects with this activity's
 * lifecycle.
 */
public class Login extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener{

    /** The sign-in intent; the consent intent from a recoverable auth error has its own code. */
    private static final int RC_SIGN_IN = 123;
    private static final int RC_AUTH_CONSENT = 124;
    /**
     * Built once in onCreate with the Google Sign-In API. The Google button uses it to sign out
     * and signIn uses it to build the account-picker intent.
     */
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds this activity itself, assigned first in onCreate. Every helper, dialog and network
     * callback below takes it as its Context.
     */
    private Context context;
    /**
     * edDeviceName stays hidden until a password-login error reply asks for a profile name. Text
     * typed in it is sent as profile_name instead of the spinner's profile_id.
     */
    private EditText edUserName,edPassword,edDeviceName;
    private LinearLayout llDeviceName;
    private Button btnLogin,btnCancel,btnSkip,btnGoogleLogin;
    private TextView txRegister,txDeviceName,txForgotPassword,txDeviceList,txOr;
    APIManager apiManager;
    private DialogLoader dialogLoader;
    private LinearLayout llProfileList;
    private CardView cvProfileList;
    private Spinner profileListSpinner;
    /**
     * Rebuilt whenever the server returns a profile list. Index 0 is always the "--- Select
     * Profile ---" placeholder, so spinner positions match list indices one to one and the
     * listener can index the list directly.
     */
    private ArrayList<ProfileListModel> profileListModels;
    private ArrayAdapter<ProfileListModel> profileListAdapter;
    /**
     * emailStr is the signed-in Google address, reused by the consent retry and the profile popup.
     * googleAccessToken is the OAuth token that loginWithGoogle reads from this field rather than
     * from a parameter.
     */
    private String profileName,googleAccessToken,emailStr,googleProfileName;
    /**
     * profileId starts at 0 and changes only when a real spinner entry (position above 0) is
     * picked. A password login with an empty device-name field sends it as profile_id. isProfile
     * becomes 1 after a Google login reply asks for a profile, and from then on Google requests
     * include profile details.
     */
    private int profileId,isProfile;
    private AppCompatDialog alertDialogForgotPwd,alertDialogProfileName;
    /**
     * googleProfileId is set by the popup spinner and sent when the popup's name field was left
     * empty. isDeviceExists records the last device check, 1 only for the exact "Device exist."
     * reply.
     */
    private int isDeviceExists =0,googleProfileId;
    private int permissionGranted = 0;
    /** Set once the phone-state permission is refused for good; it is then not asked again. */
    private boolean phoneStateRefused;
    /**
     * Only one permission is requested. permit[0] is also the permission queried for a rationale
     * after a denial.
     */
    private String[] permit = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Request code passed with the permission request. onRequestPermissionsResult does not compare
     * it, so any permission result is treated as this request's answer.
     */
    Integer request = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        /** Google Sign In **/
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        //  Base Api Manager Instance
        apiManager = new APIManager(context);
        // One loader is shared by every request on this screen. Login requests show it, and each
        // response or failure callback hides it.
        dialogLoader = new DialogLoader(context);
        llProfileList = findViewById(R.id.ll_device_list);
        profileListSpinner = findViewById(R.id.spinner_list);
        txOr = findViewById(R.id.tx_or);
        cvProfileList = findViewById(R.id.cv_list);
        txDeviceList = findViewById(R.id.tx_device_list);
        profileListModels = new ArrayList<>();
        edUserName = findViewById(R.id.ed_user_name);
        edPassword = findViewById(R.id.ed_password);
        edDeviceName = findViewById(R.id.ed_device_name);
        llDeviceName = findViewById(R.id.ll_device_name);
        btnCancel = findViewById(R.id.cancle_btn);
        btnLogin = findViewById(R.id.login_btn);
        btnGoogleLogin = findViewById(R.id.google_login_btn);
        btnSkip = findViewById(R.id.skip_btn);
        txRegister = findViewById(R.id.tx_register_now);
        txDeviceName = findViewById(R.id.tx_device_name);

        // OnClick listeners
        txForgotPassword = findViewById(R.id.tx_forgot_password);
        // Opens a fresh forgot-password dialog on each tap; the reset request is sent only after
        // its email passes validation.
        txForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPassword();
            }
        });
        // When the client is connected, signing out first clears the account chosen last time, so
        // each tap starts a new account pick before signIn.
        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Google Sign In **/
                if (mGoogleApiClient.isConnected()){
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                }
                signIn();
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping stores force_login as 1 and closes this screen without any login. A
                // full successful login later stores 2 under the same key.
                CustomDashboardApplication.setInt(context,Consts.force_login,1);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure, focusing the faulty field. An
                // empty username fails first. A name with "@" must match the email pattern, so
                // "user1" goes on to the password check but "user1@" stops here. An empty password
                // stops next.
                if (edUserName.getText().toString().trim().length() == 0) {
                    edUserName.setError(getResources().getString(R.string.name_required));
                    edUserName.setFocusable(true);
                    edUserName.requestFocus();
                } else if (edUserName.getText().toString().contains("@")) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(edUserName.getText().toString().trim()).matches()) {
                        edUserName.setError(getResources().getString(R.string.name_valid_required));
                        edUserName.setFocusable(true);
                        edUserName.requestFocus();
                    }else if (edPassword.getText().toString().trim().length() == 0) {
                        edPassword.setError(getResources().getString(R.string.pwd_required));
                        edPassword.setFocusable(true);
                        edPassword.requestFocus();
                    }else if (edDeviceName.getText().toString().trim().length() == 0){
                        userAuthentication();
                    }else {
                        userAuthentication();
                    }
                }  else if (edPassword.getText().toString().trim().length() == 0) {
                    edPassword.setError(getResources().getString(R.string.pwd_required));
                    edPassword.setFocusable(true);
                    edPassword.requestFocus();
                }else if (edDeviceName.getText().toString().trim().length() == 0){
                    userAuthentication();
                }else {
                    userAuthentication();
                }
            }
        });
        // Position 0 is the placeholder, so choosing it leaves the last real choice (or the
        // initial 0) in profileId and profileName.
        profileListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if ( i > 0) {
                    profileName = profileListSpinner.getSelectedItem().toString();
                    profileId = profileListModels.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TASK starts Register as the root of a fresh task,
                // removing this login screen and everything beneath it from the back stack.
                Intent intent = new Intent(context,Register.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /** Google Sign In **/
    private void signIn() {
        // The picker's outcome comes back to onActivityResult under RC_SIGN_IN, which passes it on
        // to handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the account picker, the consent screen or the permission dialog also
        // triggers onResume, so the device check can run several times in one visit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // With the permission held, the serial number is read and the device check runs.
            // Without it, the permission is requested unless it was refused for good earlier.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = 1;
                CustomDashboardApplication.getInstance().getSerialNumber();
                isUserExist();
            }
            else if (!phoneStateRefused) {
                requestpermission();
            }
        } else {
            // Below API 26 no runtime permission is needed here, so the device check runs
            // directly.
            isUserExist();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission granted: read the serial number and check the device
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = 1;
            CustomDashboardApplication.getInstance().getSerialNumber();
            isUserExist();
        }
        // Otherwise ask again; an empty result (a request already pending) does not ask again
        else if (grantResults.length > 0) {
            // A denial asks again, so on API 26 and above the device check runs only once the user
            // grants the permission. A refusal for good (no rationale left to show) is not asked
            // again, here or on resume.
            phoneStateRefused = !ActivityCompat.shouldShowRequestPermissionRationale(this, permit[0]);
            if (!phoneStateRefused) {
                requestpermission();
            }
        }
    }

    @Override
    public void requestpermission() {
        // Asks for every permission in permit with request code 0; the answer arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permit, request);
    }

    /**
     * Only the sign-in and consent request codes are handled; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Turns the picker's returned intent into a sign-in result carrying the account on
            // success.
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

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, fetch an access token for the account.
            GoogleSignInAccount acct = result.getSignInAccount();
            // Kept in a field because the consent retry in onActivityResult and the profile
            // popup's Done button need the address again after this call returns.
            emailStr = acct.getEmail();
            new RetrieveTokenTask().execute(emailStr);
        }
    }

    private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

        /**
         * Each execute() uses a new task object, so this starts false for every attempt. It is set
         * only when the consent screen was launched, which keeps onPostExecute from reporting a
         * failure the user can still resolve.
         */
        private boolean consentAsked;

        @Override
        protected String doInBackground(String... params) {
            // The single argument is the account email from the sign-in result.
            String accountName = params[0];
            // Requests an OAuth2 access token covering the profile and email scopes for the given
            // account.
            String scopes = "oauth2:profile email";
            String token = null;
            try {
                token = GoogleAuthUtil.getToken(getApplicationContext(), accountName, scopes);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } catch (UserRecoverableAuthException e) {
                // The consent screen is started with RC_AUTH_CONSENT, so once consent is given
                // onActivityResult fetches the token again.
                consentAsked = true;
                startActivityForResult(e.getIntent(), RC_AUTH_CONSENT);
            } catch (GoogleAuthException e) {
                Log.e(TAG, e.getMessage());
            }
            // Any exception leaves the token null, and onPostExecute then sends no login.
            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // Runs on the main thread after doInBackground. The token is stored before
            // loginWithGoogle runs, because that method reads googleAccessToken from the field.
            googleAccessToken = token;
            // The first Google attempt passes an empty name, but isProfile is still 0 then, so no
            // profile details go into the request. A failed token fetch shows an error instead.
            if (token != null) {
                loginWithGoogle(emailStr,"");
            } else if (!consentAsked) {
                ShowMessage.showError(context, "Google sign-in failed.");
            }
        }
    }



    /** Check device id **/
    private void isUserExist() {
        try {
            if (NetConnectivity.isOnline(context)) {
                /** Request Retrofit Services **/
                RetrofitService retrofitService = RetrofitExtra.getInstance()
                        .create(RetrofitService.class);
                /** Request Object **/

                final JsonObject jsonObject = new JsonObject();
                // Prefers the serial number already saved under generated_serial_no. When that
                // saved value is empty, the application object supplies one instead.
                if (!CustomDashboardApplication.getString(context,Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context,Consts.generated_serial_no) != null) {
                    jsonObject.addProperty(Consts.serial_number, CustomDashboardApplication.getString(context, Consts.generated_serial_no));
                }else {
                    jsonObject.addProperty(Consts.serial_number, CustomDashboardApplication.getInstance().getSerialNumber());
                }


                Log.e("requestObj",jsonObject.toString());
                // Posts only the serial number. The reply's status and message decide whether the
                // register link is shown.
                Call<JsonObject> call = retrofitService.checkDeviceExists(jsonObject);
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String jsonData = response.body().toString();
                            Log.e("resp", response.body().toString());
                            try {
                                JSONObject obj = new JSONObject(jsonData);
                                int status = obj.getInt(Consts.status);
                                if (status == 1) {
                                    try {
                                        // Matches the exact server text. Any other message with
                                        // status 1, even a different spelling or case, counts as
                                        // an unknown device and shows the register link.
                                        if (!obj.getString(Consts.responseMessage).equals("Device exist.")){
                                            isDeviceExists = 0;
                                            txRegister.setVisibility(View.VISIBLE);
                                        }else {
                                            isDeviceExists = 1;
                                            txRegister.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A status other than 1 shows the server's message as an
                                    // error, and the register link keeps its current visibility.
                                    ShowMessage.showError(context, obj.getString(Consts.responseMessage));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            try {
                                // For non-200 replies the error body is parsed as JSON and its
                                // responseMessage shown. Concatenating the JsonElement yields its
                                // JSON text, so a string message appears in quotes and a missing
                                // key appears as "null".
                                String responseErrorData = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", responseErrorData);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errorObj = adapter.fromJson(responseErrorData);
                                    ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure only hides the loader. No message is shown and the
                        // register link is left as it was.
                        t.printStackTrace();
                        dialogLoader.hideProgressDialog();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /** Normal login **/
    private void userAuthentication() {
        try {
            if (NetConnectivity.isOnline(context)) {
                // The loader stays visible until a response or failure callback hides it. A
                // success keeps it hidden while getAuthenticate and getProfileCounter run.
                dialogLoader.showProgressDialog();
                /** Request Retrofit Services **/
                RetrofitService retrofitService = RetrofitExtra.getInstance()
                        .create(RetrofitService.class);
                /** Request Object **/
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
                                // Log it
                                Log.d("", deviceToken[0]);

                            }
                        });

                // Request body for password login: email, password, either profile_name or
                // profile_id, the saved Firebase token and the device serial number.
                final JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(Consts.email, edUserName.getText().toString().trim());
                jsonObject.addProperty(Consts.password, edPassword.getText().toString().trim());
                // With a typed device name, e.g. "Tablet", profile_name "Tablet" is sent. With the
                // field empty, profile_id carries profileId, which is 0 unless a real spinner
                // entry was chosen.
                if (edDeviceName.getText().toString().length() > 0) {
                    jsonObject.addProperty(Consts.profile_name, edDeviceName.getText().toString().trim());
                }else {
                    jsonObject.addProperty(Consts.profile_id, profileId);
                }
                // Uses the Firebase token saved under firebase_token in the app's stored values.
                jsonObject.addProperty(Consts.device_gcm_token,CustomDashboardApplication.getString(context,Consts.firebase_token));
                if (!CustomDashboardApplication.getString(context,Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context,Consts.generated_serial_no) != null) {
                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getString(context, Consts.generated_serial_no));
                }else {
                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getInstance().getSerialNumber());
                }
                Call<JsonObject> call = retrofitService.checkUserAuthentication(jsonObject);
                Log.e("requestUrl", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            dialogLoader.hideProgressDialog();
                            if (response.code() == 200) {
                                String jsonData = response.body().toString();
                                Log.e("resp", response.body().toString());
                                // The raw reply is stored as profile_data before its status is
                                // read, so a reply with status 0 is stored as well.
                                CustomDashboardApplication.setString(context,Consts.profile_data,jsonData);


                                try {
                                    JSONObject obj = new JSONObject(jsonData);
                                    int status = obj.getInt(Consts.status);
                                    if (status == 1) {
                                        try {
                                            // A status-1 reply must carry data.api_auth_token. It
                                            // is saved before getAuthenticate starts the
                                            // session-token request, and a missing key is caught
                                            // here and ends the flow without a message.
                                            JSONObject data = obj.getJSONObject(Consts.data);

                                            CustomDashboardApplication.setString(context,Consts.api_auth_token,data.getString(Consts.api_auth_token));
                                            getAuthenticate();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ShowMessage.showError(context, obj.getString(Consts.responseMessage));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {
                                    String responseErrorData = response.errorBody().string();
                                    Log.d("tag", "onResponse - Status : " + response.code());
                                    Log.e("regErr->", responseErrorData);
                                    Gson gson = new Gson();
                                    TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                    if (response.errorBody() != null) {
                                        JsonObject errorObj = adapter.fromJson(responseErrorData);

                                        // A 4xx/5xx reply can ask for a profile. In that case
                                        // data.ask_profile_name is 1 and data.user_profiles lists
                                        // the account's existing profiles.
                                        JsonElement dataObject = errorObj.get(Consts.data);
                                        // A missing or JSON null data skips the profile handling
                                        // and shows only the server message.
                                        if (dataObject != null && !(dataObject instanceof JsonNull)) {
                                            JsonObject dataObj = (JsonObject) dataObject;
                                            JsonElement askProfileName = dataObj.get(Consts.ask_profile_name);
                                            if (askProfileName != null && !(askProfileName instanceof JsonNull)) {
                                                // ask_profile_name equal to 1 reveals the
                                                // device-name field so the next tap on login can
                                                // send profile_name or profile_id.
                                                if (dataObject.getAsJsonObject().get(Consts.ask_profile_name).getAsInt() == 1) {
                                                    txDeviceName.setVisibility(View.VISIBLE);
                                                    llDeviceName.setVisibility(View.VISIBLE);
                                                    JsonElement profilesArray = dataObj.get(Consts.user_profiles);
                                                    if (!(profilesArray instanceof JsonNull)) {
                                                        // Replaces the list with the placeholder at index 0
                                                        // plus the returned profiles. The adapter is rebuilt
                                                        // from this same list, so the onCreate spinner
                                                        // listener's indices stay valid.
                                                        profileListModels = new ArrayList<>();
                                                        profileListModels.add(0,new ProfileListModel(0,"--- Select Profile ---",""));
                                                        // An empty profile array hides the spinner, its
                                                        // label and the "or" text but keeps the device-name
                                                        // field, so only a new name can be entered.
                                                        if (profilesArray.getAsJsonArray().size() > 0) {
                                                            cvProfileList.setVisibility(View.VISIBLE);
                                                            txDeviceList.setVisibility(View.VISIBLE);
                                                            txOr.setVisibility(View.VISIBLE);
                                                            for (int i = 0; i < profilesArray.getAsJsonArray().size(); i++) {
                                                                JsonObject jsonObj = (JsonObject) profilesArray.getAsJsonArray().get(i);
                                                                ProfileListModel listModel = new ProfileListModel();
                                                                // Each profile needs numeric "id", profile_id and
                                                                // profile_name; the numeric "id" is what the spinner
                                                                // listener later sends as profile_id.
                                                                listModel.setId(jsonObj.get("id").getAsInt());
                                                                listModel.setProfileId(jsonObj.get(Consts.profile_id).getAsString());
                                                                listModel.setProfileName(jsonObj.get(Consts.profile_name).getAsString());
                                                                profileListModels.add(listModel);
                                                            }
                                                            profileListAdapter = new ArrayAdapter<>(Login.this, R.layout.view_spinner_item, profileListModels);
                                                            profileListAdapter.setDropDownViewResource(R.layout.spinner_list);
                                                            profileListSpinner.setAdapter(profileListAdapter);
                                                        } else {
                                                            cvProfileList.setVisibility(View.GONE);
                                                            txDeviceList.setVisibility(View.GONE);
                                                            txOr.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } else {
                                                    // Any other ask_profile_name value hides all profile
                                                    // inputs again and shows the server message.
                                                    txDeviceName.setVisibility(View.GONE);
                                                    llDeviceName.setVisibility(View.GONE);
                                                    cvProfileList.setVisibility(View.GONE);
                                                    txDeviceList.setVisibility(View.GONE);
                                                    txOr.setVisibility(View.GONE);
                                                    ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                                }
                                            } else {
                                                // ask_profile_name absent or JSON null: the profile
                                                // inputs are hidden and only the message is shown.
                                                txDeviceName.setVisibility(View.GONE);
                                                llDeviceName.setVisibility(View.GONE);
                                                cvProfileList.setVisibility(View.GONE);
                                                txDeviceList.setVisibility(View.GONE);
                                                txOr.setVisibility(View.GONE);
                                                ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                            }
                                        }else {
                                            ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        dialogLoader.hideProgressDialog();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /** Authentication token **/
    private void getAuthenticate() {
        try {
            if (NetConnectivity.isOnline(context)) {
                /** Request Retrofit Services **/
                RetrofitService retrofitService = RetrofitExtra.getInstance()
                        .create(RetrofitService.class);
                /** Request Object **/
                String serialNumber;
                // Same serial number choice as the other requests: the saved generated value when
                // non-empty, otherwise the application's value.
                if (!CustomDashboardApplication.getString(context,Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context,Consts.generated_serial_no) != null) {
                    serialNumber = CustomDashboardApplication.getString(context,Consts.generated_serial_no);
                }else {
                    serialNumber = CustomDashboardApplication.getInstance().getSerialNumber();
                }
                // The serial number goes into the request path rather than a JSON body, and a
                // fixed key forms the last path segment.
                Call<JsonObject> call = retrofitService.getAuthenticate("https://dashboard.example/api/v1/authenticate/"+serialNumber+"/YOUR_API_KEY");
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Hides the loader on every outcome. On success the counter request runs
                        // next without showing it again.
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String jsonData = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            try {
                            JSONObject obj = new JSONObject(jsonData);
                                try {
                                    // The session token from the reply is passed straight to
                                    // getProfileCounter and also saved under "token". A reply
                                    // without "token" throws before either happens and is only
                                    // logged.
                                    getProfileCounter(obj.getString("token"));
                                    CustomDashboardApplication.setString(context, "token",obj.getString("token"));
                              } catch (Exception e) {
                                e.printStackTrace();
                              }
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                        } else {

                            try {
                                String responseErrorData = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", responseErrorData);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errorObj = adapter.fromJson(responseErrorData);
                                    ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        dialogLoader.hideProgressDialog();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /** Profile Counter **/
    private void getProfileCounter(String token) {
        try {
            if (NetConnectivity.isOnline(context)) {
                /** Request Retrofit Services **/
                RetrofitService retrofitService = RetrofitExtra.getInstance()
                        .create(RetrofitService.class);
                // The session token from getAuthenticate forms the last path segment of the
                // counter request.
                Call<JsonObject> call = retrofitService.getCounter("https://dashboard.example/api/v1/getProfileCounter_Command/"+token);
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String jsonData = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            try {
                            JSONObject obj = new JSONObject(jsonData);
                                int status = obj.getInt(Consts.status);
                            // Here status 0, not 1, is the success value; any other status shows
                            // the server message and keeps this screen open.
                            if (status == 0) {
                                try {
                                    JSONObject data = obj.getJSONObject(Consts.data);
                                    // device_counter is one less than profile_counter, but never
                                    // 0. A profile_counter of 3 stores 2, 1 stores 0, and 0 stores
                                    // 1.
                                    CustomDashboardApplication.setInt(context,Consts.profile_counter,data.getInt(Consts.profile_counter));
                                    if ((data.getInt(Consts.profile_counter)) == 0){
                                        CustomDashboardApplication.setInt(context,Consts.device_counter,1);
                                    }else {
                                        CustomDashboardApplication.setInt(context,Consts.device_counter,data.getInt(Consts.profile_counter)-1);
                                    }
                                    // These flags mark the user as logged in and record the
                                    // settings-popup and forced-login states for other screens to
                                    // read.
                                    CustomDashboardApplication.setInt(context,Consts.is_logged_in,1);
                                    CustomDashboardApplication.setInt(context,Consts.isSettingPopUp,2);
                                    CustomDashboardApplication.setInt(context,Consts.force_login,2);

                                    try {
                                        // Closing this activity returns the user to the screen
                                        // that opened it; this is the only place in this file
                                        // where a successful login ends the screen.
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ShowMessage.showError(context, obj.getString(Consts.responseMessage));
                            }
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                        } else {

                            try {
                                String responseErrorData = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", responseErrorData);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errorObj = adapter.fromJson(responseErrorData);
                                    ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        dialogLoader.hideProgressDialog();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    void showForgotPassword() {
        try {
            // A new dialog is built on every call, so the email field always starts empty.
            alertDialogForgotPwd = new AppCompatDialog(context);
            alertDialogForgotPwd.setContentView(R.layout.forgot_password_popup);
            final EditText edEmail = alertDialogForgotPwd.findViewById(R.id.ed_email);
            Button btnDone = alertDialogForgotPwd.findViewById(R.id.done_btn);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty address shows the email_valid error; a non-empty but malformed one
                    // shows email_valid_required.
                    if (edEmail.getText().toString().trim().length() == 0) {
                        edEmail.setError(getResources().getString(R.string.email_valid));
                        edEmail.setFocusable(true);
                        edEmail.requestFocus();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString().trim()).matches()) {
                        edEmail.setError(getResources().getString(R.string.email_valid_required));
                        edEmail.setFocusable(true);
                        edEmail.requestFocus();
                    } else {
                        // The request is enqueued before the dialog closes. The server's answer
                        // appears later as a success or error message on this screen.
                        forgotPassword(edEmail);
                        alertDialogForgotPwd.dismiss();
                    }
                }
            });
            alertDialogForgotPwd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogForgotPwd.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialogForgotPwd.getWindow().setGravity(Gravity.CENTER);
            alertDialogForgotPwd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void forgotPassword(final EditText ed) {
        // Sends the entered address for a password reset and shows the server's message.
        try {
            if (NetConnectivity.isOnline(context)) {
                /** Request Retrofit Services **/
                RetrofitService retrofitService = RetrofitExtra.getInstance()
                        .create(RetrofitService.class);
                /** Request Object **/

                final JsonObject jsonObject = new JsonObject();
                // The only field sent is the trimmed email address from the dialog.
                jsonObject.addProperty(Consts.email, ed.getText().toString().trim());

                Call<JsonObject> call = retrofitService.forgotPassword(jsonObject);
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String jsonData = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            try {
                            JSONObject obj = new JSONObject(jsonData);
                                int status = obj.getInt(Consts.status);
                            // Status 1 shows the server message as a success; any other status
                            // shows it as an error.
                            if (status == 1) {
                                ShowMessage.showSuccess(context, obj.getString(Consts.responseMessage));
                            } else {
                                ShowMessage.showError(context, obj.getString(Consts.responseMessage));
                            }
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                        } else {

                            try {
                                String responseErrorData = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", responseErrorData);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errorObj = adapter.fromJson(responseErrorData);
                                    ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure hides the loader and only logs the error; the user
                        // sees no message.
                        dialogLoader.hideProgressDialog();
                        t.printStackTrace();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /** Login with google to API **/
    private void loginWithGoogle(String email,String profileName) {
        try {
            if (NetConnectivity.isOnline(context)) {
                dialogLoader.showProgressDialog();
                /** Request Retrofit Services **/
                RetrofitService retrofitService = RetrofitExtra.getInstance()
                        .create(RetrofitService.class);
                /** Request Object **/
                final JsonObject jsonObject = new JsonObject();
                // The same saved-or-generated serial number rule as the other requests decides
                // device_serial_number.
                if (!CustomDashboardApplication.getString(context,Consts.generated_serial_no).equals("") && CustomDashboardApplication.getString(context,Consts.generated_serial_no) != null) {
                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getString(context, Consts.generated_serial_no));
                }else {
                    jsonObject.addProperty(Consts.device_serial_number, CustomDashboardApplication.getInstance().getSerialNumber());
                }
                // profile_type and role_id are fixed values on every Google login request.
                jsonObject.addProperty(Consts.profile_type,1);
                jsonObject.addProperty(Consts.role_id,113);
                jsonObject.addProperty(Consts.email,email);
                // Profile details are added only after a reply set isProfile to 1. A non-null
                // name, even an empty one, is sent as profile_name; a null name sends
                // googleProfileId as profile_id.
                if (isProfile == 1) {
                    if (profileName != null) {
                        jsonObject.addProperty(Consts.profile_name,profileName);
                    }else {
                        jsonObject.addProperty(Consts.profile_id, googleProfileId);
                    }
                }
                // Reads the token that RetrieveTokenTask stored in the field just before calling
                // here.
                jsonObject.addProperty(Consts.google_access_token, googleAccessToken);
                jsonObject.addProperty(Consts.device_gcm_token,CustomDashboardApplication.getString(context,Consts.firebase_token));

                Call<JsonObject> call = retrofitService.loginWithGoogle(jsonObject);
                Log.e("url", call.request().toString());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dialogLoader.hideProgressDialog();
                        if (response.code() == 200) {
                            String jsonData = response.body().toString();
                            Log.e("respCounter", response.body().toString());
                            // The raw reply is saved as profile_data before its status is checked,
                            // just as in password login.
                            CustomDashboardApplication.setString(context, Consts.profile_data,jsonData);
                            try {
                                JSONObject mainObject = new JSONObject(jsonData);
                                int status = mainObject.getInt(Consts.status);
                            if (status == 1) {
                                try {
                                    JSONObject jsonObject1 = mainObject.getJSONObject(Consts.data);
                                    // Both branches save data.api_auth_token when it is present
                                    // and not JSON null, set is_logged_in and call
                                    // getAuthenticate. Because getAuthenticate is asynchronous,
                                    // is_logged_in is already stored before its reply arrives in
                                    // either order.
                                    if (isProfile == 1) {
                                        if (Utils.contains(jsonObject1, Consts.api_auth_token)) {
                                            if (!jsonObject1.isNull(Consts.api_auth_token)) {
                                                try {
                                                    CustomDashboardApplication.setString(context, Consts.api_auth_token, jsonObject1.getString(Consts.api_auth_token));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        getAuthenticate();
                                        CustomDashboardApplication.setInt(context, Consts.is_logged_in,1);
                                    }else {
                                        if (Utils.contains(jsonObject1, Consts.api_auth_token)) {
                                            if (!jsonObject1.isNull(Consts.api_auth_token)) {
                                                try {
                                                    CustomDashboardApplication.setString(context, Consts.api_auth_token, jsonObject1.getString(Consts.api_auth_token));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        CustomDashboardApplication.setInt(context, Consts.is_logged_in,1);
                                        getAuthenticate();
                                    }
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                ShowMessage.showError(context, mainObject.getString(Consts.responseMessage));
                            }
                            } catch (JSONException e) {
                              e.printStackTrace();
                            }
                        } else {

                            try {
                                String responseErrorData = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());
                                Log.e("regErr->", responseErrorData);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> adapter = gson.getAdapter(JsonObject.class);
                                if (response.errorBody() != null) {
                                    JsonObject errorObj = adapter.fromJson(responseErrorData);
                                    JsonElement dataObject = errorObj.get(Consts.data);
                                    // A 4xx/5xx reply asking for a profile (ask_profile_name 1)
                                    // switches isProfile to 1 and opens the popup. Other error
                                    // replies only show the server message.
                                    if (dataObject != null && !(dataObject instanceof JsonNull)) {
                                        JsonObject dataObj = (JsonObject) dataObject;
                                        if (dataObj.has(Consts.ask_profile_name) && dataObj.get(Consts.ask_profile_name).getAsInt() == 1) {
                                            // From here on, every Google request from this
                                            // activity includes profile details, including later
                                            // retries.
                                            isProfile = 1;
                                            JsonElement profilesArray = dataObj.get(Consts.user_profiles);
                                            showProfilePopUp(profilesArray);
                                        } else {
                                            ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                        }
                                    }else {
                                        ShowMessage.showError(context, "" + errorObj.get(Consts.responseMessage));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        dialogLoader.hideProgressDialog();
                        t.printStackTrace();
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    void showProfilePopUp(JsonElement profilesArray) {
            // Builds the Google-login profile chooser as a dialog of its own. It repeats the
            // layout logic of the password-login error branch but writes into googleProfileId and
            // googleProfileName.
            alertDialogProfileName = new AppCompatDialog(context);
            alertDialogProfileName.setContentView(R.layout.profile_name_layout);
            final EditText edProfileName = alertDialogProfileName.findViewById(R.id.ed_profile_name);
            // These locals belong to the popup's layout and shadow the activity fields of the same
            // names; the main screen's views are not touched here.
            TextView txOr = alertDialogProfileName.findViewById(R.id.tx_or);
            TextView txDeviceList = alertDialogProfileName.findViewById(R.id.tx_device_list);
            CardView cvProfileList = alertDialogProfileName.findViewById(R.id.cv_list);
            Spinner profileListSpinner = alertDialogProfileName.findViewById(R.id.spinner_list);
            Button btnDone = alertDialogProfileName.findViewById(R.id.done_btn);
            // Local list for the popup's spinner, with the placeholder at index 0 so positions map
            // straight to list indices.
            final ArrayList<ProfileListModel> profileListModels = new ArrayList<>();

            if (!(profilesArray instanceof JsonNull)) {
                profileListModels.add(0,new ProfileListModel(0,"--- Select Profile ---",""));
                // With no existing profiles, only the name field stays visible in the popup.
                if (profilesArray.getAsJsonArray().size() > 0) {
                    cvProfileList.setVisibility(View.VISIBLE);
                    txDeviceList.setVisibility(View.VISIBLE);
                    txOr.setVisibility(View.VISIBLE);
                    for (int i = 0; i < profilesArray.getAsJsonArray().size(); i++) {
                        JsonObject jsonObj = (JsonObject) profilesArray.getAsJsonArray().get(i);
                        ProfileListModel listModel = new ProfileListModel();
                        listModel.setId(jsonObj.get("id").getAsInt());
                        listModel.setProfileId(jsonObj.get(Consts.profile_id).getAsString());
                        listModel.setProfileName(jsonObj.get(Consts.profile_name).getAsString());
                        profileListModels.add(listModel);
                    }
                    ArrayAdapter<ProfileListModel> profileListAdapter = new ArrayAdapter<>(Login.this, R.layout.view_spinner_item, profileListModels);
                    profileListAdapter.setDropDownViewResource(R.layout.spinner_list);
                    profileListSpinner.setAdapter(profileListAdapter);
                } else {
                    cvProfileList.setVisibility(View.GONE);
                    txDeviceList.setVisibility(View.GONE);
                    txOr.setVisibility(View.GONE);
                }
            }
            profileListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if ( i > 0) {
                        // Picking the placeholder at position 0 leaves googleProfileId unchanged;
                        // it starts at 0.
                        googleProfileId = profileListModels.get(i).getId();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // googleProfileName changes only when text is typed. With the field empty on a
                    // first try it is still null, so loginWithGoogle sends googleProfileId instead
                    // of a name.
                    if (edProfileName.getText().toString().length() > 0) {
                        googleProfileName = edProfileName.getText().toString();
                    }
                    // Sends the Google login again with isProfile now 1, so this request carries
                    // the chosen name or profile id; the dialog closes without waiting for the
                    // reply.
                    loginWithGoogle(emailStr,googleProfileName);
                    alertDialogProfileName.dismiss();
                }
            });
            // Transparent background, full width and centred placement apply to the popup window
            // before it is shown.
            alertDialogProfileName.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogProfileName.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialogProfileName.getWindow().setGravity(Gravity.CENTER);
            alertDialogProfileName.show();
    }

}
