/*
 * Lists recorded app usage sessions, each showing the app's label, package name, icon, date, start
 * time and end time. Labels and icons are looked up through ApkInfoExtractor by package name. The
 * one exception is a model whose app name is "com.dialer", which gets a fixed "Phone" label and a
 * built-in dialer icon. The adapter is display-only and sets no click handlers.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Model.ApplicationTimerModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

public class ApplicationTimerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<ApplicationTimerModel> timerModels;

    public ApplicationTimerAdapter(Context context, ArrayList<ApplicationTimerModel> timerModels) {
        this.context = context;
        this.timerModels = timerModels;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_analytics, parent, false);
        return new AppTimerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppTimerHolder) {
            AppTimerHolder appTimerHolder = (AppTimerHolder) holder;
            // A new extractor is created on every bind.
            ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
            String apkName = timerModels.get(position).getAppPackageName();

            // The dialer check compares getAppName, not getAppPackageName, and in that case the
            // package line shows the app name value.
            if(timerModels.get(position).getAppName().equals("com.dialer"))
            {
                appTimerHolder.appName.setText("Phone");
                appTimerHolder.appPackageName.setText(timerModels.get(position).getAppName());
                appTimerHolder.ivAppIcon.setImageResource(R.drawable.ic_dia);
            }
            else
            {
                // For every other app, the label and icon both come from the stored package name.
                String Exact_Name =apkInfoExtractor.GetAppName(apkName);
                appTimerHolder.appName.setText(Exact_Name);
                appTimerHolder.appPackageName.setText(apkName);

                Drawable icon = apkInfoExtractor.getAppIconByPackageName(apkName);
                appTimerHolder.ivAppIcon.setImageDrawable(icon);
            }

            // Date and times are shown as the stored strings, with no formatting applied.
            appTimerHolder.date.setText(timerModels.get(position).getDate());
            appTimerHolder.startTime.setText(timerModels.get(position).getStartTime());
            appTimerHolder.endTime.setText(timerModels.get(position).getEndTime());
        }
    }

    @Override
    public int getItemCount() {
        return timerModels.size();
    }

    public class AppTimerHolder extends RecyclerView.ViewHolder {

        TextView appName, appPackageName, date, startTime, endTime;
        ImageView ivAppIcon;

        public AppTimerHolder(View itemView) {

            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            appName = itemView.findViewById(R.id.Apk_Name);
            appPackageName = itemView.findViewById(R.id.Apk_Package_Name);
            date = itemView.findViewById(R.id.tx_date);
            startTime = itemView.findViewById(R.id.tx_start_time);
            endTime = itemView.findViewById(R.id.tx_end_time);
        }
    }
}
