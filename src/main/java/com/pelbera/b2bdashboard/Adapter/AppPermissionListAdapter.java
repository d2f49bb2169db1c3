/*
 * Shows a list of permissions by name, with a check-mark icon when the permission is granted and
 * an error icon when it is not. Row taps change no state. They pass the row position and its
 * current granted flag to the listener, which decides what happens next, so any change in grant
 * status appears only after the list is rebound.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.Model.AppPermissionModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

public class AppPermissionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<AppPermissionModel> appPermissionModels;

    public OnPermissionSelectListener onPermissionSelectListener;


    public AppPermissionListAdapter(Context context, ArrayList<AppPermissionModel> appPermissionModels, OnPermissionSelectListener onPermissionSelectListener) {
        this.context = context;
        this.appPermissionModels = appPermissionModels;
        this.onPermissionSelectListener = onPermissionSelectListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_permission_list, parent, false);
        return new AppPermissionListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The adapter creates only AppPermissionListHolder, so this check always passes for
        // holders this adapter made.
        if (holder instanceof AppPermissionListHolder) {
            AppPermissionListHolder permissionHolder = (AppPermissionListHolder) holder;

            permissionHolder.txLabel.setText(appPermissionModels.get(position).getPermissionName());

            if (appPermissionModels.get(position).isPermissionGiven()) {
                permissionHolder.ivPermissionError.setImageResource(R.drawable.ic_check_mark);
            } else {
                permissionHolder.ivPermissionError.setImageResource(R.drawable.ic_permission_error);
            }

            permissionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The granted flag is read from the model at tap time, not at bind time, so it
                    // reflects any change made to the model since the row was drawn.
                    onPermissionSelectListener.OnSelectPermission(position, appPermissionModels.get(position).isPermissionGiven());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return appPermissionModels.size();
    }

    public class AppPermissionListHolder extends RecyclerView.ViewHolder {
        CardView cvPermission;
        TextView txLabel;
        ImageView ivPermissionError;

        public AppPermissionListHolder(View itemView) {
            super(itemView);
            cvPermission = itemView.findViewById(R.id.cv_permission);
            txLabel = itemView.findViewById(R.id.tx_label);
            ivPermissionError = itemView.findViewById(R.id.iv_permission_error);
        }
    }

    /**
     * status is the model's isPermissionGiven value for the tapped row.
     */
    public interface OnPermissionSelectListener {
        void OnSelectPermission(int position, boolean status);
    }

}
