/*
 * Reads the shared click count passed under "clickCounts" and, when it has reached the per-ad
 * count, shows the shared interstitial before the screen is filled. Then it deserializes the APN
 * and adds one text row per field to ll_details through addField. The edit action raises the same
 * static count in the same capped way as MainActivity.openScreen, wraps the APN in a one-item list
 * and starts AddApn with it. Showing an ad resets the shared count through MainActivity.setZero.
 */
package com.zalvaro.apn.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.model.APN;

import java.util.ArrayList;

/**
 * Shows every field of the APN passed under "apn", titled with "intnames". Its edit action opens
 * AddApn in update mode with this APN.
 */
public class MoreDetail extends AppCompatActivity {
    private APN apn;
    private int counter;
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // With no extra the value is 0, which never equals the per-ad count, so no ad is tried.
        counter = getIntent().getIntExtra("clickCounts", 0);
        showInterstitialAds();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("intnames"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "More detail", "Screen");

        // The launching screen must supply "apn"; every addField call below dereferences it.
        apn = (APN) getIntent().getSerializableExtra("apn");
        LinearLayout details = findViewById(R.id.ll_details);
        addField(details, R.string.country, apn.getCountry());
        addField(details, R.string.carr_name, apn.getName());
        addField(details, R.string.apn_type, apn.getType());
        addField(details, R.string.apn, apn.getApn());
        addField(details, R.string.acc_name, apn.getAccountname());
        addField(details, R.string.proxy, apn.getProxy());
        addField(details, R.string.port, apn.getPort());
        addField(details, R.string.proxy_uname, apn.getUsername());
        addField(details, R.string.proxy_pass, apn.getPassword());
        addField(details, R.string.server, apn.getServer());
        addField(details, R.string.mmsc, apn.getMmsc());
        addField(details, R.string.mms_poxy, apn.getMmsproxy());
        addField(details, R.string.mms_port, apn.getMmsport());
        addField(details, R.string.mcc, apn.getMcc());
        addField(details, R.string.mnc, apn.getMnc());
        addField(details, R.string.auth_type, apn.getAuthtype());
        addField(details, R.string.apntype, apn.getApntype());
        addField(details, R.string.apn_protocol, apn.getProtocol());
        addField(details, R.string.bearer, apn.getBearer());
        addField(details, R.string.comments, apn.getComments());
    }

    /**
     * Each row reads the label text, then ": ", then the value. A null value becomes an empty
     * string, so the row ends in ": " instead of printing "null".
     */
    private void addField(LinearLayout details, int label, String value) {
        // Inflated with the parent for layout parameters but not attached, because addView
        // attaches it below; the cast needs item_detail's root to be a TextView.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_detail, details, false);
        row.setText(getString(label) + ": " + (value == null ? "" : value));
        details.addView(row);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_edit:
                // Same cap as MainActivity.openScreen: the count only grows while it is below the
                // per-ad count.
                if (MainActivity.getClick() != MainActivity.getClickPerAds()) {
                    MainActivity.countClick();
                }
                // AddApn is handed a list under "particular_country", so the single APN is
                // wrapped; this works because APN is Parcelable.
                ArrayList<APN> particularCountry = new ArrayList<>();
                particularCountry.add(apn);
                Intent intent = new Intent(this, AddApn.class);
                intent.putExtra("update_apn", "update_apn");
                intent.putParcelableArrayListExtra("particular_country", particularCountry);
                // Passes the count after the increment, so AddApn can apply the same per-ad check.
                intent.putExtra("clickCounts", MainActivity.getClick());
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showInterstitialAds() {
        // Any exception from showing or loading the ad is caught and only printed, so onCreate
        // still goes on to build the screen.
        try {
            // The shared interstitial is shown when the count handed over reaches the per-ad count;
            // when none is loaded yet, one is requested for a later turn.
            if (counter == MainActivity.getClickPerAds()) {
                if (MainActivity.mInterstitialAd != null) {
                    MainActivity.mInterstitialAd.show(this);
                    // The shared count is reset, not the local copy, so the next four clicks on
                    // any screen count toward the next ad.
                    MainActivity.setZero();
                } else {
                    // The shared count stays capped at the per-ad count here, so the next screen
                    // opened receives it again and retries the show.
                    MainActivity.adLoadRequast(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
