/*
 * The adapter displays a copy of the country list and keeps the full list in countries. Each
 * filter pass rebuilds matches from that full list and then replaces the displayed copy, so
 * successive filters never narrow the source. convertResultToString puts the chosen country's name
 * into the text field.
 */
package com.zalvaro.apn.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvaro.apn.setting.model.APN;

import java.util.ArrayList;

/**
 * Country suggestions of AddApn's AutoCompleteTextView: the stored countries whose name starts with
 * what is typed, ignoring case.
 */
public class CustomerAdapter extends ArrayAdapter<APN> {
    private final int resource;
    private final ArrayList<APN> countries;

    public CustomerAdapter(Context context, int resource, ArrayList<APN> countries) {
        // super gets a copy, so the clear() and addAll() in publishResults change only the
        // displayed list, never countries.
        super(context, resource, new ArrayList<>(countries));
        this.resource = resource;
        this.countries = countries;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled view when one is given; the root of resource must be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        view.setText(getItem(position).getCountry());
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((APN) resultValue).getCountry();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<APN> matches = new ArrayList<>();
                // A null constraint yields an empty list, not every country. Typed "GE" becomes
                // "ge" and matches "Germany", because the stored name is lowercased too.
                if (constraint != null) {
                    String typed = constraint.toString().toLowerCase();
                    for (APN apn : countries) {
                        // Countries with a null name are never suggested.
                        if (apn.getCountry() != null && apn.getCountry().toLowerCase().startsWith(typed)) {
                            matches.add(apn);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results.values != null) {
                    addAll((ArrayList<APN>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
