/*
 * Runs an in-app browser that loads pages into a WebView and keeps a visit log of link, date,
 * start time, end time and time spent in webHistoryModels. That log is read from the local file
 * webHistory.dat at start. It is written back, and uploaded through APIManager when the user is
 * logged in, on a search and when Back leaves the screen. A shortcut launch locks the address bar
 * to one intent-supplied URL. Otherwise typed text is loaded directly or turned into a search,
 * with suggestions fetched from the server by getWebHistory. Link taps are intercepted so that
 * moving to another host closes the last log entry and opens a new one.
 */
package com.pelbera.b2bdashboard.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.Adapter.HistoryListAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.APIManager;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.DialogLoader;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Model.HistoryUrlModel;
import com.pelbera.b2bdashboard.Model.WebHistoryModel;
import com.pelbera.b2bdashboard.R;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecureWebView extends BaseActivity {
    private WebView webView;

    /**
     * Visit log that is deserialized in onCreate and re-serialized to webHistory.dat; entries are
     * replaced with new objects rather than edited in place.
     */
    private ArrayList<WebHistoryModel> webHistoryModels;
    /**
     * Server-supplied address suggestions; a list index equals the adapter position used by the
     * item click listener.
     */
    private ArrayList<HistoryUrlModel> historyUrlModels;

    private APIManager apiManager;
    private DialogLoader dialogLoader;
    private Context context;
    /**
     * URL most recently requested; it comes from the intent in shortcut mode, from typed text on
     * search, or from an intercepted link.
     */
    private String webPath;
    private String defaultUrl = "https://www.google.com/search?q=";
    private AutoCompleteTextView edPath;
    private ArrayAdapter<WebHistoryModel> adapter;
    private ArrayAdapter<HistoryUrlModel> webAdapter;
    /**
     * isShortCut holds the is_shortcut intent extra, and only the value 1 selects locked shortcut
     * mode.
     */
    private int isFilter = 0, counter = 0, isShortCut = 0;
    private ImageView ivSearch, ivClose;
    /**
     * Host of the last page that finished loading; it stays null until the first onPageFinished,
     * and while null, intercepted links add no log entries.
     */
    String domainName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_web_view);

        // Variable Initialization
        context = this;
        apiManager = new APIManager(context);
        dialogLoader = new DialogLoader(context);
        webView = findViewById(R.id.webview);
        edPath = findViewById(R.id.ed_path);
        ivSearch = findViewById(R.id.iv_search);
        ivClose = findViewById(R.id.iv_cancel);


        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, so only an explicit 1 takes the web_url extra and
            // disables typing, clearing and searching; in every other case webPath is left unset
            // here.
            isShortCut = getIntent().getIntExtra(Consts.is_shortcut, 0);
            if (isShortCut == 1) {
                webPath = getIntent().getStringExtra(Consts.web_url);
                edPath.setEnabled(false);
                ivClose.setEnabled(false);
                ivSearch.setEnabled(false);
            } else {
                edPath.setEnabled(true);
                ivClose.setEnabled(true);
                ivSearch.setEnabled(true);
            }
        } else {
            edPath.setEnabled(true);
            ivClose.setEnabled(true);
            ivSearch.setEnabled(true);
        }

        webView.getSettings().setJavaScriptEnabled(true);

        webHistoryModels = new ArrayList<>();
        historyUrlModels = new ArrayList<>();
        // The stored log is used only if the file text is non-empty and deserializes to an
        // ArrayList; otherwise the empty list created above remains, and the cast does not check
        // the element type.
        String strUrlHistoryFromLocal = SerializeObject.ReadSettings(context, "webHistory.dat");
        if (strUrlHistoryFromLocal != null && !strUrlHistoryFromLocal.equalsIgnoreCase("")) {
            Object obj = SerializeObject.stringToObject(strUrlHistoryFromLocal);
            if (obj instanceof ArrayList) {
                webHistoryModels = (ArrayList<WebHistoryModel>) obj;
            }
        }
        // Each stored entry whose link equals webPath gets the current time as its end time while
        // keeping its stored time-spent value, so no duration is recomputed here.
        if (webHistoryModels.size() > 0) {
            for (int i = 0; i < webHistoryModels.size(); i++) {
                if (webHistoryModels.get(i).getLinkStr().equals(webPath)) {
                    // 12-hour clock with an AM/PM marker, e.g. 03:07:09 PM, in the device locale;
                    // calculateMinutes later receives times in this form.
                    String time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                    WebHistoryModel historyModel = new WebHistoryModel();
                    historyModel.setId(webHistoryModels.get(i).getId());
                    historyModel.setLinkStr(webHistoryModels.get(i).getLinkStr());
                    historyModel.setDate(webHistoryModels.get(i).getDate());
                    historyModel.setTime(webHistoryModels.get(i).getTime());
                    historyModel.setStartTime(webHistoryModels.get(i).getStartTime());
                    historyModel.setEndTime(time);
                    webHistoryModels.set(i, historyModel);
                }
            }
        }

        edPath.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Done and Next on the keyboard both act as a search tap and hide the keyboard;
                // returning true consumes the action, and any other action returns false for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ivSearch.performClick();
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    ivSearch.performClick();
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                try {
                    URL aURL = new URL(link);
                    if (domainName != null && !domainName.equals(aURL.getHost())) {
                        if (webHistoryModels.size() > 0) {
                            // Only the newest entry is closed, and nothing changes if its link
                            // already equals the tapped link, so the same link is not logged twice
                            // in a row.
                            int i = webHistoryModels.size() - 1;
                            if (!webHistoryModels.get(i).getLinkStr().equals(link)) {
                                String time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                                WebHistoryModel historyModel = new WebHistoryModel();
                                historyModel.setId(webHistoryModels.get(i).getId());
                                historyModel.setLinkStr(webHistoryModels.get(i).getLinkStr());
                                historyModel.setDate(webHistoryModels.get(i).getDate());
                                historyModel.setStartTime(webHistoryModels.get(i).getStartTime());
                                historyModel.setEndTime(time);
                                // Time spent comes from
                                // CustomDashboardApplication.calculateMinutes applied to the
                                // entry's start time and the new end time.
                                String timeSpent = CustomDashboardApplication.calculateMinutes(webHistoryModels.get(i).getStartTime(), time);
                                historyModel.setTime(timeSpent);
                                webHistoryModels.set(i, historyModel);

                                String date = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
                                time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                                //add new
                                webHistoryModels.add(new WebHistoryModel(link, time, "", "", date));
                            }
                        } else {
                            String date = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
                            String time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                            //add new
                            webHistoryModels.add(new WebHistoryModel(link, time, "", "", date));
                        }
                    }
                    webPath = link;
                    edPath.setText(webPath);
                    view.loadUrl(link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                try {
                    URL aURL = new URL(url);
                    // The host recorded here is what the next intercepted link is compared
                    // against; a parse failure leaves the previous host in place.
                    domainName = aURL.getHost();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Suggestions are requested only when the logged-in flag equals 1.
        if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1)
            getWebHistory();
        webView.loadUrl(webPath);
        edPath.setText(webPath);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both webPath and the field text without loading anything or
                // touching the log.
                webPath = "";
                edPath.setText("");
            }
        });
        // Places the cursor after the initial URL text.
        edPath.setSelection(edPath.getText().toString().length());
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Text starting with "http" (which covers https) is loaded as typed; any other
                // text, including text that already contains defaultUrl, gets defaultUrl
                // prepended, since both inner branches build the same value.
                if (edPath.getText().toString().trim().startsWith("http")) {
                    webPath = edPath.getText().toString().trim();
                } else {
                    if (edPath.getText().toString().trim().contains(defaultUrl)) {
                        webPath = defaultUrl + edPath.getText().toString().trim();
                    } else {
                        webPath = defaultUrl + edPath.getText().toString().trim();
                    }
                }
                webView.loadUrl(webPath);
                edPath.setText(webPath);
                // With a non-empty log, every entry whose end time is empty is closed with the
                // current time and its computed duration, then the whole list is saved and, if
                // logged in, uploaded. A new entry for the searched URL is added only when the log
                // is empty, and that branch does not save.
                if (webHistoryModels.size() > 0) {
                    for (int i = 0; i < webHistoryModels.size(); i++) {
                        if (webHistoryModels.get(i).getEndTime().equals("")) {
                            String time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                            WebHistoryModel historyModel = new WebHistoryModel();
                            historyModel.setId(webHistoryModels.get(i).getId());
                            historyModel.setLinkStr(webHistoryModels.get(i).getLinkStr());
                            historyModel.setDate(webHistoryModels.get(i).getDate());
                            historyModel.setStartTime(webHistoryModels.get(i).getStartTime());
                            historyModel.setEndTime(time);
                            String timeSpent = CustomDashboardApplication.calculateMinutes(webHistoryModels.get(i).getStartTime(), time);
                            historyModel.setTime(timeSpent);
                            webHistoryModels.set(i, historyModel);
                        }
                    }
                    String result = SerializeObject.objectToString(webHistoryModels);
                    // A null or empty serialization result skips the write, so the existing file
                    // is left as it was.
                    if (result != null && !result.equalsIgnoreCase("")) {
                        SerializeObject.WriteSettings(context, result, "webHistory.dat");
                    }
                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1)
                        apiManager.uploadWebHistoryToServer();
                } else {
                    String date = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault()).format(new Date());
                    String time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(new Date());
                    //add new
                    webHistoryModels.add(new WebHistoryModel(webPath, time, "", "", date));
                }
            }
        });

        edPath.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the chosen suggestion's URL, then performClick runs the search handler,
                // which rebuilds webPath from the address bar's current text and loads that as
                // well.
                webView.loadUrl(historyUrlModels.get(position).getUrl());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                ivSearch.performClick();
            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Nothing happens when offline. The request carries the stored "token" string, and Retrofit
     * delivers the callback on the main thread, which is why the adapter can be set there.
     */
    public void getWebHistory() {
        try {
            if (NetConnectivity.isOnline(context)) {
                RetrofitService service = RetrofitExtra.getInstance().create(RetrofitService.class);
                Call<JsonObject> call = service.getWebHistory(CustomDashboardApplication.getString(context, "token"));
                Log.e("serverReq", call.request().toString());

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            Log.e("serverReq", response.body().toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                // The suggestions are replaced only when the data field is a
                                // non-empty JSON array. Each item gives one HistoryUrlModel whose
                                // id is its array index and whose URL is its domain_url field. A
                                // missing data field, or an item without domain_url, raises
                                // JSONException, which is only printed.
                                if (jsonObject.get(Consts.data) instanceof JSONArray) {
                                    JSONArray array = jsonObject.getJSONArray(Consts.data);
                                    if (array.length() > 0) {
                                        historyUrlModels = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);
                                            historyUrlModels.add(i, new HistoryUrlModel(i, object.getString(Consts.domain_url)));
                                        }
                                        webAdapter = new HistoryListAdapter(SecureWebView.this, historyUrlModels);
                                        edPath.setAdapter(webAdapter);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An index above 0 means the WebView has an earlier page to return to.
        if (webView.copyBackForwardList().getCurrentIndex() > 0) {
            // The address bar shows the page that Back returns to.
            String currentLink = webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl();
            edPath.setText(currentLink);
            webView.goBack();
        } else {
            // At the first page, Back saves the log as it is and uploads it if logged in before
            // the activity closes; open entries are not given an end time on this path.
            String result = SerializeObject.objectToString(webHistoryModels);
            if (result != null && !result.equalsIgnoreCase("")) {
                SerializeObject.WriteSettings(context, result, "webHistory.dat");
            }

            if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1)
                apiManager.uploadWebHistoryToServer();
            super.onBackPressed(); // This will go back
        }
    }

}
