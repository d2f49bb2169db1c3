/*
 * Shows one tile per ScheduleDaysModel, labelled with the first letter of the day name and
 * overlaid when the day is selected. A tap does not change the model. It sends the position and
 * the opposite of the current selection to OnScheduleSelectListner. The overlay changes only after
 * the caller updates the model and the row is bound again.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.Model.ScheduleDaysModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    Context context;
    public OnScheduleSelectListner onScheduleSelectListner;
    private AppCompatDialog alertDialogEnable;
    private int currentType;
    ArrayList<ScheduleDaysModel> scheduleDaysModels;

    public ScheduleAdapter(Context context, ArrayList<ScheduleDaysModel> scheduleDaysModels, OnScheduleSelectListner onScheduleSelectListner) {
        this.context = context;
        this.scheduleDaysModels = scheduleDaysModels;
        this.onScheduleSelectListner = onScheduleSelectListner;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedule_days, parent, false);

        return new SettingsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SettingsViewHolder) {
            SettingsViewHolder viewHolder = (SettingsViewHolder) holder;

            // The day name must be non-empty, since substring(0, 1) throws otherwise. For example,
            // "monday" shows as "M".
            viewHolder.txDayName.setText(scheduleDaysModels.get(position).getDayName().substring(0, 1).toUpperCase());

            // The overlay is set on both branches so a recycled holder does not keep the previous
            // day's state.
            if (scheduleDaysModels.get(position).isSelected())
                viewHolder.ivOverLay.setVisibility(View.VISIBLE);
            else
                viewHolder.ivOverLay.setVisibility(View.GONE);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when the tap happens, not when the row is bound. A day
                    // whose model is currently selected therefore sends false.
                    onScheduleSelectListner.OnSelectDay(position, !scheduleDaysModels.get(position).isSelected());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return scheduleDaysModels.size();
    }

    class SettingsViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivOverLay;
        private TextView txDayName;
        private RelativeLayout relDay;

        public SettingsViewHolder(@NonNull View itemView) {
            super(itemView);

            ivOverLay = itemView.findViewById(R.id.iv_over_lay);
            txDayName = itemView.findViewById(R.id.tx_day_name);
            relDay = itemView.findViewById(R.id.rel_day);
        }
    }

    public interface OnScheduleSelectListner {
        /**
         * isSelect is the requested new state: the inverse of the model's flag at the moment of
         * the tap.
         */
        void OnSelectDay(int position, boolean isSelect);
    }
}
