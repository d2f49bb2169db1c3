/*
 * Lists the permissions the kiosk needs and rebuilds their granted state from the system on every
 * onResume. A tap on a row that is not yet granted is routed by its position: 0 opens the overlay
 * settings, 1 asks BaseActivity to request permissions, and any higher position records the
 * home-app step and opens the launcher chooser. The overlay row also counts as granted while the
 * static overlayViewPermissionStatus is true, and that flag outlives each instance of the
 * fragment.
 */
package com.pelbera.b2bdashboard.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.Activity.BaseActivity;
import com.pelbera.b2bdashboard.Activity.MainActivity;
import com.pelbera.b2bdashboard.Adapter.AppPermissionListAdapter;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Model.AppPermissionModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

/**
 * The first-run permission panel that MainActivity puts into main_fragment after Start. It lists what
 * the kiosk needs and asks for one when it is tapped; Done ends the first run and tells MainActivity
 * through the app_permission_done broadcast.
 */
public class AppPermissionMain extends Fragment implements AppPermissionListAdapter.OnPermissionSelectListener {

    /**
     * Set by MainActivity when the user comes back from the overlay settings (request code 7890).
     */
    public static boolean overlayViewPermissionStatus;

    /**
     * The adapter holds this same list, so onResume clears and refills it instead of replacing it;
     * a new list would leave the adapter showing the old rows.
     */
    private ArrayList<AppPermissionModel> appPermissionModels = new ArrayList<>();
    private AppPermissionListAdapter appPermissionListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_permission_main, container, false);
        // The permission step is reached: a later start skips the splash and opens this panel.
        CustomDashboardApplication.setInt(getContext(), Consts.app_permission_status, 1);
        RecyclerView rvPermission = view.findViewById(R.id.rv_permission);
        rvPermission.setLayoutManager(new LinearLayoutManager(getContext()));
        appPermissionListAdapter = new AppPermissionListAdapter(getContext(), appPermissionModels, this);
        rvPermission.setAdapter(appPermissionListAdapter);
        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the broadcast is sent. The key is a literal and not a Consts
                // entry.
                CustomDashboardApplication.setInt(getContext(), "is_first_install", 1);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Consts.app_permission_done));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are read again on every return, as the user grants them in system screens.
        appPermissionModels.clear();
        // Below API 23 overlays need no runtime grant, so the row shows as granted. The || also
        // keeps canDrawOverlays, which exists only from API 23, from being called there.
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext());
        appPermissionModels.add(new AppPermissionModel(getString(R.string.permission_overlay), overlay || overlayViewPermissionStatus));
        // Camera and storage both have to be granted for this row to show as done; either one
        // alone leaves it open.
        appPermissionModels.add(new AppPermissionModel(getString(R.string.permission_storage_camera),
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
        // The home-app row exists only when the arguments carry is_launcher 1. It is then at
        // position 2 and handled by the else branch in OnSelectPermission.
        if (getArguments() != null && getArguments().getInt(Consts.is_launcher) == 1) {
            appPermissionModels.add(new AppPermissionModel(getString(R.string.permission_home_app),
                    CustomDashboardApplication.getInt(getContext(), Consts.set_as_home_app_status) == 1));
        }
        appPermissionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnSelectPermission(int position, boolean status) {
        // Tapping a row that is already granted does nothing. Positions follow the order in which
        // onResume adds the rows, so reordering those adds changes which action each tap starts.
        if (status) {
            return;
        }
        if (position == 0) {
            // Started on the activity, not on this fragment, so the result with request code 7890
            // goes to MainActivity's onActivityResult.
            getActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getContext().getPackageName())), 7890);
        } else if (position == 1) {
            ((BaseActivity) getActivity()).requestpermission();
        } else {
            // Stored as 1 before the chooser opens, so on the next resume the row reads as granted
            // even if the user picks no launcher.
            CustomDashboardApplication.setInt(getContext(), Consts.set_as_home_app_status, 1);
            ((MainActivity) getActivity()).resetPreferredLauncherAndOpenChooser(getContext());
        }
    }
}
