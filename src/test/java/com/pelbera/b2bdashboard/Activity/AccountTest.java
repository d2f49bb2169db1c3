/*
 * Robolectric tests that drive the Settings, Login and Register screens by typing and clicks.
 * Their HTTP calls reach DashboardServerStub, or in two tests a JDK HttpServer with a fixed reply,
 * through the dashboard.server system property. The TokenFetch shadow serves tokens or failures
 * from a queue each test fills, so Google sign-in can succeed, fail or ask for consent. waitFor,
 * message and tapOk pump the main looper and read the app's dialogs, because replies arrive
 * asynchronously. start gives each test a fresh stub, property and empty queue; stop clears the
 * property and stops the stub.
 */
package com.pelbera.b2bdashboard.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.DashboardMessagingService;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;
import com.pelbera.b2bdashboard.stub.DashboardServerStub;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings, login, register and Google sign-in, driven through their screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.TokenFetch.class, instrumentedPackages = "com.google.android.gms.auth")
public class AccountTest {

    /** Play services' access token fetch, which fails here: hands out the queued token or failure, else fails as here. */
    @Implements(className = "com.google.android.gms.auth.zzd")
    public static class TokenFetch {
        /**
         * Tokens (Strings) and Exceptions served in order, one per fetch. The queue is static, so
         * start clears it to keep one test's leftovers out of the next.
         */
        static final Deque<Object> next = new ArrayDeque<>();

        /**
         * Same static signature as the replaced method, so Robolectric routes the screens' fetches
         * here.
         */
        @Implementation
        public static String getToken(Context context, String account, String scope) throws Exception {
            // An empty queue yields a GoogleAuthException. E.g. queueing [consent exception,
            // "google-token"] makes the first fetch throw and the second return the token.
            Object token = next.isEmpty() ? new GoogleAuthException() : next.poll();
            // Queued exceptions are thrown rather than returned, so the screen takes the same path
            // as a failed real fetch; anything else must be a String or the cast fails.
            if (token instanceof Exception) throw (Exception) token;
            return (String) token;
        }
    }

    /**
     * account() creates the server account and login() types it in, so both use this address.
     */
    private static final String EMAIL = "parent@example.org";
    private DashboardServerStub stub;
    private Application app;
    /**
     * This device's serial as the app reports it. account(serial) makes the device known to the
     * account, while any other serial makes it new.
     */
    private String serial;

    @Before
    public void start() throws Exception {
        // Port 0 lets the stub take a free port, so baseUrl is read only after construction.
        stub = new DashboardServerStub(0);
        // The app takes its server address from this property, so every request in the test goes
        // to the stub.
        System.setProperty("dashboard.server", stub.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Granted up front; the refusal test denies it again itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        serial = CustomDashboardApplication.getInstance().getSerialNumber();
        TokenFetch.next.clear();
    }

    @After
    public void stop() {
        System.clearProperty("dashboard.server");
        stub.stop();
    }

    /** Runs the main looper until done holds, for up to 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give at most about 5 s. On timeout it returns without failing, so
        // callers assert the condition afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Sleeping lets work on other threads progress, and idling then runs what they posted
            // to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the app's message dialog (ShowMessage and the like) and returns its text. */
    static String message() throws InterruptedException {
        // Checks for the androidx AlertDialog, which the platform ProgressDialog is not, so a
        // "please wait" dialog is not taken for the message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // If no message arrived in time, this line throws instead of returning text.
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /** No request was started: its "please wait" dialog never showed. */
    static void assertNoRequest() {
        // Looks at every dialog shown since the last reset, visible or not, so a request whose
        // progress dialog came and went still fails the check.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
    }

    /** Taps the message dialog's button; the next message() waits for a new dialog. */
    static void tapOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Without the reset, getLatestDialog would still return the dismissed dialog and message()
        // would return its old text at once.
        ShadowDialog.reset();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null when the field has no error set.
     */
    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** An account with the profile "Kid", registered from the given device. */
    static void account(String deviceSerial) throws Exception {
        // Builds the account through the app's own Retrofit service with the same JSON keys the
        // screens send, so no screen takes part.
        JsonObject body = new JsonObject();
        body.addProperty(Consts.email, EMAIL);
        body.addProperty(Consts.password, "secret");
        body.addProperty(Consts.profile_name, "Kid");
        body.addProperty(Consts.device_serial_number, deviceSerial);
        // execute() is synchronous, so the account exists on the stub before the caller goes on.
        RetrofitExtra.getInstance().create(RetrofitService.class).profileDeviceRegister(body).execute();
    }

    /** Opens Login, logs in as EMAIL and waits for the first reply. */
    private Login login(String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.ed_user_name, EMAIL);
        type(login, R.id.ed_password, password);
        login.findViewById(R.id.login_btn).performClick();
        // The reply has arrived once no ProgressDialog is still showing. Dismissed ones stay in
        // the shown list but do not count.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return login;
    }

    // ---- one test per job ----

    @Test
    public void settingsLeadToAppSelectionAndLoginAndItsExportIsImportedByTheHomeScreen() {
        CustomDashboardSettings settings = Robolectric.buildActivity(CustomDashboardSettings.class).setup().get();
        settings.findViewById(R.id.btn_select_apps).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only the Login start.
        assertEquals(AppSelection.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btn_login).performClick();
        assertEquals(Login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // An app at position 4 and a password are saved and exported under "dashboard". Both are
        // then wiped locally, so only the export can bring them back.
        AppModel chess = new AppModel(0, true, false, "com.example.chess", "1.0", "Chess", "30", "01-01-2024");
        chess.setPosition(4);
        CustomDashboardApplication.writeAppHistory(app, new ArrayList<>(java.util.Collections.singletonList(chess)));
        CustomDashboardApplication.setString(app, "encrypted_pwd", "2468");
        CustomDashboardSettings.exportExternalStorage(app, "dashboard", 0);
        CustomDashboardApplication.setString(app, "encrypted_pwd", "");
        CustomDashboardApplication.deleteFiles(app, "history.dat", 1);

        // Starting the home screen must import the export: the password and the chess entry, with
        // its position, reappear.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("2468", CustomDashboardApplication.getString(app, "encrypted_pwd"));
        ArrayList<AppModel> imported = CustomDashboardApplication.getAppHistory(app);
        assertEquals("com.example.chess", imported.get(0).getPackageDetails());
        assertEquals(4, imported.get(0).getPosition());
    }

    @Test
    public void loginWithEmailAndPasswordLogsThisDeviceIn() throws Exception {
        // Registered from this device's serial, so login treats the device as known and logs
        // straight in, unlike the OTHER-DEVICE case.
        account(serial);
        // Gives the messaging service a push token before login. The last assertion checks that
        // the stub stored it against this device.
        Robolectric.buildService(DashboardMessagingService.class).create().get().onNewToken("push-token-1");
        Login login = login("secret");
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // Register-now stays hidden for a known device, but it is VISIBLE in the new-device test.
        assertEquals(View.GONE, login.findViewById(R.id.tx_register_now).getVisibility());
        assertEquals(1, CustomDashboardApplication.getInt(app, Consts.is_logged_in));
        // A login leaves force_login at 2, while Skip leaves it at 1.
        assertEquals(2, CustomDashboardApplication.getInt(app, Consts.force_login));
        assertFalse(CustomDashboardApplication.getString(app, "token").isEmpty());
        assertEquals("push-token-1", stub.devices.get(serial).get("device_gcm_token").getAsString());
    }

    @Test
    public void registerThenLogInOpensTheDashboard() throws Exception {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.ed_user_name, EMAIL);
        type(register, R.id.ed_pwd, "secret");
        type(register, R.id.ed_re_pwd, "secret");
        type(register, R.id.ed_device_name, "Kid");
        register.findViewById(R.id.register_btn).performClick();
        // After the registration message, Register logs in by itself, shows a second message and
        // then opens MainActivity.
        assertEquals("Registration successful. You can now log in.", message());
        tapOk();
        assertEquals("Login successful.", message());
        tapOk();
        waitFor(register::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, CustomDashboardApplication.getInt(app, Consts.is_logged_in));
        // The stored profile data contains the new profile's name as a quoted JSON string.
        assertTrue(CustomDashboardApplication.getString(app, Consts.profile_data).contains("\"Kid\""));
    }

    /**
     * The sign-in result is handed back as Play services returns it, and the login with its access token goes to
     * the dashboard server, which asks the new account for a profile.
     */
    @Test
    public void googleSignInResultIsSentToTheDashboardServer() throws Exception {
        // Both screens run the same Google flow, and each round queues exactly one token for its
        // single fetch.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Login.class, Register.class)) {
            TokenFetch.next.add("google-token");
            googleSignIn(screen);
            waitFor(AccountTest::profileAsked);
            // waitFor does not fail on timeout, so the popup is asserted here.
            assertTrue(profileAsked());
        }
    }

    /** Without an access token no login is sent: a failed fetch says so, and a consent asked for fetches again. */
    @Test
    public void googleSignInSendsNoLoginWithoutAnAccessToken() throws Exception {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Login.class, Register.class)) {
            // Backing out of the account picker hands back no sign-in result
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.google_login_btn).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertFalse(activity.isFinishing());

            // The queue is empty now, so TokenFetch throws GoogleAuthException, which the screen
            // reports without sending a login.
            googleSignIn(screen);
            assertEquals("Google sign-in failed.", message());
            assertNoRequest();

            // The consent exception carries this intent. The screen must start it for a result
            // and, after RESULT_OK, fetch again and get the queued token.
            Intent consent = new Intent("com.example.CONSENT");
            TokenFetch.next.add(new UserRecoverableAuthException("NeedPermission", consent));
            TokenFetch.next.add("google-token");
            Activity consenting = googleSignIn(screen);
            // A one-element array lets the lambda hand back the intent it found, since a lambda
            // captures only effectively final locals.
            ShadowActivity.IntentForResult[] asked = {null};
            // Polled because the consent screen starts only after the failed fetch has come back.
            waitFor(() -> (asked[0] = shadowOf(consenting).getNextStartedActivityForResult()) != null);
            assertEquals(consent.getAction(), asked[0].intent.getAction());
            // Granting consent must trigger a second fetch, which now returns the queued
            // "google-token".
            shadowOf(consenting).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
            waitFor(AccountTest::profileAsked);
            assertTrue(profileAsked());
        }
    }

    /** The server took the Google login and asks for a profile: the profile popup shows. */
    private static boolean profileAsked() {
        // The profile popup is recognised by its profile-name field. A null latest dialog means
        // nothing has shown since the last reset.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_profile_name) != null;
    }

    /** Opens the screen, taps Google login and hands back a successful sign-in as Play services returns it. */
    private static Activity googleSignIn(Class<? extends Activity> screen) throws Exception {
        // The result data carries a success status and an account built from this JSON, under the
        // extra keys the sign-in API reads.
        Intent result = new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"email\":\"kid@gmail.com\",\"expirationTime\":\"0\","
                        + "\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[\"email\"]}"));
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Drops dialogs from earlier rounds, so message() and profileAsked() see only this
        // round's.
        ShadowDialog.reset();
        activity.findViewById(R.id.google_login_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The Google button must start the standard sign-in intent for a result.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        // Delivers the success straight to the screen's result handling, as if the account picker
        // had returned.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        return activity;
    }

    /** A refusal that comes with HTTP 200 is kept as the profile data, as Login keeps its reply, before its status is read. */
    @Test
    public void registerKeepsTheGoogleLoginReplyAsTheProfileData() throws Exception {
        String reply = "{\"status\":0,\"responseMessage\":\"Google sign-in failed.\"}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body, so whatever Register sends receives this refusal.
        server.createContext("/", exchange -> {
            // The length uses the string's char count, which matches the byte count because the
            // reply is ASCII.
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        // Overrides the stub address set in start; stop clears the property afterwards.
        System.setProperty("dashboard.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            TokenFetch.next.add("google-token");
            googleSignIn(Register.class);
            assertEquals("Google sign-in failed.", message());
            // Register saved the raw reply string unchanged.
            assertEquals(reply, CustomDashboardApplication.getString(app, Consts.profile_data));
        } finally {
            // stop(0) shuts the server down at once, even after a failed assertion.
            server.stop(0);
        }
    }

    // ---- rules these jobs rest on ----

    @Test
    public void loginFieldChecksStopBeforeAnyRequest() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Each tap shows only the first failing check, so the three taps step through the rules
        // one by one.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(app.getString(R.string.name_required), error(login, R.id.ed_user_name));
        // A name with @ but no dot is refused as invalid, while a plain "parent" passes and the
        // check moves on to the password.
        type(login, R.id.ed_user_name, "parent@example");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(app.getString(R.string.name_valid_required), error(login, R.id.ed_user_name));
        type(login, R.id.ed_user_name, "parent");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(app.getString(R.string.pwd_required), error(login, R.id.ed_password));
        // No ProgressDialog ever showed during the three taps, so nothing was sent.
        assertNoRequest();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        account(serial);
        Login login = login("wrong");
        // The server's message arrives with its JSON quotes still on, as the expected string
        // shows.
        assertEquals("\"Invalid email or password.\"", message());
        assertFalse(login.isFinishing());
        // is_logged_in stays 0 after a refusal.
        assertEquals(0, CustomDashboardApplication.getInt(app, Consts.is_logged_in));
    }

    @Test
    public void aNewDeviceIsAskedForAProfileAndAPickedOneLogsIn() throws Exception {
        // Registered from another device, so this device is new to the account and login asks for
        // a profile.
        account("OTHER-DEVICE");
        Login login = login("secret");
        assertEquals(View.VISIBLE, login.findViewById(R.id.tx_register_now).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_device_name).getVisibility());
        Spinner profiles = login.findViewById(R.id.spinner_list);
        // The profile sits at position 1, after the entry at position 0.
        assertEquals("Kid", profiles.getItemAtPosition(1).toString());
        profiles.setSelection(1);
        // Idling runs the spinner's selection callback before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap logs in with the picked profile.
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(1, CustomDashboardApplication.getInt(app, Consts.is_logged_in));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndReportsAnUnknownOne() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tx_forgot_password).performClick();
        Dialog forgot = ShadowDialog.getLatestDialog();
        EditText email = forgot.findViewById(R.id.ed_email);
        // An empty address gets email_valid and a malformed one gets email_valid_required; the
        // dialog stays open for both.
        forgot.findViewById(R.id.done_btn).performClick();
        assertEquals(app.getString(R.string.email_valid), email.getError());
        email.setText("nobody");
        forgot.findViewById(R.id.done_btn).performClick();
        assertEquals(app.getString(R.string.email_valid_required), email.getError());
        email.setText("nobody@example.org");
        // A well-formed address closes the dialog and is sent, but the stub has no account for it.
        forgot.findViewById(R.id.done_btn).performClick();
        assertFalse(forgot.isShowing());
        assertEquals("\"No account uses this email.\"", message());

        // tapOk resets the dialog list, so the second round's getLatestDialog is the newly opened
        // forgot dialog.
        tapOk();
        account(serial);
        login.findViewById(R.id.tx_forgot_password).performClick();
        forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.ed_email)).setText(EMAIL);
        forgot.findViewById(R.id.done_btn).performClick();
        assertEquals("A password reset link was sent to " + EMAIL + ".", message());
    }

    @Test
    public void aRefusedPhoneStatePermissionIsAskedAgainButNotWhileARequestIsPending() {
        // Denied while a rationale is still available, so a denial result makes Login ask again.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        ActivityController<Login> screen = Robolectric.buildActivity(Login.class).setup();
        Login login = screen.get();
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        // Passes the result straight in, as the system would after a refused prompt.
        login.onRequestPermissionsResult(0, phoneState, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(login).getLastRequestedPermission();
        assertArrayEquals(phoneState, askedAgain.requestedPermissions);
        // An empty result, which the system delivers when a request is interrupted, must not ask
        // again, so the last request stays the same object.
        login.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertSame(askedAgain, shadowOf(login).getLastRequestedPermission());

        // Refused for good (no rationale left to show): asked neither again nor on resume
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        login.onRequestPermissionsResult(0, phoneState, new int[]{PackageManager.PERMISSION_DENIED});
        // pause().resume() covers the check on resume, which must not ask either.
        screen.pause().resume();
        assertSame(askedAgain, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void skipRecordsTheChoiceAndCancelOnlyCloses() {
        Login skipped = Robolectric.buildActivity(Login.class).setup().get();
        // Skip closes the screen and sets force_login to 1.
        skipped.findViewById(R.id.skip_btn).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(1, CustomDashboardApplication.getInt(app, Consts.force_login));
        // Reset to 0 so the cancel case shows that Cancel writes nothing.
        CustomDashboardApplication.setInt(app, Consts.force_login, 0);
        Login cancelled = Robolectric.buildActivity(Login.class).setup().get();
        cancelled.findViewById(R.id.cancle_btn).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(0, CustomDashboardApplication.getInt(app, Consts.force_login));
    }

    @Test
    public void registerFieldChecks() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // Each correction uncovers the next check: email format, then password match, then device
        // name. None of them sends a request.
        type(register, R.id.ed_user_name, "parent");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(app.getString(R.string.name_valid_required), error(register, R.id.ed_user_name));
        type(register, R.id.ed_user_name, EMAIL);
        type(register, R.id.ed_pwd, "secret");
        type(register, R.id.ed_re_pwd, "other");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(app.getString(R.string.pwd_dont_match), error(register, R.id.ed_re_pwd));
        type(register, R.id.ed_re_pwd, "secret");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals(app.getString(R.string.device_name_required), error(register, R.id.ed_device_name));
        assertNoRequest();
    }

    /** The registration sends the email, password and device name as they were checked and as the login after it sends them. */
    @Test
    public void registerSendsTheTrimmedValues() throws Exception {
        // Each request body is parsed and kept, so the test reads exactly what was sent.
        List<JsonObject> sent = new ArrayList<>();
        String reply = "{\"status\":0,\"responseMessage\":\"Stop.\"}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.add(com.google.gson.JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes())).getAsJsonObject());
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
        server.start();
        System.setProperty("dashboard.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            Register register = Robolectric.buildActivity(Register.class).setup().get();
            // The spaces around the email, after the password and after the name must not reach
            // the server. The unpadded repeat still passes the match check, so the check compares
            // trimmed text.
            type(register, R.id.ed_user_name, " " + EMAIL + " ");
            type(register, R.id.ed_pwd, "secret ");
            type(register, R.id.ed_re_pwd, "secret");
            type(register, R.id.ed_device_name, "Kid ");
            register.findViewById(R.id.register_btn).performClick();
            // The fixed "Stop." reply ends the flow after the first request, so sent.get(0) is the
            // registration.
            assertEquals("Stop.", message());
            assertEquals(EMAIL, sent.get(0).get(Consts.email).getAsString());
            assertEquals("secret", sent.get(0).get(Consts.password).getAsString());
            assertEquals("Kid", sent.get(0).get(Consts.profile_name).getAsString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRegisteredEmailCannotRegisterAgain() throws Exception {
        // The stub already holds EMAIL, so registering it again is refused with the server's
        // quoted message.
        account("OTHER-DEVICE");
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.ed_user_name, EMAIL);
        type(register, R.id.ed_pwd, "secret");
        type(register, R.id.ed_re_pwd, "secret");
        type(register, R.id.ed_device_name, "Kid");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("\"The email has already been taken.\"", message());
        assertFalse(register.isFinishing());
    }
}
