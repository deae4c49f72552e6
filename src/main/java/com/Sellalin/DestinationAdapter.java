/*
 * Feeds a filtering text view with DestinationClass suggestions whose names contain the typed
 * text, ignoring case. The constructor copies the starting list into tempItems. Each filter pass
 * searches that copy on the filter's worker thread, and publishResults then replaces the adapter's
 * shown contents with the matches. Because ArrayAdapter's clear and add act on the list passed to
 * super, which is the same object as items, the caller's list changes as the user types, and
 * getView reads rows from it.
 */
package com.Sellalin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

public class DestinationAdapter extends ArrayAdapter<DestinationClass> {
    Context context;
    int resource, textViewResourceId;
    List<DestinationClass> items, tempItems, suggestions;

    public DestinationAdapter(Context context, int resource, int textViewResourceId, List<DestinationClass> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // keep a full copy so filtering can always start from the complete list
        tempItems = new ArrayList<DestinationClass>(items);
        // Replaced with a fresh list at the start of each filter pass, so results already handed
        // to publishResults are not changed by a later pass.
        suggestions = new ArrayList<DestinationClass>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_destination, parent, false);
        }
        // Rows are read from items, which publishResults refills, so positions refer to the last
        // published matches.
        DestinationClass people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(people.getName());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // This is the text a filtering view such as an AutoCompleteTextView puts into the
            // input when a suggestion is picked.
            String str = ((DestinationClass) resultValue).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                suggestions = new ArrayList<DestinationClass>();
                for (DestinationClass people : tempItems) {
                    // Matching is a substring test on lower-cased text, so typing "ber" matches
                    // both "Berlin" and "Alberta".
                    if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields results with count 0, which publishResults ignores, so
                // the list keeps its previous entries.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<DestinationClass> filterList = (ArrayList<DestinationClass>) results.values;
            // When nothing matches, count is 0 and the shown list stays as it was rather than
            // becoming empty.
            if (results != null && results.count > 0) {
                clear();
                for (DestinationClass people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
