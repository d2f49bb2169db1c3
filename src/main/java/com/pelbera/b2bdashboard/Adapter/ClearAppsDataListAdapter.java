/*
 * Shows a list of apps the user can select, with each row's label and icon taken from the package
 * string in its AppModel. Selection state lives in the shared appsModels list. A tap on the row or
 * on its checkbox flips isSelected on that model, then reports the position through
 * OnClearAppSelectListener. The adapter never calls notify itself, so the checkbox icon shows the
 * new state only when the row is bound again.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

public class ClearAppsDataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The caller's list is stored by reference, so the caller sees every toggle made here.
     */
    public ArrayList<AppModel> appsModels;
    public OnClearAppSelectListener onAppSelect;

    public ClearAppsDataListAdapter(Context context, ArrayList<AppModel> appsModels, OnClearAppSelectListener onAppSelect) {
        this.context = context;
        this.appsModels = appsModels;
        this.onAppSelect = onAppSelect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_uninstall_apps, parent, false);

        return new appsListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof appsListHolder) {
            appsListHolder viewHolder = (appsListHolder) holder;
            // A new ApkInfoExtractor is made for every bound row. The model's package string is
            // its only input for both the label text and the icon drawable.
            ApkInfoExtractor apkInfoExtractor=new ApkInfoExtractor(context);
            String packageDetails= appsModels.get(position).getPackageDetails();
            String appName= apkInfoExtractor.GetAppName(packageDetails);

            viewHolder.txAppName.setText(appName);
            Drawable drawable=apkInfoExtractor.getAppIconByPackageName(packageDetails);
            viewHolder.ivAppIcon.setImageDrawable(drawable);


            // The icon is set on both branches because a recycled holder still shows the checkbox
            // of the row it held before.
            if (appsModels.get(position).isSelected())
                viewHolder.ivSelectedApp.setImageResource(R.drawable.check_box_selected_icon);
            else
                viewHolder.ivSelectedApp.setImageResource(R.drawable.check_box_unselected_icon);

            // Checkbox taps go through the row's own click listener, so both targets run the same
            // toggle and callback.
            viewHolder.ivSelectedApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.itemView.performClick();
                }
            });


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is flipped before the callback, so the listener already sees the
                    // new isSelected value.
                    if (appsModels.get(position).isSelected())
                        appsModels.get(position).setSelected(false);
                    else
                        appsModels.get(position).setSelected(true);
                    onAppSelect.onSelectClearApp(position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return appsModels.size();
    }

    class appsListHolder extends RecyclerView.ViewHolder {

        TextView txAppName;
        ImageView ivSelectedApp;
        ImageView ivAppIcon;

        appsListHolder(@NonNull View itemView) {
            super(itemView);
            txAppName = itemView.findViewById(R.id.tx_app_name);
            ivSelectedApp = itemView.findViewById(R.id.iv_select_selection);
            ivAppIcon=itemView.findViewById(R.id.iv_app_icon);
        }
    }

    public interface OnClearAppSelectListener {
        void onSelectClearApp(int position);
    }
}
