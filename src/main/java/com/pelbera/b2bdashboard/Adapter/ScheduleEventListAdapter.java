/*
 * Lists scheduled events. Each row shows the event name, a "start - end" time label and seven day
 * circles filled from the event's comma-separated day string. Binding first clears all circles,
 * then marks one per entry that holds a digit from 1 (Sunday) to 7 (Saturday). Taps go to
 * OnEventSelectListner with the position, the group id and a delete type that tells a row tap (0)
 * from the delete area (1). The adapter itself never changes the list.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.Model.ScheduleEventModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleEventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        /**
         * Read by position on every bind and tap, so the list must stay in step with the notify
         * calls made on this adapter.
         */
        ArrayList<ScheduleEventModel> scheduleEventModels;
        public OnEventSelectListner onEventSelectListner;

public ScheduleEventListAdapter(Context context, ArrayList<ScheduleEventModel> scheduleEventModels, OnEventSelectListner onEventSelectListner) {
        this.context = context;
        this.scheduleEventModels = scheduleEventModels;
        this.onEventSelectListner = onEventSelectListner;
        }

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_schedule_event, parent, false);

        return new ScheduleEventViewHolder(itemView);
        }

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ScheduleEventViewHolder) {
            ScheduleEventViewHolder viewHolder = (ScheduleEventViewHolder) holder;

            viewHolder.txEventName.setText(scheduleEventModels.get(position).getEventName());
            // The times are joined as given. For example, start "09:00" and end "17:00" show as
            // "09:00 - 17:00".
            viewHolder.txEventTime.setText(scheduleEventModels.get(position).getStartTime() + " - " + scheduleEventModels.get(position).getEndTime());

            // getDay must be non-null. An empty string splits into one empty entry, which reaches
            // the last branch and leaves every circle clear.
            List<String> daysList = new ArrayList<>(Arrays.asList(scheduleEventModels.get(position).getDay().split(",")));

            // All seven circles start empty, since a recycled row still shows the days of the
            // event it held before.
            for (ImageView ivDay : new ImageView[]{viewHolder.ivSunday, viewHolder.ivMonday, viewHolder.ivTuesday, viewHolder.ivWednsday, viewHolder.ivThursday, viewHolder.ivFriday, viewHolder.ivSaturday}) {
                // Every circle gets the transparent drawable, the same unmarked state the last
                // branch below uses.
                ivDay.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
            }

            // Each entry sets at most one circle, tested with contains in order 1 to 7, so the
            // first digit found wins. For example, "1,3,5" fills Sunday, Tuesday and Thursday, and
            // an entry "13" fills only Sunday.
            for (int i=0; i<daysList.size();i++){

                if (daysList.get(i).contains("1")) {
                    viewHolder.ivSunday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else if (daysList.get(i).contains("2")) {
                    viewHolder.ivMonday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else if (daysList.get(i).contains("3")) {
                    viewHolder.ivTuesday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else if (daysList.get(i).contains("4")) {
                    viewHolder.ivWednsday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else if (daysList.get(i).contains("5")) {
                    viewHolder.ivThursday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else if (daysList.get(i).contains("6")) {
                    viewHolder.ivFriday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else if (daysList.get(i).contains("7")) {
                    viewHolder.ivSaturday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing));
                } else {
                    viewHolder.ivSunday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                    viewHolder.ivMonday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                    viewHolder.ivTuesday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                    viewHolder.ivWednsday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                    viewHolder.ivThursday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                    viewHolder.ivFriday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                    viewHolder.ivSaturday.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_bg_drawable_listing_transparent));
                }
            }


            // The delete area reports type 1 along with the group id of the event at this
            // position.
            viewHolder.relDeleteEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventSelectListner.OnSelectEvent(position, scheduleEventModels.get(position).getGroupId(), 1);
                }
            });


            // A tap anywhere else on the row sends the same position and group id with type 0.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEventSelectListner.OnSelectEvent(position, scheduleEventModels.get(position).getGroupId(), 0);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return scheduleEventModels.size();
    }

    public interface OnEventSelectListner {
        /**
         * deleteType is 1 from the delete area and 0 from a row tap. groupId is taken from the
         * model at the tapped position.
         */
        void OnSelectEvent(int position, String groupId, int deleteType);

    }

    public class ScheduleEventViewHolder extends RecyclerView.ViewHolder {

        TextView txEventName, txEventTime;
        ImageView ivSunday, ivMonday, ivTuesday, ivWednsday, ivThursday, ivFriday, ivSaturday, ivDeleteEvent;
        RelativeLayout relDeleteEvent;
        public ScheduleEventViewHolder(@NonNull View itemView) {
            super(itemView);
            txEventName = itemView.findViewById(R.id.tx_event_name);
            txEventTime = itemView.findViewById(R.id.tx_event_time);
            ivSunday = itemView.findViewById(R.id.iv_sunday);
            ivMonday = itemView.findViewById(R.id.iv_monday);
            ivTuesday = itemView.findViewById(R.id.iv_tuesday);
            ivWednsday = itemView.findViewById(R.id.iv_wednsday);
            ivThursday = itemView.findViewById(R.id.iv_thursday);
            ivFriday = itemView.findViewById(R.id.iv_friday);
            ivSaturday = itemView.findViewById(R.id.iv_saturday);
            ivDeleteEvent = itemView.findViewById(R.id.iv_delete);
            relDeleteEvent = itemView.findViewById(R.id.rel_delete);
        }
    }
}
