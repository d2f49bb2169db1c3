/*
 * Shows installed apps grouped under category headers, lets the user search them by label, and
 * lets them place chosen apps on a three-column grid. Rows of view type 0 are headers that show a
 * category and its count. Type 1 rows are apps, each with an icon, label, package, selection
 * checkbox and lock icon. Selecting an unselected app opens a dialog where the user picks a row
 * and column, and the flattened grid index and "row,column" text are stored in the model and
 * reported to the listener. The filtered list holds the same model objects as allAppsList, so
 * selection and grid data set while filtered also show in the full list.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbera.b2bdashboard.CustomDashboardApplication;
import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public Context context;
    /**
     * Every position used by binding, view types and clicks refers to this list. It starts as the
     * very list in allAppsList and is replaced by each filter result.
     */
    public ArrayList<AppModel> appsList;
    public ArrayList<AppModel> allAppsList;
    public OnItemSelect onItemSelect;
    /**
     * Assigned only by showBatteryOptimizationDialog.
     */
    private AppCompatDialog alertDialogBatteryOptimization;

    public AppsAdapter(Context context, ArrayList<AppModel> appsList, OnItemSelect onItemSelect) {
        this.context = context;
        this.appsList = appsList;
        this.allAppsList = appsList;
        this.onItemSelect = onItemSelect;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // allAppsList keeps the full list given to the constructor, and every query
            // filters it. An empty or whitespace-only query returns it unchanged. Otherwise only
            // app rows (type 1) whose label starts with the query, ignoring case, are kept.
            // Headers are dropped.
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().trim();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = allAppsList;
                    filterResults.count = allAppsList.size();
                } else {
                    ArrayList<AppModel> listStateFilter = new ArrayList<>();
                    ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
                    for (AppModel appModel : allAppsList) {
                        if (appModel.getViewType() == 1) {
                            // The label is looked up from the package name on every filter pass,
                            // using one extractor per pass.
                            String name = apkInfoExtractor.GetAppName(appModel.getPackageDetails());
                            if (!TextUtils.isEmpty(name.toLowerCase())) {
                                // Example: the query " Ch" trims to "ch", so it matches "Chrome"
                                // but not "Google Chrome", because only prefixes count.
                                if (name.trim().toLowerCase().startsWith(charString.trim().toLowerCase())) {
                                    listStateFilter.add(appModel);
                                }
                            }
                        }
                    }
                    filterResults.values = listStateFilter;
                    filterResults.count = listStateFilter.size();
                }
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // appsList is replaced by the filtered list, while allAppsList keeps the full
                // one. Positions reported afterwards refer to appsList.
                appsList = (ArrayList<AppModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns a header holder for type 0 and an app holder for type 1. getItemViewType yields
        // only these two values, so the null return is not reached through it.
        if (viewType == 0) {
            View itemView;
            itemView = LayoutInflater.from(context).inflate(R.layout.item_category_header_section, parent, false);
            return new SectionViewHolder(itemView);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.card_view_layout, parent, false);
            return new ViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(context);
            String apkName = appsList.get(position).getPackageDetails();

            // The "com.dialer" package gets a fixed label and icon instead of an extractor lookup.
            // The package text below is still set for every app row.
            if (appsList.get(position).getPackageDetails().equals("com.dialer")) {
                viewHolder.textView_App_Name.setText("Phone");
                viewHolder.imageView.setImageResource(R.drawable.ic_dia);
            } else {
                String Exact_Name = apkInfoExtractor.GetAppName(apkName);
                viewHolder.textView_App_Name.setText(Exact_Name);
                Drawable icon = apkInfoExtractor.getAppIconByPackageName(apkName);
                viewHolder.imageView.setImageDrawable(icon);
            }
            viewHolder.textView_App_Package_Name.setText(apkName);

            if (appsList.get(position).isSelected()) {
                viewHolder.ivSelection.setImageResource(R.drawable.check_box_selected_icon_teal);
            } else {
                viewHolder.ivSelection.setImageResource(R.drawable.check_box_unselected_icon_teal);
            }
            // GONE rather than INVISIBLE, so unlocked rows leave no space for the lock icon.
            viewHolder.ivLockApp.setVisibility(appsList.get(position).isLocked() ? View.VISIBLE : View.GONE);

            // Tapping a selected app clears it, resets its grid position to -1 and reports the
            // list position with isAdded 0. Tapping an unselected app opens the grid dialog.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appsList.get(position).isSelected()) {
                        appsList.get(position).setSelected(false);
                        appsList.get(position).setPosition(-1);
                        notifyDataSetChanged();
                        onItemSelect.onAppSelected(position, 0);
                    } else {
                        // The dialog opens before the flag is set. Because the dialog cannot be
                        // cancelled, the listener hears nothing until the user presses select.
                        showGridSelection(position);

                        appsList.get(position).setSelected(true);
                    }
                }
            });

            viewHolder.ivSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checkbox taps are forwarded to the row, so both follow the same select and
                    // deselect path.
                    viewHolder.itemView.performClick();
                }
            });

        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Header text is the category name followed by the count in brackets, for example
            // "Games (4)".
            sectionViewHolder.tx_category_name.setText(appsList.get(position).getAppCategory() + " (" + appsList.get(position).getCategoryAppsSize() + ")");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 0 is treated as an app row.
        if (appsList.get(position).getViewType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    /**
     * Returns whatever appsList currently holds. After a search that is the filtered list, and it
     * can include headers and unselected apps, so callers must check isSelected themselves.
     */
    public ArrayList<AppModel> getSelectedAppsList() {
        return appsList;
    }

    public interface OnItemSelect {
        void onAppSelected(int position, int isAdded);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView, ivLockApp;
        public TextView textView_App_Name, textView_App_Package_Name;
        ImageView ivSelection;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            imageView = itemView.findViewById(R.id.imageview);
            textView_App_Name = itemView.findViewById(R.id.Apk_Name);
            textView_App_Package_Name = itemView.findViewById(R.id.Apk_Package_Name);
            ivSelection = itemView.findViewById(R.id.iv_select);
            ivLockApp = itemView.findViewById(R.id.iv_lock);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView tx_category_name;

        public SectionViewHolder(View itemView) {
            super(itemView);
            tx_category_name = itemView.findViewById(R.id.category_name);
        }
    }

    /**
     * Shows a dialog with a transparent background. Its OK button opens the system
     * battery-optimization settings and stores is_power_optimize as 1, but only when the SDK level
     * is above 23. The dialog is dismissed in every case.
     */
    void showBatteryOptimizationDialog() {
        alertDialogBatteryOptimization = new AppCompatDialog(context);
        alertDialogBatteryOptimization.setContentView(R.layout.custom_popup_message);

        Button btnOk = alertDialogBatteryOptimization.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > 23) {
                    Intent get_permission = new Intent();
                    get_permission.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);

                    context.startActivity(get_permission);
                    CustomDashboardApplication.setInt(context, Consts.is_power_optimize, 1);
                }
                alertDialogBatteryOptimization.dismiss();
            }
        });

        alertDialogBatteryOptimization.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialogBatteryOptimization.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialogBatteryOptimization.getWindow().setGravity(Gravity.CENTER);
        alertDialogBatteryOptimization.show();

    }


    /**
     * Builds a non-cancellable dialog with row and column spinners for the app at list position
     * pos. pos is captured when the dialog is built, so it refers to appsList as it was then.
     */
    private void showGridSelection(final int pos) {
        final AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.item_grid_selection);
        dialog.setCancelable(false);

        final Spinner rowSpinner = dialog.findViewById(R.id.spinner_row);
        final Spinner columnSpinner = dialog.findViewById(R.id.spinner_column);
        Button btnSelect = dialog.findViewById(R.id.btn_select);

        ArrayList<Integer> rowList = new ArrayList<>();
        ArrayList<Integer> colList = new ArrayList<>();

        // Row choices run from 1 to ceil(n/3), where n is the size of appsList including headers.
        // For example, 7 items give 7/3.0 = 2.33, which rounds up to rows 1 to 3.
        for (int i = 1; i <= Math.ceil(appsList.size() / 3.0); i++) {
            rowList.add(i);
        }

        // Column choices are always 1 to 3, matching the three-column grid.
        for (int i = 1; i <= 3; i++) {
            colList.add(i);
        }

        rowSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, rowList));
        columnSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item, colList));

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinners hold boxed Integers. The row list has at least one item because the
                // tapped row is in appsList.
                int row = (int) rowSpinner.getSelectedItem();
                int column = (int) columnSpinner.getSelectedItem();

                // For example, row 2 and column 3 give the location "2,3".
                String location = row + "," + column;

                // grid of 3 columns, flattened to a zero-based index
                int position;

                // Example: row 2, column 3 gives 3*1 + 3 - 1 = 5, and row 1, column 2 gives 2 - 1
                // = 1.
                if (row > 1)
                    position = (3 * (row - 1)) + column - 1;
                else {
                    position = column - 1;
                }
                // Stores the index and location on the model at pos. Its selected flag was already
                // set by the row click handler when the dialog opened.
                appsList.get(pos).setPosition(position);
                appsList.get(pos).setLocation(location);

                notifyDataSetChanged();
                // Reports the grid index, not the list position that a deselect reports, and
                // isAdded as 1.
                onItemSelect.onAppSelected(position, 1);
                dialog.dismiss();
            }
        });

        // The dialog fills the screen width, is centred, and has a transparent window background
        // so that only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
