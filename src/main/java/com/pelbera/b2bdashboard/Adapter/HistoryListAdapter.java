/*
 * Feeds an autocomplete list of history URLs. getView draws each URL into a single text label. The
 * Filter rebuilds the matches from the full urlList on every query. Filter runs performFiltering
 * on a worker thread and publishResults on the main thread, where the adapter's shown items are
 * swapped for the matches.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbera.b2bdashboard.Model.HistoryUrlModel;
import com.pelbera.b2bdashboard.R;

import java.util.ArrayList;

/**
 * Autocomplete adapter over history URLs. The filter reads urlList, a copy of the list handed
 * to ArrayAdapter, so the full history stays while the shown list is narrowed.
 */
public class HistoryListAdapter extends ArrayAdapter<HistoryUrlModel> {

    public ArrayList<HistoryUrlModel> urlList,urlFilterList;
    public Context context;

    public HistoryListAdapter(@NonNull Context context, ArrayList<HistoryUrlModel> urlModelArrayList) {
        super(context, 0, urlModelArrayList);
        this.context = context;
        this.urlList = new ArrayList<>(urlModelArrayList);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View newView = convertView;
        // A recycled row view is reused as it is; only a missing one is inflated from
        // result_text_view.
        if (null == convertView) {
            newView = LayoutInflater.from(getContext()).inflate(R.layout.result_text_view, parent, false);
        }

        TextView lblName = newView.findViewById(R.id.tx_label);
        HistoryUrlModel urlModel = getItem(position);
        // With a null item the label text is left untouched.
        if (null != urlModel) {
            lblName.setText(urlModel.getUrl());
        }
        return newView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When a suggestion is picked, the autocomplete field inserts the URL text rather
                // than the model's toString.
                return ((HistoryUrlModel) resultValue).getUrl();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query returns null, which publishResults ignores, so the shown list stays
                // as it was.
                if(charSequence != null) {
                    String filterQueryString = charSequence.toString().trim();
                    FilterResults filterResults = new FilterResults();
                    ArrayList<HistoryUrlModel> tempList = new ArrayList<>();

                    if (filterQueryString.isEmpty() && filterQueryString.length() == 0) {
                        tempList.addAll(urlList);
                    } else {

                        for (HistoryUrlModel obj : urlList) {

                            // Substring match of the trimmed, lowercased URL against the trimmed,
                            // lowercased query. For example, the query "News" becomes "news" and
                            // matches URLs containing "news" in any case.
                            if (obj.getUrl().trim().toLowerCase().contains(filterQueryString.trim().toLowerCase())) {
                                tempList.add(obj);

                            }
                        }
                        // Matches keep urlList order. No match gives an empty list, which clears
                        // the shown suggestions when published.
                        filterResults.values = tempList;
                        filterResults.count = tempList.size();
                    }
                    return filterResults;
                }
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.values != null) {
                    // clear and addAll replace only the adapter's shown items. urlList keeps the
                    // full history for the next query.
                    clear();
                    addAll((ArrayList<HistoryUrlModel>) results.values);
                    notifyDataSetChanged();
                }
            }
        };
    }
}
