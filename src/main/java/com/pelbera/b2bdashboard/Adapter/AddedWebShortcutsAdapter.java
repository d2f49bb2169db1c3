/*
 * Shows a list of saved website shortcuts, each with its name, its URL and a checkbox image that
 * reflects the model's selected flag. Tapping a row flips that flag in the shared model list and
 * reports the position to the listener with 0. Tapping the delete icon removes the model from the
 * list and reports the position with 1, so refreshing the view is left to the listener. When the
 * stored login flag is 1, the delete also sends the shortcut id to the server through Retrofit.
 * The local removal goes ahead whether or not that request is made or succeeds.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Extra.NetConnectivity;
import com.pelbera.b2bdashboard.Extra.RetrofitExtra;
import com.pelbera.b2bdashboard.Extra.RetrofitService;
import com.pelbera.b2bdashboard.Model.AddedWebShortcutModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddedWebShortcutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Holds the caller's list itself rather than a copy, so the toggles and removals below change
     * the caller's data directly.
     */
    ArrayList<AddedWebShortcutModel> addedWebShortcutsModels;

    public OnShortcutsSelectListener onShortcutsSelectListner;


    public AddedWebShortcutsAdapter(Context context, ArrayList<AddedWebShortcutModel> addedWebShortcutsModels, OnShortcutsSelectListener onShortcutsSelectListener) {
        this.context = context;
        this.addedWebShortcutsModels = addedWebShortcutsModels;
        this.onShortcutsSelectListner = onShortcutsSelectListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_added_web_shortcuts, parent, false);
        return new AppTimerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AppTimerHolder) {
            AppTimerHolder shortcutHolder = (AppTimerHolder) holder;

            // Name and URL are read straight from the model at this position, and the checkbox
            // image below depends only on its isSelected flag.
            shortcutHolder.txWebSiteName.setText(addedWebShortcutsModels.get(position).getWebSiteName());
            shortcutHolder.txWebSiteUrl.setText(addedWebShortcutsModels.get(position).getWebSiteUrl());

            if (addedWebShortcutsModels.get(position).isSelected()) {
                shortcutHolder.cbSelectedWebSite.setImageResource(R.drawable.check_box_selected_icon);
            } else {
                shortcutHolder.cbSelectedWebSite.setImageResource(R.drawable.check_box_unselected_icon);
            }

            shortcutHolder.ivDeleteShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortcutHolder.itemView.performClick();
                }
            });

            shortcutHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model's flag. This handler calls no notify method, so the checkbox
                    // image changes only once the listener refreshes the list.
                    if (addedWebShortcutsModels.get(position).isSelected()) {
                        addedWebShortcutsModels.get(position).setSelected(false);
                    } else {
                        addedWebShortcutsModels.get(position).setSelected(true);
                    }
                    onShortcutsSelectListner.OnSelectShortcut(position, 0);
                }
            });

            shortcutHolder.ivDeleteShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server delete runs only when the stored is_logged_in value is exactly 1.
                    // With any other value the shortcut is removed on the device only.
                    if (CustomDashboardApplication.getInt(context, Consts.is_logged_in) == 1) {
                        deleteWebShortCuts(String.valueOf(addedWebShortcutsModels.get(position).getId()));
                    }

                    // Removes by object, so the first element equal to the model at this position
                    // is dropped. isRemoved 1 tells the listener that the list shrank.
                    addedWebShortcutsModels.remove(addedWebShortcutsModels.get(position));
                    onShortcutsSelectListner.OnSelectShortcut(position, 1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return addedWebShortcutsModels.size();
    }

    public class AppTimerHolder extends RecyclerView.ViewHolder {
        ImageView ivDeleteShortcut;
        TextView txWebSiteName, txWebSiteUrl;
        ImageView cbSelectedWebSite;

        public AppTimerHolder(View itemView) {
            super(itemView);
            ivDeleteShortcut = itemView.findViewById(R.id.iv_delete_web_shortcut);
            txWebSiteName = itemView.findViewById(R.id.tx_website_name);
            txWebSiteUrl = itemView.findViewById(R.id.tx_website_url);
            cbSelectedWebSite = itemView.findViewById(R.id.iv_web_site);
        }
    }


    /**
     * isRemoved is 0 after a selection toggle and 1 after a deletion.
     */
    public interface OnShortcutsSelectListener {
        void OnSelectShortcut(int position, int isRemoved);
    }

    /**
     * Does nothing when the device is offline. The request carries the stored "token" string and
     * the id. The response body is only logged, so a failed server delete does not change the
     * list.
     */
    public void deleteWebShortCuts(String id) {
        try {
            if (NetConnectivity.isOnline(context)) {

                Call<JsonObject> call = RetrofitExtra.getInstance().create(RetrofitService.class).deleteWebShortcut(CustomDashboardApplication.getString(context, "token"), id);

                Log.e("serverReq", call.request().toString());

                // enqueue delivers the callback later, so by the time any response arrives the row
                // has already been removed from the list.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            Log.e("serverReq", response.body().toString());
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
}
