/*
 * Lists the APNs stored for one country, received as the "country" extra, with a search box that
 * filters the list and a toolbar action for adding an APN. onCreate sets up the views, the banner
 * and a writable database, but the rows are read in onResume, so the list is rebuilt every time
 * the screen returns to the front, such as after AddApn closes. Taps lead to MoreDetail or AddApn
 * and raise a shared click counter on MainActivity, which is passed on as "clickCounts" so the
 * next screen can compare it with MainActivity.getClickPerAds when deciding on an interstitial.
 * Search reaches the list only after a non-empty query result has created the adapter.
 */
package com.zalvaro.apn.setting.activity;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.adapter.InternetTypeAdapter;
import com.zalvaro.apn.setting.business.SharedPreferenceManager;
import com.zalvaro.apn.setting.dal.DatabaseHelper;
import com.zalvaro.apn.setting.model.APN;
import com.zalvaro.apn.setting.util.Constant;

import java.util.ArrayList;
import java.util.Locale;

public class InternetList extends AppCompatActivity {


    //region Private Member Variable(s)
    private ArrayList<APN> listOfInternetList;
    private RecyclerView mRlInternetList;
    private AdView mAdView;
    private String currentLanguage;
    private Configuration configuration;
    private AdRequest adRequest;
    private FrameLayout adContainer;
    /**
     * counter holds the "clickCounts" extra (0 when absent); it is read by showInterstitialAds and
     * reset in changeAddActivity once it equals clickPerAds.
     */
    private int clickPerAds = 4, counter, myCount = 0;
    /**
     * Stays null until getDataFromDB finds at least one row, and until then search text is
     * ignored.
     */
    InternetTypeAdapter adapter;
    //endregion

    //region Public Member Variable(s)
    public FirebaseAnalytics mFirebaseAnalytics;
    public DatabaseHelper mDBHelper;
    public SQLiteDatabase mDb;
    /**
     * Read from the intent in onCreate and used for the toolbar title, the onResume query and the
     * extra passed to AddApn.
     */
    String country;
    SharedPreferenceManager preferenceManager;
    //endregion

    //region Override Method(s)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_country_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Read before showInterstitialAds, which compares it with the threshold. clickPerAds is
        // assigned afterwards because that method does not use it.
        counter = getIntent().getIntExtra("clickCounts", 0);

        showInterstitialAds();

        clickPerAds = MainActivity.getClickPerAds();

        preferenceManager = new SharedPreferenceManager(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Internet list", "Screen");

        adContainer = findViewById(R.id.ad_view_internet);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRlInternetList = findViewById(R.id.rl_country_wise_list);
        mRlInternetList.setHasFixedSize(true);
        mRlInternetList.setNestedScrollingEnabled(false);
        mRlInternetList.setFocusable(false);

        mRlInternetList.setItemViewCacheSize(20);
        mRlInternetList.setDrawingCacheEnabled(true);
        mRlInternetList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRlInternetList.setLayoutManager(linearLayoutManager);

        // Needs adContainer, which is found above, to host the AdView.
        loadBanner();

        mDBHelper = new DatabaseHelper(this);
        try {

            mDb = mDBHelper.getWritableDatabase();

        } catch (SQLException mSQLException) {
            // Rethrowing ends onCreate if the database cannot be opened, so onResume never queries
            // a null mDb.
            throw mSQLException;
        }

        if (getIntent() != null) {
            country = getIntent().getStringExtra("country");

            // An empty country name shows a toast and keeps the default title, and the onResume
            // query then looks for an empty country.
            if (!country.isEmpty()) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(country);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Country is not found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_apn, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Get the SearchView and set the searchable configuration
        MenuItem searchItem = menu.findItem(R.id.search_menu);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Assumes current activity is the searchable activity
        if (searchManager != null) {
            // Searchable configuration is attached only when the system search service is
            // available. The text listener below is attached in either case.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, because filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (listOfInternetList != null && adapter != null) {
                    // The query is lowercased with the default locale before filtering, and this
                    // runs on every keystroke.
                    adapter.filter(newText.toLowerCase(Locale.getDefault()));
                }

                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The banner exists only if loadBanner found a connection, so it is checked for null
        // before being destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mDBHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            // The add action opens AddApn for the current country.
            case R.id.action_add: {
                addActivity();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        try {
            // The list is requeried on every resume. Any exception is printed and the current
            // adapter stays in place.
            getDataFromDB(country);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    private void addActivity() {

        // Makes sure the stored ads threshold is initialised, through setAdsCounter when it reads
        // 0, before the add screen is opened.
        int counter;

        counter = preferenceManager.getAdsCounter();

        if (counter == 0) {
            preferenceManager.setAdsCounter();
            counter = preferenceManager.getAdsCounter();
        }

        changeAddActivity(false);
    }

    private void changeAddActivity(boolean status) {

        // The shared click count is raised only while it differs from the threshold, so it stops
        // there. With a threshold of 4, a count of 3 becomes 4 and then stays at 4 until something
        // resets it.
        if (MainActivity.getClick() != MainActivity.getClickPerAds()){
            MainActivity.countClick();
        }
        Intent i = new Intent(this, AddApn.class);

        i.putExtra("add_apn", "add_apn");
        i.putExtra("country", country);
        // The next screen compares this count with the threshold to decide whether to show an
        // interstitial.
        i.putExtra("clickCounts", MainActivity.getClick());

        if (status) {
            Constant.isNetworkAvailable(InternetList.this);
        }

        startActivity(i);

        // This refers to the counter field, not the local in addActivity; the field is set back to
        // 0 once it equals clickPerAds.
        if (counter == clickPerAds) {
            counter = 0;
        }
    }

    //region Private Supportive Method(s)
    private void getDataFromDB(String country) {
        // The GROUP BY merges rows that share a case-insensitive name together with the same
        // country, apn, username, password and server, so "Vodafone" and "vodafone" with otherwise
        // equal settings appear once. HAVING then keeps only the requested country. SQLite takes
        // the other columns, id included, from one row of each group.
        String query = "select * from apn GROUP BY LOWER(name),country,apn,username,password,server having country = ?";
        listOfInternetList = new ArrayList<>();
        APN model;
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(country)});
        if (cursor.moveToFirst()) {
            do {
                model = new APN();
                model.setId(cursor.getString(cursor.getColumnIndex("id")));
                model.setFav(cursor.getString(cursor.getColumnIndex("favorite")));
                model.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setType(cursor.getString(cursor.getColumnIndex("type")));
                model.setApn(cursor.getString(cursor.getColumnIndex("apn")));
                model.setAccountname(cursor.getString(cursor.getColumnIndex("accountname")));
                model.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                model.setServer(cursor.getString(cursor.getColumnIndex("server")));
                model.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                model.setProxy(cursor.getString(cursor.getColumnIndex("proxy")));
                model.setPort(cursor.getString(cursor.getColumnIndex("port")));
                model.setMmsc(cursor.getString(cursor.getColumnIndex("mmsc")));
                model.setMmsproxy(cursor.getString(cursor.getColumnIndex("mmsproxy")));
                model.setMmsport(cursor.getString(cursor.getColumnIndex("mmsport")));
                model.setMcc(cursor.getString(cursor.getColumnIndex("mcc")));
                model.setMnc(cursor.getString(cursor.getColumnIndex("mnc")));
                model.setAuthtype(cursor.getString(cursor.getColumnIndex("authtype")));
                model.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                model.setApntype(cursor.getString(cursor.getColumnIndex("apntype")));
                model.setBearer(cursor.getString(cursor.getColumnIndex("bearer")));
                model.setProtocol(cursor.getString(cursor.getColumnIndex("apnprotocol")));
                listOfInternetList.add(model);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        // On an empty result only a toast is shown, and any adapter from an earlier resume remains
        // attached.
        if (listOfInternetList != null && listOfInternetList.size() > 0) {

            adapter = new InternetTypeAdapter(InternetList.this, listOfInternetList);
            mRlInternetList.setAdapter(adapter);
        } else {
            Toast.makeText(getApplicationContext(), "Network list is empty.", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBanner() {
        if (Constant.isNetworkAvailable(InternetList.this)) {
            adContainer.setVisibility(View.VISIBLE);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner_ads_id));
            adContainer.addView(mAdView);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // The width is MATCH_PARENT and the height is a fixed 70.
            mAdView.setAdSize(new com.google.android.gms.ads.AdSize(AdView.LayoutParams.MATCH_PARENT, 70));
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Logs a "Click" analytics event, then opens the detail screen with status false.
     */
    public void changeActivity(APN apn, String intnames) {

        Bundle bundle = new Bundle();
        bundle.putString("KEY_CLICK", "More detail page");
        mFirebaseAnalytics.logEvent("Click", bundle);

        changeActivityLogic(false, apn, intnames);
    }

    /**
     * Raises the shared click count in the same capped way as changeAddActivity, then sends the
     * APN as a serializable extra with intnames and the current count to MoreDetail. status only
     * decides whether the network check runs before the start.
     */
    private void changeActivityLogic(boolean status, final APN apn, final String intnames) {
        if (MainActivity.getClick() != MainActivity.getClickPerAds()){
            MainActivity.countClick();
        }
        final Intent i = new Intent(this, MoreDetail.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("apn", apn);
        i.putExtras(mBundle);
        i.putExtra("intnames", intnames);
        i.putExtra("clickCounts", MainActivity.getClick());

        if (status) {
            Constant.isNetworkAvailable(InternetList.this);
        }

        startActivity(i);

        if (myCount == clickPerAds) {
            myCount = 0;
        }

    }

    /**
     * When the incoming count equals the threshold and a shared interstitial is loaded, shows it
     * and calls MainActivity.setZero. Otherwise it requests a load if MainActivity.adRequest is
     * non-null. Independently, a load is requested whenever no shared interstitial exists.
     * Exceptions are printed and swallowed, so onCreate continues.
     */
    private void showInterstitialAds() {
        try {

            if (counter == MainActivity.getClickPerAds()) {
                InterstitialAd mInterstitialAd = MainActivity.mInterstitialAd;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(InternetList.this);
                    MainActivity.setZero();
                }
            } else if (MainActivity.adRequest != null) {
                MainActivity.adLoadRequast(InternetList.this);
            }

            if (MainActivity.mInterstitialAd == null) {
                MainActivity.adLoadRequast(InternetList.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //endregion

    public long updateFavorite(String id, String isFav) {
        // Writes the favorite text for the row with the given id and returns the number of rows
        // updated, which is 0 when no row matches.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("favorite", isFav);

        return mDb.update("APN", values, "id = ?", new String[]{String.valueOf(id)});
    }

}
