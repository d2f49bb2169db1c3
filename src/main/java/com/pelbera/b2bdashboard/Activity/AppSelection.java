/*
 * Lets the user choose which installed apps appear on the dashboard and which are locked. The apps
 * are shown as a single column of category header rows (view type 0), each followed by its app
 * rows (view type 1). onCreate builds these rows in one of two ways. It reuses the cached
 * categoryWiseApps.dat, or rebuilds from the installed apps when the history or the cache is
 * empty. It then overlays selection from history.dat and lock state from blockedApps.dat. For a
 * logged-in user, getApplicationList later replaces the rows with the server's list. The buttons
 * and each adapter selection callback all go through getSelectedAppsList, which rewrites the
 * cache, history and blocked-app files one second later and can upload them, finish, or steer the
 * user to make this app the default launcher.
 */
package com.pelbera.b2bdashboard.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.pelbera.b2bdashboard.Adapter.AppsAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.APIManager;
import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.DialogLoader;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Extra.SerializeObject;
import com.pelbera.b2bdashboard.Extra.ShowMessage;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSelection extends BaseActivity implements AppsAdapter.OnItemSelect {
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView recyclerView;
    private Button doneBtn, dashboardBtn;
    Context context;
    AppsAdapter adapter;
    private CardView cvSearchApps;
    private EditText edSearchApps;
    private ImageView ivSearch, ivDelete, ivHelp;
    private TextView txEmpty, txHelpMessage, txHelpMessage1;
    private ImageView closeHelpBtn;
    /**
     * 0 while the search card is hidden and 1 while it is shown; the search icon flips it on each
     * tap.
     */
    private int isSearchVisible = 0;
    APIManager apiManager;
    LinearLayout llCustomHelp;
    /**
     * Entries read from history.dat in onCreate, with web shortcuts left out. Their selected and
     * locked flags are overlaid on the category rows, and the delete icon clears selection on rows
     * with the same packages.
     */
    private ArrayList<AppModel> appModels;
    /**
     * Category of the app being grouped in onCreate's rebuild loops; only those loops read it.
     */
    private String currentCategory;
    private ArrayList<AppModel> selectedAppModels;
    /**
     * Rows the user has marked selected. It is gathered from the adapter before each search change
     * and on each save, and written to history.dat by getSelectedAppsList.
     */
    private ArrayList<AppModel> selectedAppList;
    private DialogLoader dialogLoader;
    /**
     * Rows backing the adapter: header rows carrying a category and its app count, and app rows.
     * The whole list is replaced whenever it is rebuilt, and the adapter is recreated on it.
     */
    private ArrayList<AppModel> systemAppsModels = new ArrayList<>();
    private AppCompatDialog alertDialogSettings;
    private ArrayList<String> blockAppSelectionModels = new ArrayList<>();
    /**
     * Entries from blockedApps.dat; onCreate copies their locked flags onto matching app rows.
     */
    private ArrayList<AppModel> blockAppsModels = new ArrayList<>();

    /**
     * Copied from the allow_volume setting in onResume; 0 makes onKeyDown swallow both volume
     * keys.
     */
    private int isVolumeEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_selection);
        context = this;
        apiManager = new APIManager(context);
        dialogLoader = new DialogLoader(context);
        recyclerView = findViewById(R.id.recycler_view);
        doneBtn = findViewById(R.id.select_btn);
        dashboardBtn = findViewById(R.id.dashboard_btn);
        cvSearchApps = findViewById(R.id.cv_search);
        edSearchApps = findViewById(R.id.ed_search_app);
        ivSearch = findViewById(R.id.iv_search);
        ivDelete = findViewById(R.id.iv_delete);
        ivHelp = findViewById(R.id.iv_help);
        llCustomHelp = findViewById(R.id.ll_custom_help);
        txHelpMessage = findViewById(R.id.tx_help_message);
        txHelpMessage1 = findViewById(R.id.tx_help_message1);
        closeHelpBtn = findViewById(R.id.btn_close);
        txEmpty = findViewById(R.id.tx_empty);
        // A grid with one span, so the rows stack as a single column and header rows span the
        // width like app rows.
        recyclerViewLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        selectedAppModels = new ArrayList<>();
        selectedAppList = new ArrayList<>();
        appModels = new ArrayList<>();
        // Saved lock state from the last save. An empty file, a missing file, or a value that is
        // not an ArrayList leaves the empty list from the field initialiser, so no locks are
        // applied.
        String t = SerializeObject.ReadSettings(AppSelection.this, "blockedApps.dat");
        if (t != null && !t.equalsIgnoreCase("")) {

            Object tData = SerializeObject.stringToObject(t);
            if (tData instanceof ArrayList) {
                blockAppsModels = (ArrayList<AppModel>) tData;
            }
        }
        // A non-empty result here decides below whether the cached category list is reused and
        // whether the delete icon is shown.
        String temp = SerializeObject.ReadSettings(context, "history.dat");
        if (temp != null && !temp.equalsIgnoreCase("")) {

            Object tempData = SerializeObject.stringToObject(temp);
            if (tempData instanceof ArrayList) {
                ArrayList<AppModel> fBList = (ArrayList<AppModel>) tempData;
                if (fBList.size() > 0) {
                    for (int i = 0; i < fBList.size(); i++) {
                        // Web shortcuts are dropped, so only installed-app entries can change the
                        // flags of the rows below.
                        if (!fBList.get(i).isWebShortCut()) {
                            appModels.add(fBList.get(i));
                        }
                    }
                }
            }
        }


        dashboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAppClick 2 marks that the dashboard button started the save. doneBtn keeps
                // this value rather than overwriting it, and value 1 makes the save try to open
                // the home screen.
                CustomDashboardApplication.setInt(context, Consts.isAppClick, 2);
                getSelectedAppsList(1);
            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCustomHelp.setVisibility(View.VISIBLE);
                // The span runs from index 0 to 1, because a string's indexOf of itself is 0. So
                // the checkbox icon replaces the first character of the help string; for a
                // 20-character resource, the icon is followed by the remaining 19 characters.
                SpannableString ss = new SpannableString(AppSelection.this.getResources().getString(R.string.add_dashboard_txt));
                Drawable d = AppSelection.this.getResources().getDrawable(R.drawable.check_box_selected_icon_teal_small);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, ss.toString().indexOf(AppSelection.this.getResources().getString(R.string.add_dashboard_txt)), ss.toString().indexOf(AppSelection.this.getResources().getString(R.string.add_dashboard_txt)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                txHelpMessage.setText(ss);

                SpannableString block = new SpannableString(AppSelection.this.getResources().getString(R.string.block_app_txt));
                Drawable d1 = AppSelection.this.getResources().getDrawable(R.drawable.ic_locked_small);
                // The lock icon is tinted teal and placed the same way over the first character of
                // the second help string.
                d1.setTint(AppSelection.this.getResources().getColor(R.color.teal));
                d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                ImageSpan spanBlock = new ImageSpan(d1, ImageSpan.ALIGN_BOTTOM);
                block.setSpan(spanBlock, block.toString().indexOf(AppSelection.this.getResources().getString(R.string.block_app_txt)), block.toString().indexOf(AppSelection.this.getResources().getString(R.string.block_app_txt)) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                txHelpMessage1.setText(block);
            }
        });

        closeHelpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCustomHelp.setVisibility(View.GONE);
            }
        });

        // A saved selection exists, so the delete icon is offered and the cached rows are reused
        // if present.
        if (appModels.size() > 0) {
            ivDelete.setVisibility(View.VISIBLE);

            systemAppsModels = new ArrayList<>();
            // Cached rows already contain header rows in sorted order, so they are used as stored
            // and only their flags are updated by the two passes below.
            String appData = SerializeObject.ReadSettings(context, "categoryWiseApps.dat");
            if (appData != null && !appData.equalsIgnoreCase("")) {

                Object cData = SerializeObject.stringToObject(appData);
                if (cData instanceof ArrayList) {
                    systemAppsModels = (ArrayList<AppModel>) cData;
                }
            }
            if (systemAppsModels.size() > 0) {

                // First pass: each app row whose package appears in history as selected becomes
                // selected and takes the history entry's locked flag. Its own category, install
                // date, sdk and version are kept, and a null category becomes an empty string.
                for (int i = 0; i < systemAppsModels.size(); i++) {
                    if (systemAppsModels.get(i).getViewType() == 1) {
                        AppModel model;
                        String storedPackage = systemAppsModels.get(i).getPackageDetails();

                        for (int j = 0; j < appModels.size(); j++) {

                            // Packages are matched by exact string. History entries that are not
                            // selected leave the cached row's flags as they were.
                            if (systemAppsModels.get(i).getPackageDetails().equals(appModels.get(j).getPackageDetails())) {
                                if (appModels.get(j).isSelected()) {
                                    model = systemAppsModels.get(i);
                                    // The id becomes the row's position in systemAppsModels, e.g.
                                    // the fourth row gets 3.
                                    model.setId(i);
                                    model.setSelected(true);
                                    model.setPackageDetails(storedPackage);
                                    model.setWebShortCut(false);
                                    model.setLocked(appModels.get(j).isLocked());
                                    model.setViewType(1);
                                    if (systemAppsModels.get(i).getAppCategory() == null) {
                                        model.setAppCategory("");
                                    } else {
                                        model.setAppCategory(systemAppsModels.get(i).getAppCategory());
                                    }
                                    model.setDateInstalled(systemAppsModels.get(i).getDateInstalled());
                                    model.setTargetSdk(systemAppsModels.get(i).getTargetSdk());
                                    model.setAppVersion(systemAppsModels.get(i).getAppVersion());
                                    systemAppsModels.set(i, model);

                                }
                            }
                        }
                    }
                }


                // Second pass: blocked entries that are not themselves marked selected supply the
                // locked flag for the app row with the same package. Blocked entries marked
                // selected are skipped here, so the first pass's lock value stays for those rows.
                for (int i = 0; i < systemAppsModels.size(); i++) {
                    if (systemAppsModels.get(i).getViewType() == 1) {
                        AppModel model;
                        String storedPackage = systemAppsModels.get(i).getPackageDetails();

                        for (int j = 0; j < blockAppsModels.size(); j++) {

                            if (systemAppsModels.get(i).getPackageDetails().equals(blockAppsModels.get(j).getPackageDetails())) {
                                if (!blockAppsModels.get(j).isSelected()) {
                                    model = systemAppsModels.get(i);
                                    model.setId(i);
                                    // The selection set by the first pass is carried over
                                    // unchanged; only the lock flag comes from the blocked entry.
                                    model.setSelected(systemAppsModels.get(i).isSelected());
                                    model.setPackageDetails(storedPackage);
                                    model.setWebShortCut(false);
                                    model.setLocked(blockAppsModels.get(j).isLocked());
                                    model.setViewType(1);
                                    if (systemAppsModels.get(i).getAppCategory() == null) {
                                        model.setAppCategory("");
                                    } else {
                                        model.setAppCategory(systemAppsModels.get(i).getAppCategory());
                                    }
                                    model.setDateInstalled(systemAppsModels.get(i).getDateInstalled());
                                    model.setTargetSdk(systemAppsModels.get(i).getTargetSdk());
                                    model.setAppVersion(systemAppsModels.get(i).getAppVersion());
                                    systemAppsModels.set(i, model);

                                }
                            }
                        }
                    }
                }



                try {
                    // Sorts rows by category name, ignoring case. Collections.sort is stable, and
                    // each header shares its category string with its apps, so every header stays
                    // directly before the apps that followed it. A null category makes the
                    // comparator throw; the exception is only printed and the list is still bound.
                    Collections.sort(systemAppsModels, new Comparator<AppModel>() {
                        @Override
                        public int compare(AppModel lhs, AppModel rhs) {
                            return lhs.getAppCategory().compareToIgnoreCase(rhs.getAppCategory());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Cache empty: the rows are rebuilt from the installed apps. Apps are bucketed by
                // category in a HashMap, where a null category forms its own bucket.
                ApkInfoExtractor extractor = new ApkInfoExtractor(context);
                ArrayList<AppModel> systemApp = extractor.GetAllInstalledApkInfo();

                HashMap<String, ArrayList<AppModel>> hashMap = new HashMap<>();
                for (int i = 0; i < systemApp.size(); i++) {
                    ArrayList<AppModel> hashlist = new ArrayList<>();
                    currentCategory = systemApp.get(i).getAppCategory();
                    if (hashMap.containsKey(currentCategory)) {
                        hashlist = hashMap.get(currentCategory);
                    }
                    // The installed-app model itself becomes the app row; its view type is set to
                    // 1 in place.
                    AppModel newCells = systemApp.get(i);
                    newCells.setViewType(1);
                    hashlist.add(newCells);
                    hashMap.put(currentCategory, hashlist);
                }

                // Each category gets a header row (view type 0) followed by its apps
                Iterator iterator = hashMap.entrySet().iterator();
                systemAppsModels = new ArrayList<>();
                while (iterator.hasNext()) {
                    Map.Entry mapElement = (Map.Entry) iterator.next();
                    AppModel model = new AppModel();
                    model.setViewType(0);
                    // A null key gives the header an empty category, while the apps in that bucket
                    // keep their null category.
                    if (mapElement.getKey() == null) {
                        model.setAppCategory("");
                    } else {
                        model.setAppCategory((String) mapElement.getKey());
                    }
                    // The header stores its bucket size as text, e.g. a category with three apps
                    // gets "3".
                    model.setCategoryAppsSize(((ArrayList<AppModel>) mapElement.getValue()).size() + "");
                    systemAppsModels.add(model);
                    systemAppsModels.addAll(((ArrayList<AppModel>) mapElement.getValue()));
                }
                try {
                    Collections.sort(systemAppsModels, new Comparator<AppModel>() {
                        @Override
                        public int compare(AppModel lhs, AppModel rhs) {
                            return lhs.getAppCategory().compareToIgnoreCase(rhs.getAppCategory());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adapter = new AppsAdapter(context, systemAppsModels, this);
                recyclerView.setAdapter(adapter);

                // The rebuilt rows replace any cache file. If serialization yields nothing, an
                // empty file is written, which the next onCreate treats as having no cache.
                String pathCategoryWiseApps = context.getFilesDir().getAbsolutePath();
                File appFileCategoryWiseApps = new File(pathCategoryWiseApps, "categoryWiseApps.dat");
                if (appFileCategoryWiseApps.exists()) {
                    appFileCategoryWiseApps.delete();
                }
                String cData = SerializeObject.objectToString(systemAppsModels);
                if (cData != null && !cData.equalsIgnoreCase("")) {
                    SerializeObject.WriteSettings(context, cData, "categoryWiseApps.dat");
                } else {
                    SerializeObject.WriteSettings(context, "", "categoryWiseApps.dat");
                }
            }

            // The adapter is bound to the rows produced by whichever branch ran, with this
            // activity as its OnItemSelect listener.
            adapter = new AppsAdapter(context, systemAppsModels, this);
            recyclerView.setAdapter(adapter);
        } else {
            // No history: the rows are rebuilt from the installed apps even if a cache file
            // exists. The delete icon is hidden because there is no saved selection to clear.
            ivDelete.setVisibility(View.GONE);
            ApkInfoExtractor extractor = new ApkInfoExtractor(context);
            ArrayList<AppModel> systemApp = extractor.GetAllInstalledApkInfo();
            HashMap<String, ArrayList<AppModel>> hashMap = new HashMap<>();
            for (int i = 0; i < systemApp.size(); i++) {
                ArrayList<AppModel> hashlist = new ArrayList<>();
                // Grouping, header rows and sorting here match the cache-miss branch above.
                currentCategory = systemApp.get(i).getAppCategory();
                if (hashMap.containsKey(currentCategory)) {
                    hashlist = hashMap.get(currentCategory);
                }
                AppModel newCells = systemApp.get(i);
                newCells.setViewType(1);
                hashlist.add(newCells);
                hashMap.put(currentCategory, hashlist);
            }

            Iterator iterator = hashMap.entrySet().iterator();
            systemAppsModels = new ArrayList<>();
            while (iterator.hasNext()) {
                Map.Entry mapElement = (Map.Entry) iterator.next();
                AppModel model = new AppModel();
                model.setViewType(0);
                if (mapElement.getKey() == null) {
                    model.setAppCategory("");
                } else {
                    model.setAppCategory((String) mapElement.getKey());
                }
                model.setCategoryAppsSize(((ArrayList<AppModel>) mapElement.getValue()).size() + "");
                systemAppsModels.add(model);
                systemAppsModels.addAll(((ArrayList<AppModel>) mapElement.getValue()));
            }
            try {
                Collections.sort(systemAppsModels, new Comparator<AppModel>() {
                    @Override
                    public int compare(AppModel lhs, AppModel rhs) {
                        return lhs.getAppCategory().compareToIgnoreCase(rhs.getAppCategory());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            adapter = new AppsAdapter(context, systemAppsModels, this);
            recyclerView.setAdapter(adapter);

            // The rebuilt rows become the cache read by the next visit that has a history.
            String pathCategoryWiseApps = context.getFilesDir().getAbsolutePath();
            File appFileCategoryWiseApps = new File(pathCategoryWiseApps, "categoryWiseApps.dat");
            if (appFileCategoryWiseApps.exists()) {
                appFileCategoryWiseApps.delete();
            }
            String cData = SerializeObject.objectToString(systemAppsModels);
            if (cData != null && !cData.equalsIgnoreCase("")) {
                SerializeObject.WriteSettings(context, cData, "categoryWiseApps.dat");
            } else {
                SerializeObject.WriteSettings(context, "", "categoryWiseApps.dat");
            }
        }

        // isAppSelected only records whether any rows exist, headers included, not whether any app
        // is selected.
        if (systemAppsModels.size() > 0) {
            CustomDashboardApplication.setInt(context, Consts.isAppSelected, 1);
        } else {
            CustomDashboardApplication.setInt(context, Consts.isAppSelected, 0);
        }

        // For a logged-in user the server list is requested asynchronously. When it arrives with
        // categories, it replaces the rows and adapter built above.
        if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
            getApplicationList();
        }

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection on each app row whose package is in the history list and
                // refreshes that row. It then deletes the cache and history files and resets
                // isAppSelected. With history.dat gone, the next onCreate rebuilds from the
                // installed apps.
                try {
                    for (int i = 0; i < systemAppsModels.size(); i++) {
                        AppModel model;
                        String storedPackage = systemAppsModels.get(i).getPackageDetails();

                        for (int j = 0; j < appModels.size(); j++) {
                            // Header rows are skipped. A package listed twice in history clears
                            // and refreshes the same row twice.
                            if (systemAppsModels.get(i).getViewType() == 1) {
                                if (systemAppsModels.get(i).getPackageDetails().equals(appModels.get(j).getPackageDetails())) {
                                    model = systemAppsModels.get(i);
                                    model.setId(i);
                                    model.setSelected(false);
                                    if (systemAppsModels.get(i).getAppCategory() == null) {
                                        model.setAppCategory("");
                                    } else {
                                        model.setAppCategory(systemAppsModels.get(i).getAppCategory());
                                    }
                                    model.setPackageDetails(storedPackage);
                                    model.setWebShortCut(false);
                                    // The locked flag is rewritten with the row's own value, so
                                    // locks survive the clear.
                                    model.setLocked(systemAppsModels.get(i).isLocked());
                                    systemAppsModels.set(i, model);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                    CustomDashboardApplication.deleteFiles(context, "categoryWiseApps.dat", 1);
                    CustomDashboardApplication.deleteFiles(context, "history.dat", 1);
                    CustomDashboardApplication.setInt(context, Consts.isAppSelected, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 2 left by the dashboard button is kept; otherwise 1 is recorded. The save that
                // follows only finishes the activity.
                if (CustomDashboardApplication.getInt(context, Consts.isAppClick) != 2) {
                    CustomDashboardApplication.setInt(context, Consts.isAppClick, 1);
                }
                getSelectedAppsList(0);
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the search card between shown and hidden; any typed text and the
                // current filter stay as they are.
                if (isSearchVisible == 0) {
                    isSearchVisible = 1;
                    cvSearchApps.setVisibility(View.VISIBLE);
                } else {
                    isSearchVisible = 0;
                    cvSearchApps.setVisibility(View.GONE);

                }
            }
        });

        edSearchApps.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // Before the list is filtered or rebuilt, every selected app row the adapter holds
                // is added to selectedAppList, so choices made in the current view are not lost
                // when the adapter is replaced.
                ArrayList<AppModel> selectedApps = adapter.getSelectedAppsList();
                if (selectedApps.size() > 0) {
                    for (int i = 0; i < selectedApps.size(); i++) {
                        if (selectedApps.get(i).getViewType() == 1) {
                            if (selectedApps.get(i).isSelected()) {
                                // contains uses AppModel's equals. The inner loop repeats the same
                                // check for each existing element, so a row is added at most once
                                // per change.
                                if (selectedAppList.size() > 0) {
                                    for (int j = 0; j < selectedAppList.size(); j++) {
                                        if (!selectedAppList.contains(selectedApps.get(i))) {
                                            selectedAppList.add(selectedApps.get(i));
                                        }
                                    }
                                } else {
                                    selectedAppList.add(selectedApps.get(i));
                                }
                            }
                        }
                    }
                }

                // Filtering starts at two characters, with the text lowercased. Zero or one
                // character restores all rows through a new adapter; e.g. deleting from "ca" back
                // to "c" shows every row again.
                if (arg0.length() > 1) {
                    adapter.getFilter().filter(arg0.toString().toLowerCase());
                    recyclerView.setVisibility(View.VISIBLE);
                    txEmpty.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    txEmpty.setVisibility(View.GONE);
                    // The new adapter is built on systemAppsModels, so rows hidden by an earlier
                    // filter reappear with their current flags.
                    adapter = new AppsAdapter(context, systemAppsModels,AppSelection.this);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
    }

    /**
     * Keeps models whose package name or app label contains the query, all three trimmed. The
     * comparison is case-sensitive, and each label is looked up through ApkInfoExtractor. A model
     * whose package name or label is empty is dropped. For example, the query "mail" keeps a
     * package ending in ".mail" even if its label lacks that text.
     */
    private ArrayList<AppModel> filter(ArrayList<AppModel> models, String query) {
        final ArrayList<AppModel> filteredModelList = new ArrayList<>();

        ApkInfoExtractor information = new ApkInfoExtractor(context);

        for (AppModel model : models) {
            final String packageName = model.getPackageDetails();
            String apkName = information.GetAppName(packageName);

            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(apkName)) {

                if (packageName.trim().contains(query.trim()) || apkName.trim().contains(query.trim())) {

                    filteredModelList.add(model);
                }
            }
        }
        return filteredModelList;
    }

    /**
     * value picks what follows the save: 0 finishes, 1 exports and opens the home screen or asks
     * to become the launcher, and any other value, such as 2 from onAppSelected, only saves. Each
     * row of the adapter's list is walked: selected rows join selectedAppList, unselected ones
     * leave it, and locked ones are collected for blockedApps.dat. An empty list shows a toast and
     * saves nothing.
     */
    public void getSelectedAppsList(int value) {
        ArrayList<AppModel> appsModels = adapter.getSelectedAppsList();
        ArrayList<AppModel> arrayListLocked = new ArrayList<AppModel>();
        if (appsModels.size() > 0) {
            for (int i = 0; i < appsModels.size(); i++) {
                if (appsModels.get(i).isSelected()) {
                    if (selectedAppList.size() > 0) {
                        for (int j = 0; j < selectedAppList.size(); j++) {
                            if (!selectedAppList.contains(appsModels.get(i))) {
                                selectedAppList.add(appsModels.get(i));
                            }
                        }
                    } else {
                        selectedAppList.add(appsModels.get(i));
                    }


                } else {
                    if (selectedAppList.size() > 0) {
                        // remove relies on AppModel's equals like contains, so a row deselected in
                        // this view drops out of the history set.
                        selectedAppList.remove(appsModels.get(i));
                    }
                }

                // Lock state is gathered independently of selection, so an unselected app can
                // still be written to blockedApps.dat.
                if (appsModels.get(i).isLocked()) {
                    arrayListLocked.add(appsModels.get(i));
                }
            }

            // device_counter rises by one per save request, before the delayed write runs; e.g.
            // three row taps add 3.
            CustomDashboardApplication.setInt(context, Consts.device_counter, CustomDashboardApplication.getInt(context, Consts.device_counter) + 1);
            // The writes run one second later through a Handler on the current looper. Each call
            // schedules its own delayed save, and arrayListLocked holds the locked rows found when
            // that call ran.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The adapter's whole list, headers and unselected rows included, becomes the
                    // new cache. The next onCreate with a history therefore restores both
                    // selection and lock flags from it.
                    CustomDashboardApplication.deleteFiles(context, "categoryWiseApps.dat", 1);
                    String cData = SerializeObject.objectToString(appsModels);
                    if (cData != null && !cData.equalsIgnoreCase("")) {
                        SerializeObject.WriteSettings(context, cData, "categoryWiseApps.dat");
                    } else {
                        SerializeObject.WriteSettings(context, "", "categoryWiseApps.dat");
                    }

                    String t = SerializeObject.ReadSettings(AppSelection.this, "blockedApps.dat");
                    if (t != null && !t.equalsIgnoreCase("")) {

                        Object tData = SerializeObject.stringToObject(t);
                        if (tData instanceof ArrayList) {
                            ArrayList<AppModel> fbList = (ArrayList<AppModel>) tData;
                        }
                    }

                    // blockedApps.dat is replaced with just the rows that were locked when this
                    // save was requested.
                    String pathBlockedApps = getApplicationContext().getFilesDir().getAbsolutePath();
                    File appFileBlockApps = new File(pathBlockedApps, "blockedApps.dat");
                    if (appFileBlockApps.exists()) {
                        appFileBlockApps.delete();
                    }

                    String tData = SerializeObject.objectToString(arrayListLocked);
                    if (tData != null && !tData.equalsIgnoreCase("")) {
                        SerializeObject.WriteSettings(context, tData, "blockedApps.dat");
                    } else {
                        SerializeObject.WriteSettings(context, "", "blockedApps.dat");
                    }
                    // Null categories are stored as empty strings before the selection is written
                    // to history.dat.
                    for (int i = 0; i < selectedAppList.size(); i++) {
                        if (selectedAppList.get(i).getAppCategory() == null) {
                            selectedAppList.get(i).setAppCategory("");
                        }
                    }
                    String historyData = SerializeObject.objectToString(selectedAppList);
                    if (historyData != null && !historyData.equalsIgnoreCase("")) {
                        SerializeObject.WriteSettings(context, historyData, "history.dat");
                    } else {
                        SerializeObject.WriteSettings(context, "", "history.dat");
                    }
                    // The upload runs only for a logged-in user, after the local files have been
                    // rewritten.
                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                        apiManager.uploadAppsToServer();
                    }

                    // tempBlockApps.dat is discarded on every save, whatever value was passed.
                    String pathLockedApps = getApplicationContext().getFilesDir().getAbsolutePath();
                    File appFileLockedApps = new File(pathLockedApps, "tempBlockApps.dat");
                    if (appFileLockedApps.exists()) {
                        appFileLockedApps.delete();
                    }
                    // The dashboard path exports the settings first. It then opens MainActivity in
                    // a fresh task if this app is the preferred home activity, or shows the
                    // launcher dialog if it is not.
                    if (value == 1) {
                        CustomDashboardSettings.exportExternalStorage(context, "dashboard", 0);
                        if (isMyLauncherDefault()) {
                            Intent intent = new Intent(context, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the existing task's
                            // activities, so back from MainActivity cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            showOpenSettingsDialog();
                        }
                    } else if (value == 0) {
                        finish();
                    }
                }
            }, 1000);
        } else {
            // Shown when the adapter reports no rows at all; nothing is written and no delayed
            // save is scheduled.
            Toast.makeText(context, getResources().getString(R.string.select_app), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes the profile counter for a logged-in user and re-reads the volume
        // setting, so a change made on another screen applies on return.
        if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
            apiManager.getProfileCounter(CustomDashboardApplication.getString(context, "token"));
        }
        if (CustomDashboardApplication.getVolume(context, "allow_volume") == 1) {
            isVolumeEnabled = 1;
        } else {
            isVolumeEnabled = 0;
        }
    }

    /**
     * Asks the package manager for preferred HOME activities that belong to this package and
     * returns true if any are found. When no default launcher is chosen, or another app is the
     * default, the list is empty and the result is false.
     */
    boolean isMyLauncherDefault() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);

        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);

        final String myPackageName = getPackageName();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = getPackageManager();

        // Passing this package name restricts the results to preferred activities owned by this
        // app.
        packageManager.getPreferredActivities(filters, activities, getPackageName());

        for (ComponentName activity : activities) {
            if (myPackageName.equals(activity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The done button finishes the activity if the app became the default launcher in the
     * meantime. Otherwise it starts the launcher-change flow, and the dialog is dismissed in both
     * cases. The window is transparent, full width and centred, so only the layout's own
     * background shows.
     */
    void showOpenSettingsDialog() {
        alertDialogSettings = new AppCompatDialog(context);
        alertDialogSettings.setContentView(R.layout.launcher_pop_up);
        Button doneBtn = alertDialogSettings.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           if (isMyLauncherDefault()) {
                                               finish();
                                           } else {
                                               resetPreferredLauncherAndOpenChooser(context);
                                           }
                                           alertDialogSettings.dismiss();
                                       }
                                   }
        );

        alertDialogSettings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogSettings.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialogSettings.getWindow().setGravity(Gravity.CENTER);
        alertDialogSettings.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys re-apply the current music volume and consume the event
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (isVolumeEnabled == 0) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The music volume is set to its current level, so the key changes nothing and the
                // event is consumed. When the flag is 1, returning false hands the key to the
                // system.
                audio.setStreamVolume(
                        AudioManager.STREAM_MUSIC, // Stream type
                        audio.getStreamVolume(AudioManager.STREAM_MUSIC), // Index
                        0); // Flags
                return true;
            } else {
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (isVolumeEnabled == 0) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(
                        AudioManager.STREAM_MUSIC, // Stream type
                        audio.getStreamVolume(AudioManager.STREAM_MUSIC), // Index
                        0); // Flags
                return true;
            } else {
                return false;
            }
        }

        // Back first closes the help panel if it is open. Otherwise it records isAppClick 1 and
        // leaves without saving the current choices.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llCustomHelp.getVisibility() == View.VISIBLE) {
                llCustomHelp.setVisibility(View.GONE);
            } else {
                CustomDashboardApplication.setInt(context, Consts.isAppClick, 1);
                finish();
            }
        }

        // Every other key is consumed too, and back is never handed to the default handler.
        return true;
    }

    /**
     * Picks the screen from the current default launcher's package name. Two specific launcher
     * packages, matched by substring, are sent to a home-settings screen, and all others get a
     * plain HOME intent. FakeActivity is set back to its manifest default right after the start
     * request, and the activity finishes. If any step throws, for example when no activity handles
     * the intent, the catch skips both the reset and finish, leaving FakeActivity enabled.
     */
    public void resetPreferredLauncherAndOpenChooser(Context context) {


        try {
            PackageManager packageManager = context.getPackageManager();
            // Temporarily enabling a second home activity forces the launcher chooser to appear
            ComponentName componentName = new ComponentName(context, FakeActivity.class);
            // DONT_KILL_APP lets the component state change without ending this process.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // The first match opens the system home settings screen; the second starts an action
            // string that a settings app has to handle.
            if (getDefaultLauncherPackage().contains("oppo.launcher")) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_HOME_SETTINGS);
                startActivity(intent);
            } else if (getDefaultLauncherPackage().contains("huawei.android.launcher")) {
                Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                startActivity(intent);
            } else {

                // With a second HOME activity enabled, this plain HOME intent can resolve to more
                // than one activity.
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                startActivity(selector);
            }


            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves the HOME intent with MATCH_DEFAULT_ONLY and returns the package of the activity
     * that would handle it, logging that package. A null resolution throws a NullPointerException
     * here, which the catch in resetPreferredLauncherAndOpenChooser absorbs.
     */
    String getDefaultLauncherPackage() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        Log.e("Package Name:", currentHomePackage);
        return currentHomePackage;
    }

    /**
     * Downloads the user's apps grouped by category and rebuilds systemAppsModels and the adapter
     * from them; nothing is written to disk here. When the device is offline, no request is made.
     * The body is read as data.categories, where each category holds a name and a data array of
     * apps.
     */
    public void getApplicationList() {
        try {

            if (NetConnectivity.isOnline(context)) {
                // The token stored under "token" goes with the request, and the request line is
                // logged.
                Call<JsonObject> jsonObjectCall = RetrofitExtra.getInstanceV2().create(RetrofitService.class).getAllApplicationList(CustomDashboardApplication.getString(context, "token"));
                Log.e("url", jsonObjectCall.request().toString());
                jsonObjectCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Retrofit delivers this callback on the Android main thread, so the
                        // adapter can be swapped here.
                        if (response.code() == 200) {
                            String res = response.body().toString();
                            Log.e("resp", response.body().toString());

                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                // A status of 1 means success; any other value shows the server's
                                // responseMessage.
                                if (jsonObject.getInt(Consts.status) == 1) {

                                    try {
                                        ArrayList<AppModel> appsList = new ArrayList<>();

                                        JSONArray jArray = jsonObject.getJSONObject(Consts.data).getJSONArray(Consts.categories);
                                        // An empty categories array leaves the current rows and
                                        // adapter untouched.
                                        if (jArray.length() > 0) {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject refObj = jArray.getJSONObject(i);
                                                JSONArray appArray = refObj.getJSONArray(Consts.data);
                                                if (appArray.length() > 0) {
                                                    for (int j = 0; j < appArray.length(); j++) {
                                                        JSONObject jSubObj = appArray.getJSONObject(j);
                                                        AppModel model = new AppModel();
                                                        // The id is the index within its own category, so
                                                        // ids repeat across categories, e.g. the first app
                                                        // of every category gets 0.
                                                        model.setId(j);
                                                        model.setAppCategory(refObj.getString(Consts.name));
                                                        model.setAppInfo(jSubObj.getString(Consts.device_application_additional_info));
                                                        model.setDateInstalled(jSubObj.getString(Consts.device_application_date_installed));
                                                        model.setTargetSdk(jSubObj.getString(Consts.device_application_sdk_version));
                                                        model.setAppVersion(jSubObj.getString(Consts.device_application_version));

                                                        // A type of 1 marks a system app; other values leave
                                                        // the model's default flag.
                                                        if (jSubObj.getInt("device_application_type") == 1) {
                                                            model.setSystemApp(true);
                                                        }
                                                        model.setPackageDetails(jSubObj.getString(Consts.device_application_package_name));
                                                        // Selection comes from added_to_dashboard read as an
                                                        // int, and the lock from is_app_locked compared as
                                                        // the string "1". A missing key throws
                                                        // JSONException, which the inner catch prints,
                                                        // discarding the whole list.
                                                        if (jSubObj.getInt("added_to_dashboard") == 1) {
                                                            model.setSelected(true);
                                                        } else {
                                                            model.setSelected(false);
                                                        }


                                                        if (jSubObj.getString(Consts.is_app_locked).equalsIgnoreCase("1")) {
                                                            model.setLocked(true);
                                                        } else {
                                                            model.setLocked(false);
                                                        }
                                                        appsList.add(model);
                                                    }
                                                }
                                            }
                                            ArrayList<AppModel> systemAppModels = new ArrayList<>();
                                            systemAppModels.addAll(appsList);


                                            // Grouping, header rows and sorting follow onCreate's
                                            // rebuild, so header counts reflect the apps the
                                            // server returned for each category.
                                            HashMap<String, ArrayList<AppModel>> hashMap = new HashMap<>();
                                            for (int i = 0; i < systemAppModels.size(); i++) {
                                                ArrayList<AppModel> hashlist = new ArrayList<>();
                                                String appCategory = systemAppModels.get(i).getAppCategory();
                                                if (hashMap.containsKey(appCategory)) {
                                                    hashlist = hashMap.get(appCategory);
                                                }
                                                AppModel newCells = systemAppModels.get(i);
                                                newCells.setViewType(1);
                                                hashlist.add(newCells);
                                                hashMap.put(appCategory, hashlist);
                                            }

                                            Iterator iterator = hashMap.entrySet().iterator();
                                            systemAppsModels = new ArrayList<>();
                                            while (iterator.hasNext()) {
                                                Map.Entry mapElement = (Map.Entry) iterator.next();
                                                AppModel model = new AppModel();
                                                model.setViewType(0);
                                                if (mapElement.getKey() == null) {
                                                    model.setAppCategory("");
                                                } else {
                                                    model.setAppCategory((String) mapElement.getKey());
                                                }
                                                model.setCategoryAppsSize(((ArrayList<AppModel>) mapElement.getValue()).size() + "");
                                                systemAppsModels.add(model);
                                                systemAppsModels.addAll(((ArrayList<AppModel>) mapElement.getValue()));
                                            }
                                            try {
                                                Collections.sort(systemAppsModels, new Comparator<AppModel>() {
                                                    @Override
                                                    public int compare(AppModel lhs, AppModel rhs) {
                                                        return lhs.getAppCategory().compareToIgnoreCase(rhs.getAppCategory());
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The rows from onCreate and their overlaid flags are
                                            // dropped; selection and lock state now come from the
                                            // server's fields.
                                            adapter = new AppsAdapter(context, systemAppsModels,AppSelection.this);
                                            recyclerView.setAdapter(adapter);


                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ShowMessage.showError(context, jsonObject.getString(Consts.responseMessage));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // On a non-200 code, the error body is parsed as JSON and its
                            // responseMessage is shown; any parsing failure is only printed.
                            try {
                                String strErrRes = response.errorBody().string();
                                Log.d("tag", "onResponse - Status : " + response.code());

                                Log.e("regErr->", strErrRes);
                                Gson gson = new Gson();
                                TypeAdapter<JsonObject> jsonObjectTypeAdapter = gson.getAdapter(JsonObject.class);

                                if (response.errorBody() != null) {
                                    JsonObject jsonError = jsonObjectTypeAdapter.fromJson(strErrRes);
                                    ShowMessage.showError(context, "" + jsonError.get(Consts.responseMessage));
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failures are only printed, and the rows built in onCreate stay on
                    // screen.
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every selection callback saves at once with value 2, so changes persist without leaving the
     * screen and without navigating.
     */
    @Override
    public void onAppSelected(int position,int viewType) {
        getSelectedAppsList(2);
    }
}
