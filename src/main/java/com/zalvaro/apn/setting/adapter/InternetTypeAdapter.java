/*
 * Keeps the full list in allItems and the rows shown in items, which is the same list until filter
 * builds a narrower one from allItems. Binding fills name and APN text and the favourite checkbox.
 * A toggle or a row tap is passed to InternetList or Favourite, depending on the host's class.
 * Because the filtered list holds the same APN objects, setFav on a shown row also updates it in
 * allItems.
 */
package com.zalvaro.apn.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.activity.Favourite;
import com.zalvaro.apn.setting.activity.InternetList;
import com.zalvaro.apn.setting.model.APN;

import java.util.ArrayList;

/**
 * APN rows of InternetList and Favourite: name, APN value and a favourite toggle. The toggle and a
 * tap on the row go to the host screen.
 */
public class InternetTypeAdapter extends RecyclerView.Adapter<InternetTypeAdapter.ViewHolder> {
    private final AppCompatActivity activity;
    /**
     * The caller's list itself, not a copy; items starts as the same reference.
     */
    private final ArrayList<APN> allItems;
    private ArrayList<APN> items;

    public InternetTypeAdapter(AppCompatActivity activity, ArrayList<APN> items) {
        this.activity = activity;
        this.allItems = items;
        this.items = items;
    }

    /** Shows the rows whose name contains the text, or all rows for an empty text. */
    public void filter(String text) {
        // Names are lowercased but the text is not, so callers must pass it lowercase: "web"
        // matches "My Web", while "Web" matches nothing.
        if (text.isEmpty()) {
            items = allItems;
        } else {
            items = new ArrayList<>();
            for (APN apn : allItems) {
                if (apn.getName() != null && apn.getName().toLowerCase().contains(text)) {
                    items.add(apn);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apn, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final APN apn = items.get(position);
        holder.name.setText(apn.getName());
        holder.apn.setText(apn.getApn());
        // Removed before setChecked so that restoring a recycled row's state does not fire the
        // listener of the row it showed before and write a wrong favourite.
        holder.favourite.setOnCheckedChangeListener(null);
        // Only the exact string "true" checks the box; null or any other value leaves it
        // unchecked.
        holder.favourite.setChecked("true".equals(apn.getFav()));
        holder.favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String isFav = isChecked ? "true" : "false";
                // Another host gets no callback, but the in-memory flag below is still changed.
                if (activity instanceof InternetList) {
                    ((InternetList) activity).updateFavorite(apn.getId(), isFav);
                } else if (activity instanceof Favourite) {
                    ((Favourite) activity).updateFavorite(apn.getId(), isFav);
                }
                // Keeps the object in step with the stored change, so the row shows the same state
                // when it is bound again after scrolling.
                apn.setFav(isFav);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof InternetList) {
                    ((InternetList) activity).changeActivity(apn, apn.getName());
                } else if (activity instanceof Favourite) {
                    ((Favourite) activity).changeActivity(apn, apn.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView apn;
        final CheckBox favourite;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            apn = itemView.findViewById(R.id.tv_apn);
            favourite = itemView.findViewById(R.id.cb_favourite);
        }
    }
}
