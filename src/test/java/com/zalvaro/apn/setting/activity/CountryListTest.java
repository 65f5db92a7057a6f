/*
 * Covers the country list screen: the stored APNs are loaded in the background and grouped per
 * country, and the screen offers search plus taps and menu items that lead on. open builds the
 * activity with a clickCounts extra and waits until the adapter is set. By then the activity's
 * apnList holds one entry per country in alphabetical order, with the APN count carried in the
 * name field.
 */
package com.zalvaro.apn.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.TestSupport;
import com.zalvaro.apn.setting.business.SharedPreferenceManager;
import com.zalvaro.apn.setting.model.APN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryListTest {

    /**
     * The adapter stays null until the load's result is delivered on the main looper, and waitFor
     * runs the looper between checks.
     */
    private CountryList open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryList.class).putExtra("clickCounts", 1);
        CountryList activity = Robolectric.buildActivity(CountryList.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_apn_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    private RecyclerView list(CountryList activity) {
        return activity.findViewById(R.id.rl_apn_list);
    }

    @Test
    public void listsEveryCountryWithItsApnCountAndFlag() throws Exception {
        CountryList activity = open();
        assertEquals(4, list(activity).getAdapter().getItemCount());
        // Per-country counts of the seeded rows, which add up to the 9 rows in the table.
        String[] expected = {"France:2", "Germany:2", "India:2", "United Kingdom:3"};
        for (int i = 0; i < expected.length; i++) {
            APN apn = activity.apnList.get(i);
            assertEquals(expected[i], apn.getCountry() + ":" + apn.getName());
        }
        // Flags come from assets/img by country code; France has none and gets the placeholder.
        assertEquals(Color.rgb(0x1f, 0x3a, 0x93), activity.apnList.get(3).getImg().getPixel(1, 1));
        assertEquals(Color.rgb(0x9e, 0x9e, 0x9e), activity.apnList.get(0).getImg().getPixel(1, 1));
        // Position 3 is United Kingdom, and its row shows its count followed by " APN".
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(3);
        assertEquals("3 APN", ((TextView) row.itemView.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void searchFiltersByNameAndKeepsTheListWhenNothingMatches() throws Exception {
        CountryList activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_menu).getActionView();
        // Matching ignores case, so "GER" leaves only Germany.
        search.setQuery("GER", false);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        search.setQuery("zz", false);
        // When nothing matches, a toast says so and the adapter keeps its previous result: the
        // count stays at 1 from "GER", not 0 or 4.
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void searchBeforeTheLoadedListIsShownIsIgnored() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // Captures AsyncTask work instead of running it, so the test decides when the load
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        CountryList activity = Robolectric.buildActivity(CountryList.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_menu).getActionView();
        // The load runs; its result waits on the main looper while the user types.
        loads.get(0).run();
        // The query is typed while the load's result is still queued. Once the looper delivers it,
        // all 4 countries show, so the earlier query did not filter them.
        search.setQuery("GER", false);
        TestSupport.waitFor(() -> list(activity).getAdapter() != null);
        assertEquals(4, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void tapOnACountryOpensItsApnList() throws Exception {
        // Zeroes the static click count so the value forwarded by the tap is predictable.
        MainActivity.setZero();
        CountryList activity = open();
        // Alphabetical order puts India at position 2.
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(2);
        row.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternetList.class.getName(), intent.getComponent().getClassName());
        assertEquals("India", intent.getStringExtra("country"));
        assertEquals(1, intent.getIntExtra("clickCounts", -1));
    }

    @Test
    public void favouritesMenuOpensFavouritesAndPacesTheAdFlag() throws Exception {
        CountryList activity = open();
        SharedPreferenceManager preferences = new SharedPreferenceManager(activity);
        // The expected values show the preference counter going 1, 2, 3 on the first three taps
        // and back to 1 on the fourth; each tap opens Favourite.
        int[] counters = {1, 2, 3, 1};
        for (int counter : counters) {
            shadowOf(activity).clickMenuItem(R.id.favourite);
            assertEquals(counter, preferences.getCounter());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Favourite.class.getName(), intent.getComponent().getClassName());
        }
        // After the four taps the ads counter reads 3.
        assertEquals(3, preferences.getAdsCounter());
    }

    @Test
    public void emptyDatabaseShowsTheEmptyToastAndNoList() throws Exception {
        // Emptying the table before the activity is built makes the load find no rows.
        TestSupport.db().delete("APN", null, null);
        CountryList activity = Robolectric.buildActivity(CountryList.class).setup().get();
        String empty = activity.getString(R.string.country_list_empty);
        TestSupport.waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
        // With nothing to show, no adapter is ever set.
        assertNull(list(activity).getAdapter());
    }
}
