/*
 * Collects an APN record from a form, stores it in the local SQLite APN table and, when a network
 * is available, uploads it with Retrofit, then writes the server's id back into the local row.
 * onCreate binds the views, opens the database, fills the country autocomplete from the stored
 * countries, and in update mode prefills the form from the first record passed in. The save menu
 * item runs validation, then insertData, then either APIcallSendData or an immediate clear of the
 * form. insertedApnId carries the new row's id from the insert to the network callback. The screen
 * also shows banner and interstitial ads and logs screen and click events to Firebase Analytics.
 */
package com.zalvaro.apn.setting.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.adapter.CustomerAdapter;
import com.zalvaro.apn.setting.dal.DatabaseHelper;
import com.zalvaro.apn.setting.model.APN;
import com.zalvaro.apn.setting.retro.ApiClient;
import com.zalvaro.apn.setting.retro.ApiInterface;
import com.zalvaro.apn.setting.util.ConnectionDetector;
import com.zalvaro.apn.setting.util.Constant;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity of add the APN object.
 */
public class AddApn extends AppCompatActivity {

    /**
     * Opened as a writable database in onCreate and shared by getCountry, insertData and the
     * network callback, so none of them may run before onCreate reaches the database step.
     */
    public SQLiteDatabase mDb;
    public DatabaseHelper mDBHelper;
    public FirebaseAnalytics mFirebaseAnalytics;
    public Configuration configuration;
    /**
     * Filled only in update mode from the "particular_country" extra; only element 0 is read, to
     * prefill the form.
     */
    ArrayList<APN> particularCountries;
    ProgressBar progressBar;
    RelativeLayout apnProgressLayout;
    /**
     * Holds the "add_apn" extra when that is non-empty, otherwise the "update_apn" extra; the
     * prefill at the end of onCreate runs only when this equals the text "update_apn".
     */
    String apnAction;
    /**
     * Row id returned by the last insertData call, or -1 when SQLite rejected the insert; the
     * upload callback uses it to find the row that gets the server key.
     */
    long insertedApnId;
    /**
     * UI reference
     */
    private EditText mEtAccountName, mEtName, mEtApn, mEtProxy, mEtPort, mEtUsername, mEtPassword;
    private EditText mEtServer, mEtMmsc, mEtMmsProxy, mEtMmsPort, mEtMcc, mEtMnc, mEtAuthType, mEtApnType;
    private EditText mEtEnable, mEtBearer, mEtComments, mEtProtocol, mEtType;
    private TextInputLayout mTilName, mTilApn, mTilAccountName, mTilType;
    private TextInputLayout mTilProxy, mTilPort, mTilUsername, mTilPassword, mTilServer;
    private TextInputLayout mTilMmsc, mTilMmsPort, mTilMcc, mTilMnc, mTilAuthType, mTilApnType;
    private TextInputLayout mTilApnEnable, mTilBearer, mTilComments, mTilProtocol, mTilCountry;
    private TextInputLayout mTilMmsProxy;
    AutoCompleteTextView countryInput;
    private MenuItem saveData;
    private String currentLanguage;
    /**
     * The default of 4 is replaced in onCreate by MainActivity.getClickPerAds();
     * showInterstitialAds compares counter with that method directly, not with this field.
     */
    private int clickPerAds = 4;
    /**
     * Taken from the "clickCounts" extra in onCreate, 0 when the extra is absent.
     */
    private int counter;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Seeded from the "country" extra and read again from countryInput each time that field's
     * focus changes.
     */
    String countryName;


    /**
     * send apn to server
     */
    private void APIcallSendData() {

        // Any exception while building or enqueuing the call is caught here with no further
        // action.
        try {
            ApiInterface apiService = ApiClient.addApn().create(ApiInterface.class);

            // Each argument is the trimmed text of a form field read at this moment, so the form
            // must not be cleared before this call is built.
            Call<ResponseBody> call = apiService.savePost(countryInput.getText().toString().trim(),
                    mEtName.getText().toString().trim(), mEtType.getText().toString().trim(),
                    mEtAccountName.getText().toString().trim(), mEtApn.getText().toString().trim(),
                    mEtProxy.getText().toString().trim(), mEtPort.getText().toString().trim(),
                    mEtUsername.getText().toString().trim(), mEtPassword.getText().toString().trim(),
                    mEtServer.getText().toString().trim(), mEtMmsc.getText().toString().trim(),
                    mEtMmsProxy.getText().toString().trim(), mEtMmsPort.getText().toString().trim(),
                    mEtMcc.getText().toString().trim(), mEtMnc.getText().toString().trim(),
                    mEtAuthType.getText().toString().trim(), mEtProtocol.getText().toString().trim(),
                    mEtEnable.getText().toString().trim(), mEtBearer.getText().toString().trim(),
                    mEtComments.getText().toString().trim());
            // enqueue returns at once; the reply comes later to onResponse or onFailure, and until
            // then the overlay and the disabled save item set by onOptionsItemSelected stay in
            // place.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Restores the form after any response. Save becomes usable
                                // again and the overlay stops catching touches.
                                apnProgressLayout.setClickable(false);
                                progressBar.setVisibility(View.GONE);
                                saveData.setEnabled(true);
                            }
                        });
                        // Retrofit gives a null body for unsuccessful replies; then parsing is
                        // skipped, the form keeps its text and the row keeps isadduser "true".
                        if (response.body() != null) {
                            // string() reads the whole body, which can be consumed only once, so
                            // it is kept in responseData before parsing.
                            String responseData = response.body().string();
                            JSONObject jsonObjectResponse = new JSONObject(responseData);
                            // The value is not used, but getString throws when "success" is
                            // missing, which sends control to the catch block before the row is
                            // touched.
                            jsonObjectResponse.getString("success");
                            String idString = jsonObjectResponse.getString("id");

                            clearField();
                            //update isadduser
                            ContentValues values = new ContentValues();
                            // serverkey links the local row to the server's id, and isadduser
                            // "false" marks it as uploaded.
                            values.put("serverkey", idString);
                            values.put("isadduser", "false");

                            // The where clause is built from the numeric id, e.g. with
                            // insertedApnId 7 it reads "id = 7" and updates only that row; with -1
                            // it matches no row that insert created.
                            mDb.update("APN", values, "id = " + insertedApnId, null);

                        }
                    } catch (Exception e) {
                        // On a parse or database failure, the form is still cleared; the try block
                        // has already restored it. The local row is left as inserted, with
                        // isadduser "true" and no serverkey.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearField();

                            }
                        });

                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same restore as the response path, so the save item works again
                            // after a network failure; the local row stays with isadduser "true"
                            // and no serverkey.
                            apnProgressLayout.setClickable(false);

                            progressBar.setVisibility(View.GONE);
                            saveData.setEnabled(true);
                        }
                    });

                    clearField();

                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * this method used for clear all fields after add apn.
     */
    private void clearField() {

        // Resets all 21 inputs, country included, but leaves hints and error states as they were.
        // It runs on the offline path and on most network outcomes; a reply with a null body
        // leaves the form filled.
        countryInput.setText("");
        mEtName.setText("");
        mEtType.setText("");
        mEtAccountName.setText("");
        mEtApn.setText("");
        mEtProxy.setText("");
        mEtPort.setText("");
        mEtUsername.setText("");
        mEtPassword.setText("");
        mEtServer.setText("");
        mEtMmsc.setText("");
        mEtMmsProxy.setText("");
        mEtMmsPort.setText("");
        mEtMcc.setText("");
        mEtMnc.setText("");
        mEtAuthType.setText("");
        mEtApnType.setText("");
        mEtProtocol.setText("");
        mEtEnable.setText("");
        mEtBearer.setText("");
        mEtComments.setText("");
    }


    /**
     * Returns one APN per distinct country value, with only the country set, for the autocomplete
     * adapter. An empty table gives an empty list, because moveToFirst then returns false and the
     * loop never runs.
     */
    private ArrayList<APN> getCountry() {

        ArrayList<APN> apnDataList = new ArrayList<APN>();
        Cursor cursor = mDb.rawQuery("SELECT country from apn group by country", null);
        if (cursor.moveToFirst()) {
            do {
                APN apnData = new APN();

                apnData.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                apnDataList.add(apnData);
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop, and the list holds plain copies of the strings, so
        // it stays usable afterwards.
        cursor.close();

        return apnDataList;
    }

    /**
     * Insert the Data in a SQLite Database Table
     */
    private void insertData(String country, String name, String apn, String type, String proxy, String port, String username, String password, String server, String mmsc, String mmsproxy, String mmsport,
                            String mcc, String mnc, String authType, String apnProtocol, String apnEnable, String bearer, String comments, String accountName) {

        // The keys must match the APN table's column names; every value is put as a String, port,
        // MCC and MNC included.
        ContentValues values = new ContentValues();
        values.put("country", country);
        values.put("name", name);
        values.put("apn", apn);
        values.put("type", type);
        values.put("accountname", accountName);
        values.put("proxy", proxy);
        values.put("port", port);
        values.put("username", username);
        values.put("password", password);
        values.put("server", server);
        values.put("mmsc", mmsc);
        values.put("mmsproxy", mmsproxy);
        values.put("mmsport", mmsport);
        values.put("mcc", mcc);
        values.put("mnc", mnc);
        values.put("authtype", authType);
        values.put("apnprotocol", apnProtocol);
        values.put("enabled", apnEnable);
        values.put("bearer", bearer);
        values.put("comments", comments);
        // Marks the row as added by the user and not yet uploaded; the upload callback sets it to
        // "false" once the server returns an id.
        values.put("isadduser", "true");

        // SQLiteDatabase.insert returns the new row id or -1 on failure, and this field is the
        // only link between the row and the later server update.
        insertedApnId = mDb.insert("APN", null, values);


    }

    /**
     * The keyboard is forced visible only when the view actually took focus; validation calls this
     * for each empty required field in turn.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The toolbar's Up button also comes here, from onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Show ads on top of this activity according to conditions
     */
    private void showInterstitialAds() {
        try {
            // The interstitial appears only when counter equals the limit exactly. With a limit of
            // 4, a clickCounts extra of 4 shows it, while 3 or 5 show nothing. When no ad is
            // loaded yet, one is requested instead.
            if (counter == MainActivity.getClickPerAds()) {

                if (MainActivity.mInterstitialAd != null) {
                    MainActivity.mInterstitialAd.show(this);
                } else {
                    MainActivity.adLoadRequast(this);
                }

            }

            // Runs whatever the counter is: a fresh ad is requested whenever
            // MainActivity.adRequest is set.
            if (MainActivity.adRequest != null) {
                MainActivity.adLoadRequast(this);
            }


        } catch (Exception e) {
            // Ad errors are only printed, so a failure here never stops onCreate.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_apn);

        // Read before showInterstitialAds runs, though that method asks MainActivity again rather
        // than using this field.
        clickPerAds = MainActivity.getClickPerAds();

        //CALL Admob Ads on click site in banner ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });


        //get clicking value from mainActivity
        counter = getIntent().getIntExtra("clickCounts", 0);

        //show interstitial ads on top of this activity conditionally with click calling
        showInterstitialAds();

        //set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar before getSupportActionBar returns it for the
        // title and the Up button.
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.title_activity_add_apn);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (getIntent() != null) {

            //check and get the action type
            apnAction = getIntent().getStringExtra("add_apn");
            countryName = getIntent().getStringExtra("country");

            // A non-empty "add_apn" extra selects add mode; otherwise apnAction and
            // particularCountries come from the update extras, and the analytics screen name
            // changes to match.
            if (!TextUtils.isEmpty(apnAction)) {

                //fire event for fire base analytics
                mFirebaseAnalytics.setCurrentScreen(this, "Add apn", "Screen");

            } else {
                apnAction = getIntent().getStringExtra("update_apn");
                // May be null when the extra is missing; it is read only when apnAction equals
                // "update_apn".
                particularCountries = getIntent().getParcelableArrayListExtra("particular_country");


                mFirebaseAnalytics.setCurrentScreen(this, "Update apn", "Screen");
            }


        }

        //get id and object of activity
        progressBar = findViewById(R.id.pb_add);
        // An overlay that is made clickable during the upload so touches do not reach the form
        // beneath it.
        apnProgressLayout=findViewById(R.id.rl_apn_pb);
        mEtAccountName = findViewById(R.id.et_account_name);
        mTilAccountName = findViewById(R.id.til_account_name);
        mEtName = findViewById(R.id.et_carrier);
        mTilName = findViewById(R.id.til_name);
        mEtApn = findViewById(R.id.et_apn);
        mTilApn = findViewById(R.id.til_apn);
        mEtProxy = findViewById(R.id.et_proxy);
        mTilProxy = findViewById(R.id.til_proxy);
        mEtPort = findViewById(R.id.et_port);
        mTilPort = findViewById(R.id.til_port);
        mEtType = findViewById(R.id.et_Type);
        mTilType = findViewById(R.id.til_Type);
        mEtUsername = findViewById(R.id.et_username);
        mTilUsername = findViewById(R.id.til_username);
        mEtPassword = findViewById(R.id.et_password);
        mTilPassword = findViewById(R.id.til_password);
        mEtServer = findViewById(R.id.et_server);
        mTilServer = findViewById(R.id.til_server);
        mEtMmsc = findViewById(R.id.et_mmsc);
        mTilMmsc = findViewById(R.id.til_mmsc);
        mEtMmsProxy = findViewById(R.id.et_mms_proxy);
        mTilMmsProxy = findViewById(R.id.til_mms_proxy);
        mEtMmsPort = findViewById(R.id.et_mms_port);
        mTilMmsPort = findViewById(R.id.til_mms_port);
        mEtMcc = findViewById(R.id.et_mcc);
        mTilMcc = findViewById(R.id.til_mcc);
        mEtMnc = findViewById(R.id.et_mnc);
        mTilMnc = findViewById(R.id.til_mnc);
        mEtAuthType = findViewById(R.id.et_auth_type);
        mTilAuthType = findViewById(R.id.til_auth_type);
        mEtApnType = findViewById(R.id.et_apn_type);
        mTilApnType = findViewById(R.id.til_apn_type);
        mEtEnable = findViewById(R.id.et_apn_enable);
        mTilApnEnable = findViewById(R.id.til_apn_enable);
        mEtBearer = findViewById(R.id.et_bearer);
        mTilBearer = findViewById(R.id.til_bearer);
        mEtComments = findViewById(R.id.et_comments);
        mTilComments = findViewById(R.id.til_commnets);
        mEtProtocol = findViewById(R.id.et_apn_protocol);
        mTilProtocol = findViewById(R.id.til_apn_protocol);
        mTilCountry = findViewById(R.id.til_country);
        countryInput = findViewById(R.id.autoCompleteTextView1);
        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is built in code with its unit id from resources and then added to the
        // container, so the layout holds only the empty frame.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ads_id));



        //create request for load a banner ads
        AdRequest adRequest = new AdRequest.Builder().build();
        // Full screen width and 70 dp high.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 70);

        // Set adSize to the AdView.
        adView.setAdSize(adSize);
        // Load the adView with the ad request.

        adView.loadAd(adRequest);
        // Add the adView to the view hierarchy.
        adContainerView.addView(adView);

        // A country passed by the caller prefills the field, and the selection at its length puts
        // the cursor after the text.
        if (countryName != null && !countryName.isEmpty()) {
            countryInput.setText(countryName);
            countryInput.setSelection(countryInput.getText().length());
        }
        //listener of the country  when cursor in update or delete
        countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // With text in the field the hint is the plain country label whether or not it has
                // focus; with an empty field it is the country label while focused and the
                // country_uk label when focus leaves.
                countryName = countryInput.getText().toString();
                if (countryName != null && !countryName.isEmpty())
                    if (hasFocus)
                        mTilCountry.setHint(getString(R.string.country) + "*");
                    else if (countryName != null && !countryName.isEmpty())
                        mTilCountry.setHint(getString(R.string.country) + "*");
                    else
                        mTilCountry.setHint(getString(R.string.country_uk) + "*");
                else {
                    if (hasFocus)
                        mTilCountry.setHint(getResources().getString(R.string.country) + "*");
                    else
                        mTilCountry.setHint(getResources().getString(R.string.country_uk) + "*");
                }
            }
        });

        //listener of the name text view ,when cursor in update or delete
        mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The five required fields (name, type, APN, account name, country) keep a "*" in
                // both hint states, matching the five fields validation checks; the optional
                // fields below have no star.
                if (hasFocus)
                    mTilName.setHint(getResources().getString(R.string.carr_name) + "*");
                else
                    mTilName.setHint(getResources().getString(R.string.carrier_name) + "*");
            }
        });
        //listener of the type text view ,when cursor in update or delete
        mEtType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilType.setHint(getString(R.string.apn_type) + "*");
                else
                    mTilType.setHint(getString(R.string.apn_type_int) + "*");
            }
        });
        //listener of the apn text view ,when cursor in update or delete
        mEtApn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilApn.setHint(getString(R.string.apn) + "*");
                else
                    mTilApn.setHint(getString(R.string.apn_orange) + "*");
            }
        });
        //listener of the account name type text view ,when cursor in update or delete
        mEtAccountName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilAccountName.setHint(getString(R.string.acc_name) + "*");
                else
                    mTilAccountName.setHint(getString(R.string.acc_name_org) + "*");
            }
        });
        //listener of the proxy name text view ,when cursor in update or delete
        mEtProxy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each optional field swaps between a short label while focused and a longer
                // example-style label when focus leaves; the text typed is not affected.
                if (hasFocus)
                    mTilProxy.setHint(getString(R.string.proxy));
                else
                    mTilProxy.setHint(getString(R.string.proxy_num));
            }
        });
        //listener of the port number text view ,when cursor in update or delete
        mEtPort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilPort.setHint(getString(R.string.port));
                else
                    mTilPort.setHint(getString(R.string.port_num));
            }
        });
        //listener of the user name  text view ,when cursor in update or delete
        mEtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilUsername.setHint(getString(R.string.proxy_uname));
                else
                    mTilUsername.setHint(getString(R.string.proxy_uname_org));
            }
        });
        //listener of the password text view ,when cursor in update or delete
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilPassword.setHint(getString(R.string.proxy_pass));
                else
                    mTilPassword.setHint(getString(R.string.proxy_pass_multi));
            }
        });
        //listener of the server name  text view ,when cursor in update or delete
        mEtServer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilServer.setHint(getString(R.string.server));
                else
                    mTilServer.setHint(getString(R.string.server_num));
            }
        });
        //listener of the mmsc  text view ,when cursor in update or delete
        mEtMmsc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The unfocused MMSC hint is a literal string rather than a resource, so it is not
                // translated with the other hints.
                if (hasFocus)
                    mTilMmsc.setHint(getString(R.string.mmsc));
                else
                    mTilMmsc.setHint("MMSC (http://mms.orange.co.uk)");
            }
        });
        //listener of the mms proxy  text view ,when cursor in update or delete
        mEtMmsProxy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilMmsProxy.setHint(getString(R.string.mms_poxy));
                else
                    mTilMmsProxy.setHint(getString(R.string.mms_proxy));
            }
        });
        //listener of the port mms   text view ,when cursor in update or delete
        mEtMmsPort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilMmsPort.setHint(getString(R.string.mms_port));
                else
                    mTilMmsPort.setHint(getString(R.string.mms_port_num));
            }
        });
        //listener of the  MCC  text view ,when cursor in update or delete
        mEtMcc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilMcc.setHint(getString(R.string.mcc));
                else
                    mTilMcc.setHint(getString(R.string.mcc_num));
            }
        });
        //listener of the mnc code   text view ,when cursor in update or delete
        mEtMnc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilMnc.setHint(getString(R.string.mnc));
                else
                    mTilMnc.setHint(getString(R.string.mnc_num));
            }
        });
        //listener of the auth type   text view ,when cursor in update or delete
        mEtAuthType.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilAuthType.setHint(getString(R.string.auth_type));
                else
                    mTilAuthType.setHint(getString(R.string.auth_type_normal));
            }
        });
        //listener of the APN protocol text view ,when cursor in update or delete
        mEtProtocol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilProtocol.setHint(getString(R.string.apn_protocol));
                else
                    mTilProtocol.setHint(getString(R.string.apn_protocol_ipv));
            }
        });
        //listener of the bearer  text view ,when cursor in update or delete
        mEtBearer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mTilBearer.setHint(getString(R.string.bearer));
                else
                    mTilBearer.setHint(getString(R.string.bearer_gprs));
            }
        });

        // Data base object create
        mDBHelper = new DatabaseHelper(this);

        // Nothing later can work without mDb, so an open failure is rethrown and onCreate stops
        // here.
        try {
            mDb = mDBHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }

        try {
            // A failure while loading countries is only printed, and the field then works as plain
            // text without suggestions.
            ArrayList<APN> countryList = getCountry();

            CustomerAdapter customAdapter = new CustomerAdapter(AddApn.this, R.layout.item_country_list, countryList);

            // Suggestions appear after one typed character, e.g. typing "I" lists the stored
            // countries that the adapter matches.
            countryInput.setThreshold(1);//will start working from first character
            countryInput.setAdapter(customAdapter);//setting the adapter data into the AutoCompleteTextView

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Posted so it runs after onCreate returns, closing any suggestion list that the country
        // text set during setup may have opened.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                countryInput.dismissDropDown();
            }
        });


        if (apnAction != null && !apnAction.isEmpty()) {

            if (apnAction.equals("update_apn")) {

                // Update mode needs a non-empty list; only its first record is used to fill the
                // form, and its country replaces any country extra set above.
                APN apnObject = particularCountries.get(0);

                mEtName.setText(apnObject.getName());
                mEtType.setText(apnObject.getType());
                mEtMcc.setText(apnObject.getMcc());
                mEtMnc.setText(apnObject.getMnc());
                mEtApn.setText(apnObject.getApn());
                mEtProtocol.setText(apnObject.getProtocol());
                mEtEnable.setText(apnObject.getEnabled());
                mEtMmsc.setText(apnObject.getMmsc());
                mEtMmsProxy.setText(apnObject.getMmsproxy());
                mEtMmsPort.setText(apnObject.getMmsport());
                mEtAccountName.setText(apnObject.getAccountname());
                mEtAuthType.setText(apnObject.getAuthtype());
                mEtBearer.setText(apnObject.getBearer());
                countryInput.setText(apnObject.getCountry());
                mEtComments.setText(apnObject.getComments());
                mEtPassword.setText(apnObject.getPassword());
                mEtUsername.setText(apnObject.getUsername());
                mEtPort.setText(apnObject.getPort());
                mEtProxy.setText(apnObject.getProxy());
                mEtServer.setText(apnObject.getServer());


            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add, menu);
        // The save action must be the first item of the menu; saveData stays null until the menu
        // is built, and the upload path enables and disables it.
        saveData = menu.getItem(0);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_save_data:


                //Save data
                Bundle bundle = new Bundle();
                bundle.putString("KEY_CLICK", "APN save data");
                mFirebaseAnalytics.logEvent("Click", bundle);

                // Nothing is stored or sent unless all five required fields have text after
                // trimming.
                if (validation()) {
                    //get all data from current activity object
                    String country = countryInput.getText().toString().trim();
                    String name = mEtName.getText().toString().trim();
                    String type = mEtType.getText().toString().trim();
                    String apn = mEtApn.getText().toString().trim();
                    String proxy = mEtProxy.getText().toString().trim();
                    String port = mEtPort.getText().toString().trim();
                    String uname = mEtUsername.getText().toString().trim();
                    String password = mEtPassword.getText().toString().trim();
                    String server = mEtServer.getText().toString().trim();
                    String mmsc = mEtMmsc.getText().toString().trim();
                    String mmsproxy = mEtMmsProxy.getText().toString().trim();
                    String mmsport = mEtMmsPort.getText().toString().trim();
                    String mcc = mEtMcc.getText().toString().trim();
                    String mnc = mEtMnc.getText().toString().trim();
                    String authType = mEtAuthType.getText().toString().trim();
                    String apnProtocol = mEtProtocol.getText().toString().trim();
                    String apnEnable = mEtEnable.getText().toString().trim();
                    String bearer = mEtBearer.getText().toString().trim();
                    String comments = mEtComments.getText().toString().trim();
                    String accountName = mEtAccountName.getText().toString().trim();

                    // The keyboard is hidden before the toast and the progress overlay are shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

                    // The row is stored locally before the connectivity check, so it is kept even
                    // when offline. This always inserts a new row, in update mode too.
                    insertData(country, name, apn, type, proxy, port, uname, password, server, mmsc, mmsproxy, mmsport, mcc, mnc, authType, apnProtocol, apnEnable, bearer, comments, accountName);
                    Toast.makeText(AddApn.this, "APN add successfully.", Toast.LENGTH_SHORT).show();

                    //send analytics to get add
                    Constant.click_Analytics(AddApn.this, "ButtonClick Add Apn Done");

                    // Online, the overlay blocks touches, the progress bar shows and save is
                    // disabled until a callback restores them. Offline, the form clears at once
                    // and the row stays marked isadduser "true".
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    if (cd.networkConnectivity()) {
                        apnProgressLayout.setClickable(true);
                        progressBar.setVisibility(View.VISIBLE);
                        saveData.setEnabled(false);
                        APIcallSendData();
                    } else {
                        saveData.setEnabled(true);
                        apnProgressLayout.setClickable(false);

                        clearField();


                    }

                }
                // The click is consumed whether or not validation passed, so a failed check leaves
                // only the field errors.
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Validate the inputs are correct
     **/
    private boolean validation() {

        // All checks run without stopping, so every empty required field shows its error at once.
        // Focus ends on the last failing field: with empty account name and country, the country
        // input keeps focus.
        boolean result = true;

        /**
         *Account name check
         */
        if (mEtAccountName.getText().toString().trim().isEmpty()) {
            result = false;

            mTilAccountName.setError(getResources().getString(R.string.account_name_error));
            requestFocus(mEtAccountName);
        } else {
            // Disabling the error clears a message left from an earlier failed save.
            mTilAccountName.setErrorEnabled(false);
        }
        /**
         *  APN  check
         */
        if (mEtApn.getText().toString().trim().isEmpty()) {
            result = false;

            mTilApn.setError(getResources().getString(R.string.apn_error));
            requestFocus(mEtApn);
        } else {
            mTilApn.setErrorEnabled(false);
        }
        /**
         *  Type of APN
         */
        if (mEtType.getText().toString().trim().isEmpty()) {
            result = false;

            mTilType.setError(getResources().getString(R.string.type_error));
            requestFocus(mEtType);
        } else {
            mTilType.setErrorEnabled(false);
        }
        /**
         * Carrier name
         */
        if (mEtName.getText().toString().trim().isEmpty()) {
            result = false;

            mTilName.setError(getResources().getString(R.string.carrier_error));
            requestFocus(mEtName);
        } else {
            mTilName.setErrorEnabled(false);
        }
        /**
         * Country  name
         */
        if (countryInput.getText().toString().trim().isEmpty()) {
            result = false;

            mTilCountry.setError(getResources().getString(R.string.country_error));
            requestFocus(countryInput);
        } else {
            mTilCountry.setErrorEnabled(false);
        }

        if (countryInput.getText().toString().trim().isEmpty()) {
            result = false;

            mTilCountry.setError(getResources().getString(R.string.country_error));
            requestFocus(countryInput);
        } else {
            mTilCountry.setErrorEnabled(false);
        }


        // True only when no check above set an error.
        return result;
    }

}
