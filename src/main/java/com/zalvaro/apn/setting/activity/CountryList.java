/*
 * Lists every country that has APN entries, with its entry count and a flag, and lets the user
 * filter by name, open a country's InternetList, or open Favourite. onCreate reads the incoming
 * click count, may show MainActivity's shared interstitial, and picks ITEM_PER_AD from the screen
 * height. It then opens the database through DatabaseHelper and starts LongOperation.
 * LongOperation loads flag bitmaps from assets and queries the APN table off the main thread, then
 * on the main thread wraps the rows in a CountryAdapter. Click counters kept here, in
 * MainActivity's static state and in SharedPreferenceManager decide when an ad is due. The banner
 * AdView is paused, resumed and destroyed along with the activity.
 */
package com.zalvaro.apn.setting.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.adapter.CountryAdapter;
import com.zalvaro.apn.setting.business.SharedPreferenceManager;
import com.zalvaro.apn.setting.dal.DatabaseHelper;
import com.zalvaro.apn.setting.model.APN;
import com.zalvaro.apn.setting.util.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CountryList extends AppCompatActivity {
    private String currentLanguage;
    private RecyclerView mRlCatList;
    SharedPreferenceManager sharedPreferenceManager;
    private ProgressBar mProgressBar;
    public FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd mInterstitialAd;
    private Configuration configuration;
    public AdView adView;
    private AdRequest adRequest;
    /**
     * Static, so the value chosen from the screen height in onCreate is shared with any class that
     * reads CountryList.ITEM_PER_AD.
     */
    public static int ITEM_PER_AD = 13;
    /**
     * Starts from the "clickCounts" intent extra, or 0 if it is absent.
     * changeActivityLogic(boolean) moves it toward clickPerAds and resets it to 0 once it reaches
     * that value.
     */
    private int counter;
    private ArrayList<String> flagStrList;
    private ArrayList<Bitmap> flagImgList;
    private CountryAdapter apnListAdapter;
    ArrayList<APN> apnList;
    public AdView mAdView;


    public DatabaseHelper mDBHelper;
    public SQLiteDatabase mDb;
    private int mCounter = 0;
    /**
     * onCreate replaces this default with MainActivity.getClickPerAds.
     */
    private int clickPerAds = 4;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apn_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_apn_list);
        counter = getIntent().getIntExtra("clickCounts", 0);
        clickPerAds = MainActivity.getClickPerAds();
        // Runs before this activity's own interstitial load below, so it can only show the ad
        // MainActivity already holds.
        showInterstitialAds();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Country List", "Screen");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Height in pixels picks the value: for example, 1920 px is not below 1450 but is below
        // 2350, so ITEM_PER_AD becomes 15.
        if (height < 1450) {
            ITEM_PER_AD = 12;
        } else if (height < 2350) {
            ITEM_PER_AD = 15;
        } else {
            ITEM_PER_AD = 17;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sharedPreferenceManager = new SharedPreferenceManager(getApplicationContext());
        mAdView = findViewById(R.id.ad_view_country);
        adContainerView = findViewById(R.id.frame_adview_container);
        adRequest = new AdRequest.Builder().build();
        // Asynchronous load. The callback keeps the ready ad in mInterstitialAd and sets it to
        // null on failure, and the content callbacks only pass events to the base class.
        InterstitialAd.load(this,getResources().getString(R.string.intertitial_app_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

        mProgressBar = findViewById(R.id.progrssbar);

        mRlCatList = findViewById(R.id.rl_apn_list);
        mRlCatList.setHasFixedSize(true);
        mRlCatList.setNestedScrollingEnabled(false);
        mRlCatList.setFocusable(false);
        mRlCatList.setItemViewCacheSize(20);
        mRlCatList.setDrawingCacheEnabled(true);
        mRlCatList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRlCatList.setLayoutManager(llm);
        apnList = new ArrayList<>();
        mDBHelper = new DatabaseHelper(this);
        try {
            // An SQLException is rethrown unchanged, so a database that cannot be opened ends
            // onCreate. mDb must be set before LongOperation starts, because the background query
            // reads it.
            mDb = mDBHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        // doInBackground ignores the string argument.
        new LongOperation().execute("");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search_menu);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterList(s);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.favourite:
                // Favourite click counters persist in SharedPreferenceManager. An ads counter of 0
                // counts as unset and is initialised once through setAdsCounter before it is
                // compared.
                int adCounter = sharedPreferenceManager.getAdsCounter();
                if (adCounter == 0) {
                    sharedPreferenceManager.setAdsCounter();
                    adCounter = sharedPreferenceManager.getAdsCounter();
                }
                int clickCount = sharedPreferenceManager.getCounter();
                // Below the threshold the stored count rises by one and Favourite opens with
                // adCalled false: with adCounter 3, counts 0, 1 and 2 become 1, 2 and 3. At or
                // above it, the count restarts at 1, setAdsCounter runs again, and adCalled is
                // true.
                if (clickCount == 0 || clickCount < adCounter) {
                    sharedPreferenceManager.setCounter(clickCount + 1);
                    changeActivityLogic(false);
                } else {
                    sharedPreferenceManager.setCounter(1);
                    sharedPreferenceManager.setAdsCounter();
                    changeActivityLogic(true);
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        @SuppressLint("Range")
        @Override
        protected String doInBackground(String... params) {
            // Returns one row per country in APN, left-joined to countries for its code. A country
            // with no match in countries gets a null code, which then finds no flag.
            Cursor cur = mDb.rawQuery("SELECT a.favorite,a.country,a.name,a.type,c.countryname,c.code FROM APN a LEFT JOIN countries c ON c.countryname = a.country GROUP BY a.country", null);
            // Called here on the background thread, so flagStrList and flagImgList are filled
            // before any row is matched against them.
            loadFlags();
            if (cur.moveToFirst()) {
                do {
                    String q = null;
                    String country = cur.getString(cur.getColumnIndex("country"));
                    // For the single country named in this check, the count query is skipped and
                    // its count is reported as "0".
                    if (!country.equalsIgnoreCase("C\u00f4te d'Ivoire")) {
                        // Grouping by name yields one row per distinct APN name. The cursor's row
                        // count, not its count_name column, is therefore the number of distinct
                        // names for the country.
                        q = " SELECT COUNT(name) AS count_name FROM APN  where country = ? GROUP BY name";
                    }
                    Cursor countCursor = null;
                    if (q != null) {
                        countCursor = mDb.rawQuery(q, new String[]{country});
                    }
                    APN apn = new APN();
                    apn.setCountry(cur.getString(cur.getColumnIndex("country")));
                    // The name field carries that count as text, not an APN name.
                    apn.setName(countCursor == null ? "0" : String.valueOf(countCursor.getCount()));
                    apn.setType(cur.getString(cur.getColumnIndex("type")));
                    apn.setCountryCode(cur.getString(cur.getColumnIndex("code")));
                    apn.setFav(cur.getString(cur.getColumnIndex("favorite")));
                    // The country code is looked up among the flag file names. Each index in
                    // flagStrList points to the bitmap at the same index in flagImgList.
                    int pos = flagStrList.indexOf(cur.getString(cur.getColumnIndex("code")));
                    if (pos == -1) {
                        // no flag image for this country code
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_placeholder);
                        apn.setImg(bitmap);
                    } else {
                        apn.setImg(flagImgList.get(pos));
                    }
                    apnList.add(apn);

                    if (countCursor != null) {
                        countCursor.close();
                    }

                } while (cur.moveToNext());
            }
            cur.close();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressBar.setVisibility(View.GONE);
            // Runs on the main thread. With no rows only a toast appears and no adapter is built,
            // so search stays inert.
            if (apnList != null && apnList.size() > 0) {
                apnListAdapter = new CountryAdapter(CountryList.this, apnList);
                mRlCatList.setAdapter(apnListAdapter);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.country_list_empty), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    void loadFlags() {
        flagStrList = new ArrayList<>();
        flagImgList = new ArrayList<>();
        AssetManager assetManager = getAssets();
        String[] files = new String[0];
        try {
            // Lists only the entries directly under the "img" asset folder. On IOException, files
            // stays the empty array and the not-found toast is shown.
            files = assetManager.list("img");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                Bitmap bmp;
                InputStream istr;
                try {
                    // The pattern is a regular expression, so the dot matches any character.
                    // "de.png" becomes "de", the key compared with country codes.
                    String str = files[i].replaceAll(".png", "");
                    flagStrList.add(str);
                    istr = assetManager.open("img/" + files[i]);
                    bmp = BitmapFactory.decodeStream(istr);
                    // Each stream is closed right after decoding, so only the bitmaps stay in
                    // memory.
                    istr.close();
                    flagImgList.add(bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A toast needs a Looper, which this background thread lacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "This county flag is not found", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void changeActivityLogic(int position, boolean adCalled, String country) {
        // MainActivity's static click count rises by one per call until it equals getClickPerAds,
        // then stays there. The resulting value goes to InternetList as "clickCounts".
        if (MainActivity.getClick() != MainActivity.getClickPerAds()) {
            MainActivity.countClick();
        }
        Intent intent = new Intent(this, InternetList.class);
        intent.putExtra("country", country);
        intent.putExtra("clickCounts", MainActivity.getClick());
        if (adCalled) {
            Constant.isNetworkAvailable(this);
        }
        startActivity(intent);
        if (mCounter == clickPerAds) {
            mCounter = 0;
        }
    }

    private void changeActivityLogic(boolean adCalled) {
        // Same scheme for Favourite, using this screen's counter: with clickPerAds 4 and counter
        // 3, the counter becomes 4 and is sent as "clickCounts", then drops to 0 after the
        // activity starts.
        if (counter != clickPerAds) {
            counter++;
        }
        Intent intent = new Intent(CountryList.this, Favourite.class);
        intent.putExtra("clickCounts", counter);
        if (adCalled) {
            Constant.isNetworkAvailable(this);
        }
        startActivity(intent);
        if (counter == clickPerAds) {
            counter = 0;
        }
    }

    /**
     * Case-insensitive substring match on the country name. An empty query matches every country.
     * When nothing matches, the current list stays and a toast is shown. Until the background load
     * has built the adapter, typing does nothing.
     */
    private void filterList(String text) {
        if (apnListAdapter == null) {
            return;
        }
        ArrayList<APN> filterList = new ArrayList<>();
        for (APN apn : apnList) {
            if (apn.getCountry().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(apn);
            }
        }
        if (filterList.isEmpty()) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        } else {
            // Only the adapter gets the subset. apnList stays the full list, so each later query
            // filters all countries again.
            apnListAdapter.setFilterAdapter(filterList);
        }
    }

    /**
     * Logs a "Click" event with KEY_CLICK "Internet page" to Firebase Analytics, then opens
     * InternetList for the given country without an ad; pos is passed on unchanged.
     */
    public void changeActivity(int pos, String country) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CLICK", "Internet page");
        mFirebaseAnalytics.logEvent("Click", bundle);
        changeActivityLogic(pos, false, country);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // Banner.
    public void loadBanner() {
        // Removing the old views first means repeated calls leave a single AdView in the
        // container.
        if (Constant.isNetworkAvailable(this)) {
            adContainerView.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads_id));
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // FULL_WIDTH fills the container width, and the height is fixed at 70 dp.
            AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);
            adView.setAdSize(adSize);
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
    }

    //Interstitial Ads
    private void showInterstitialAds() {
        try {
            // MainActivity's static interstitial is shown only when the incoming counter equals
            // the threshold, and MainActivity.setZero then resets the shared count. Any exception
            // is caught and printed, so the screen still opens.
            if (counter == MainActivity.getClickPerAds()) {
                if (MainActivity.mInterstitialAd != null) {
                    MainActivity.mInterstitialAd.show(CountryList.this);
                    MainActivity.setZero();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Only loadBanner assigns adView, so these lifecycle calls take effect only after a banner
        // has been created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

}
