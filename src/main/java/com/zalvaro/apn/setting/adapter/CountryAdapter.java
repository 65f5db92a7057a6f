/*
 * Binds one APN per row, where the name field already holds the count text, into the apn_count
 * format string next to the flag and country. A row tap sends the row's current adapter position
 * and the country to CountryList.changeActivity. setFilterAdapter swaps the backing list reference
 * and redraws.
 */
package com.zalvaro.apn.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.activity.CountryList;
import com.zalvaro.apn.setting.model.APN;

import java.util.ArrayList;

/**
 * Rows of CountryList: flag, country and its APN count, which CountryList puts in the name field.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {
    private final CountryList activity;
    private ArrayList<APN> apnList;

    public CountryAdapter(CountryList activity, ArrayList<APN> apnList) {
        this.activity = activity;
        this.apnList = apnList;
    }

    /** Shows the given, filtered list in place of the current one. */
    public void setFilterAdapter(ArrayList<APN> filterList) {
        // The given list is held, not copied, so later changes to it appear at the next redraw.
        apnList = filterList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final APN apn = apnList.get(position);
        holder.flag.setImageBitmap(apn.getImg());
        holder.country.setText(apn.getCountry());
        // The name field is formatted into apn_count as its argument.
        holder.count.setText(activity.getString(R.string.apn_count, apn.getName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. In a filtered list it is the index within the
                // filtered list, and it is RecyclerView.NO_POSITION if the row was removed before
                // the tap.
                activity.changeActivity(holder.getAdapterPosition(), apn.getCountry());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apnList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView country;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.iv_flag);
            country = itemView.findViewById(R.id.tv_country);
            count = itemView.findViewById(R.id.tv_count);
        }
    }
}
