/*
 * Exercises the add-APN form against an HTTP server that runs as a separate Java process for the
 * whole class. startServer picks a free port, launches stubs/server/ApnServer.java, waits until it
 * accepts connections, and publishes its address through ApiClient.BASE_URL_PROPERTY; stopServer
 * undoes both. Each test opens the form with the "add_apn" and "country" extras, fills it through
 * the field ids, and saves with the toolbar's save item. It then checks the APN table through
 * TestSupport.db() and, when online, the list the server stored.
 */
package com.zalvaro.apn.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.TestSupport;
import com.zalvaro.apn.setting.model.APN;
import com.zalvaro.apn.setting.retro.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AddApnTest {
    private static Process server;
    private static String baseUrl;

    /** Starts the APN server stand-in from stubs/ on a free port of this machine and points the app at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Binding to port 0 lets the system choose a free port. The socket is closed at once so
        // the server process can bind the same number.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the server on the same JVM installation as the tests; passing a .java file runs it
        // as a single-file source program, with no separate build.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/ApnServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/apn-server.log")).start();
        long end = System.currentTimeMillis() + 60000;
        // Polls every 100 ms until a connection succeeds, since the process needs time to compile
        // and listen. After 60 s the last connection error is rethrown and the class fails in
        // setup.
        while (true) {
            try (Socket ignored = new Socket("localhost", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        baseUrl = "http://localhost:" + port + "/";
        // A system property stays set for the whole JVM, so every test in the class reaches this
        // server unless it overrides the property itself.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
        // Clearing the property keeps this address from reaching test classes that run later.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    private AddApn open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddApn.class)
                .putExtra("add_apn", "add_apn").putExtra("country", "India");
        // The country extra prefills the country field, which is why fill never sets it and saved
        // rows carry India.
        return Robolectric.buildActivity(AddApn.class, intent).setup().get();
    }

    private static EditText field(AddApn form, int id) {
        return form.findViewById(id);
    }

    /**
     * Fills every required field except country, which the extra supplies, and also sets the MCC.
     */
    private void fill(AddApn form, String apn) {
        field(form, R.id.et_carrier).setText("Vi Internet");
        field(form, R.id.et_Type).setText("Internet");
        field(form, R.id.et_apn).setText(apn);
        field(form, R.id.et_account_name).setText("Vi");
        field(form, R.id.et_mcc).setText("404");
    }

    /**
     * The caller owns the returned cursor and must close it; a missing row fails at moveToFirst.
     */
    private static Cursor row(String apn) {
        Cursor c = TestSupport.db().rawQuery("SELECT isadduser, serverkey, country, enabled FROM APN WHERE apn = ?", new String[]{apn});
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void emptyRequiredFieldsShowTheirErrorsAndStoreNothing() {
        AddApn form = open();
        // Clearing the prefilled country leaves all five required fields empty.
        field(form, R.id.autoCompleteTextView1).setText("");
        shadowOf(form).clickMenuItem(R.id.action_save_data);
        int[] required = {R.id.til_country, R.id.til_name, R.id.til_Type, R.id.til_apn, R.id.til_account_name};
        for (int id : required) {
            assertNotNull(((TextInputLayout) form.findViewById(id)).getError());
        }
        // Proxy is optional, so it must show no error.
        assertNull(((TextInputLayout) form.findViewById(R.id.til_proxy)).getError());
        // The seeded table holds 9 rows (2 France, 2 Germany, 2 India, 3 United Kingdom), so 9
        // here means the rejected save inserted nothing.
        assertEquals(9, android.database.DatabaseUtils.queryNumEntries(TestSupport.db(), "APN"));
    }

    @Test
    public void offlineSaveKeepsTheRowAndClearsTheForm() {
        TestSupport.setOnline(false);
        AddApn form = open();
        fill(form, "portalnmms");
        field(form, R.id.et_apn_enable).setText("true");
        shadowOf(form).clickMenuItem(R.id.action_save_data);
        // In query order, isadduser "true" with a null serverkey marks a row saved locally but
        // never sent; the country comes from the intent extra.
        try (Cursor c = row("portalnmms")) {
            assertEquals("true", c.getString(0));
            assertNull(c.getString(1));
            assertEquals("India", c.getString(2));
            assertEquals("true", c.getString(3));
        }
        assertEquals("", field(form, R.id.et_apn).getText().toString());
        assertEquals("", field(form, R.id.autoCompleteTextView1).getText().toString());
    }

    @Test
    public void onlineSaveReachesTheServerAndStoresItsId() throws Exception {
        // There is no setOnline call: Robolectric's connectivity shadow reports a connected
        // network by default, so the save is sent to the server.
        AddApn form = open();
        fill(form, "www");
        shadowOf(form).clickMenuItem(R.id.action_save_data);
        // The upload completes on another thread. The row counts as sent once serverkey holds the
        // id the server returned.
        TestSupport.waitFor(() -> {
            try (Cursor c = row("www")) {
                return c.getString(1) != null;
            }
        });
        String stored;
        // Reads the server's stored list back over HTTP to check the body the app sent.
        try (InputStream in = new URL(baseUrl + "apn").openStream()) {
            stored = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Cursor c = row("www")) {
            // After a successful upload isadduser reads "false", and the server's record carries
            // the same id as the row's serverkey.
            assertEquals("false", c.getString(0));
            assertTrue(stored, stored.contains("\"apn\":\"www\",") && stored.contains("\"id\":\"" + c.getString(1) + "\""));
        }
        // Checks that the country, name and type fields appear adjacent and in this exact order in
        // the stored JSON.
        assertTrue(stored, stored.contains("\"country\":\"India\",\"name\":\"Vi Internet\",\"type\":\"Internet\","));
        assertEquals("", field(form, R.id.et_apn).getText().toString());
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_save_data).isEnabled());
    }

    @Test
    public void serverErrorGivesTheFormBackAndKeepsTheRowUnsent() throws Exception {
        // The server has no route under this base path, so the request fails. The finally block
        // restores the shared property so later tests still reach the server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl + "missing/");
        try {
            AddApn form = open();
            fill(form, "imis");
            shadowOf(form).clickMenuItem(R.id.action_save_data);
            MenuItem save = ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save_data);
            // Save is disabled as soon as the request starts. waitFor then runs the looper until
            // the failure path enables it again.
            assertFalse(save.isEnabled());
            TestSupport.waitFor(save::isEnabled);
            assertEquals(View.GONE, form.findViewById(R.id.pb_add).getVisibility());
            try (Cursor c = row("imis")) {
                // The row stays saved with isadduser "true", the same state as an offline save.
                assertEquals("true", c.getString(0));
            }
        } finally {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl);
        }
    }

    @Test
    public void typingACountrysFirstLettersSuggestsTheStoredCountries() throws Exception {
        AddApn form = open();
        AutoCompleteTextView country = form.findViewById(R.id.autoCompleteTextView1);
        // The field is cleared and focused first, so that "ge" arrives as fresh text. Two
        // characters meet the autocomplete's default threshold for filtering.
        country.setText("");
        country.requestFocus();
        country.setText("ge");
        ListAdapter suggestions = country.getAdapter();
        // The adapter's filter runs off the main thread, so the count is polled. Of the four
        // stored countries, only Germany starts with "ge".
        TestSupport.waitFor(() -> suggestions.getCount() == 1);
        assertEquals("Germany", ((APN) suggestions.getItem(0)).getCountry());
        assertFalse(form.isFinishing());
    }
}
