/*
 * Shows the APN rows whose favorite column holds the text 'true' as a vertical list, or a "not
 * found" label when there are none. onCreate sets up the toolbar, analytics, list view and banner,
 * opens a writable database, then getDataFromDB reads the matching rows into APN models and
 * loadRecycler hands them to an InternetTypeAdapter. The public methods updateFavorite and
 * changeActivity depend on mDb and preferenceManager, both assigned in onCreate, so they only work
 * after onCreate has run. On entry an interstitial may be shown, decided by the click count passed
 * in by the launching screen and shared static state on MainActivity.
 */
package com.zalvaro.apn.setting.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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

public class Favourite extends AppCompatActivity {

    //    region Private Member Variable(s)
    private RecyclerView mRlFavList;
    /**
     * Shown in place of the list whenever the favourites query returns no rows.
     */
    TextView resultNotFoundView;
    /**
     * Rebuilt from scratch on each getDataFromDB call; never appended to across calls.
     */
    private ArrayList<APN> listFav;
    private AdView mAdView;
    private String currentLanguage;
    private Configuration configuration;
    private AdRequest adRequest;
    private FrameLayout adContainarView;
    private InterstitialAd mInterstitialAd;
    /**
     * counter holds the "clickCounts" extra (0 when absent) and is compared with MainActivity's
     * threshold in showInterstitialAds.
     */
    private int clickPerAds = 4, counter;
    //endregion

    //region Public Member Variable(s)
    public FirebaseAnalytics mFirebaseAnalytics;
    public DatabaseHelper mDBHelper;
    /**
     * Opened once in onCreate and shared by the favourites query and updateFavorite; closed
     * indirectly through mDBHelper.close() in onDestroy.
     */
    public SQLiteDatabase mDb;
    /**
     * Persists the ads threshold and the click counter that changeActivity reads and updates
     * across launches.
     */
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
        setContentView(R.layout.activity_favourite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_activity_favourite);

        clickPerAds = MainActivity.getClickPerAds();
        // Must be read before showInterstitialAds, which compares it with the click threshold.
        counter = getIntent().getIntExtra("clickCounts", 0);

        showInterstitialAds();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        preferenceManager = new SharedPreferenceManager(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Favourite list", "Screen");

        resultNotFoundView = findViewById(R.id.tvResultNotFound);
        adContainarView = findViewById(R.id.ad_view_fav);

        mRlFavList = findViewById(R.id.rl_fav);
        // The row count changes only when a new adapter is set, so a fixed-size list saves layout
        // passes.
        mRlFavList.setHasFixedSize(true);
        mRlFavList.setNestedScrollingEnabled(false);
        mRlFavList.setFocusable(false);

        mRlFavList.setItemViewCacheSize(20);
        mRlFavList.setDrawingCacheEnabled(true);
        mRlFavList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRlFavList.setLayoutManager(linearLayoutManager);

        mDBHelper = new DatabaseHelper(this);

        loadAds();


        try {
            // Opened before getDataFromDB, which uses mDb directly.
            mDb = mDBHelper.getWritableDatabase();

        } catch (SQLException mSQLException) {
            // Rethrowing lets a failed open end onCreate instead of leaving mDb null for the query
            // that follows.
            throw mSQLException;
        }


        // Rows are loaded only here, not in onResume, so favourites changed on another screen
        // appear only when this activity is created again.
        getDataFromDB();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mDBHelper.close();
        super.onDestroy();
    }

    /**
     * Writes the favorite text for the row whose id matches and returns the number of rows
     * updated, so 0 means no row had that id.
     */
    public long updateFavorite(String id, String isFav) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("favorite", isFav);

        return mDb.update("APN", values, "id = ?", new String[]{String.valueOf(id)});
    }
    //endregion

    //region Private Supportive Method(s)
    private void getDataFromDB() {
        APN model;
        // Only rows whose favorite column is exactly the lowercase text 'true' match.
        String query = "select * from apn where favorite = 'true' ";
        listFav = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(query, null);
        // On an empty result moveToFirst returns false, the list stays empty and loadRecycler
        // shows the not-found label.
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
                model.setApntype(cursor.getString(cursor.getColumnIndex("apntype")));
                model.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                model.setBearer(cursor.getString(cursor.getColumnIndex("bearer")));
                // The database column is named apnprotocol, while the model setter is setProtocol.
                model.setProtocol(cursor.getString(cursor.getColumnIndex("apnprotocol")));
                listFav.add(model);

            }
            while (cursor.moveToNext());
        }
        // The cursor is closed before the views are updated, because every value has already been
        // copied into listFav.
        cursor.close();
        loadRecycler();

    }

    private void loadAds() {
        // Without a connection no AdView is created and the container keeps the visibility set in
        // the layout.
        if (Constant.isNetworkAvailable(Favourite.this)) {
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getString(R.string.banner_ads_id));
            adContainarView.addView(mAdView);
            loadBanner();
            adContainarView.setVisibility(View.VISIBLE);
        }
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        getAdSize();
        // The width is MATCH_PARENT and the height is a fixed 80, independent of the screen
        // metrics.
        mAdView.setAdSize(new AdSize(AdView.LayoutParams.MATCH_PARENT, 80));
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, for example 1080 px at density 2.75 gives
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depends on your orientation (landscape or portrait).
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadRecycler() {
        if (listFav != null && listFav.size() > 0) {
            mRlFavList.setVisibility(View.VISIBLE);
            resultNotFoundView.setVisibility(View.GONE);
            InternetTypeAdapter internetTypeAdapter = new InternetTypeAdapter(Favourite.this, listFav);
            mRlFavList.setAdapter(internetTypeAdapter);
        } else {
            mRlFavList.setVisibility(View.GONE);
            // bringToFront draws the label above any sibling views that overlap it in the same
            // parent.
            resultNotFoundView.bringToFront();
            resultNotFoundView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Keeps a persisted click counter against a stored threshold, which is initialised through
     * setAdsCounter when it reads 0. While the counter is below the threshold it is incremented
     * and the detail screen opens with status false. Once it reaches the threshold, for example 3
     * after taps 0→1→2→3, every later tap goes to status true and the counter is neither
     * incremented nor reset here.
     */
    public void changeActivity(APN apn, String intnames) {

        int counter;

        counter = preferenceManager.getAdsCounter();

        if (counter == 0) {
            preferenceManager.setAdsCounter();
            counter = preferenceManager.getAdsCounter();
        }

        int click = preferenceManager.getCounter();

        if (click == 0 || click < counter) {

            click++;

            preferenceManager.setCounter(click);

            changeActivityLogic(false, apn, intnames);

        } else {

            changeActivityLogic(true, apn, intnames);

        }
    }

    /**
     * Logs a "Click" analytics event, then sends the APN as a serializable extra together with
     * intnames to MoreDetail. status only decides whether the network check runs; the activity is
     * started either way.
     */
    public void changeActivityLogic(boolean status, APN apn, String intnames) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CLICK", "Favourite page");
        mFirebaseAnalytics.logEvent("Click", bundle);
        Intent intent = new Intent(this, MoreDetail.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("apn", apn);
        intent.putExtras(mBundle);
        intent.putExtra("intnames", intnames);

        if (status) {
            Constant.isNetworkAvailable(Favourite.this);
        }

        startActivity(intent);

    }

    /**
     * When the incoming counter equals MainActivity's threshold, shows the shared interstitial and
     * calls MainActivity.setZero, or requests a load if none is ready. Separately, it asks for a
     * load whenever MainActivity.adRequest is non-null. Exceptions are printed and swallowed, so
     * ad problems never stop onCreate.
     */
    private void showInterstitialAds() {
        try {

            if (counter == MainActivity.getClickPerAds()) {
                InterstitialAd mInterstitialAd = MainActivity.mInterstitialAd;
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Favourite.this);
                    MainActivity.setZero();
                } else {
                    MainActivity.adLoadRequast(Favourite.this);
                }
            }
            if (MainActivity.adRequest != null) {
                MainActivity.adLoadRequast(Favourite.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
//endregion

}
