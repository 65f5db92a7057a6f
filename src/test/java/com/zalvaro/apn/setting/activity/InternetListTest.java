/*
 * Tests the per-country APN list, opened with "country" and "clickCounts" extras: grouping,
 * search, favourite toggling, opening details and the add action. open is static so that
 * MoreDetailTest reaches the details screen through the same list.
 */
package com.zalvaro.apn.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.TestSupport;
import com.zalvaro.apn.setting.model.APN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternetListTest {

    static InternetList open(String country) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternetList.class)
                .putExtra("country", country).putExtra("clickCounts", 1);
        return Robolectric.buildActivity(InternetList.class, intent).setup().get();
    }

    @Test
    public void listsTheCountrysRowsGroupedAndSearchNarrowsThem() {
        // A copy that differs only in the case of its name is shown once.
        ContentValues copy = new ContentValues();
        copy.put("country", "United Kingdom");
        copy.put("name", "ee internet");
        copy.put("apn", "everywhere");
        copy.put("username", "eesecure");
        copy.put("password", "secure");
        // The 3 seeded United Kingdom rows plus this insert make 4 in the table, yet the list
        // below must show 3.
        TestSupport.db().insert("APN", null, copy);
        InternetList activity = open("United Kingdom");
        // The country extra becomes the action bar title.
        assertEquals("United Kingdom", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rl_country_wise_list);
        assertEquals(3, list.getAdapter().getItemCount());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_menu).getActionView();
        // Search ignores case, so "VODA" leaves one row. The empty query that follows restores all
        // 3.
        search.setQuery("VODA", false);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void toggleWritesTheFavouriteAndATapOpensTheDetails() {
        MainActivity.setZero();
        InternetList activity = open("India");
        // Row 0 of the India list is Airtel Internet.
        RecyclerView.ViewHolder row = TestSupport.row(activity, R.id.rl_country_wise_list, 0);
        // Each checkbox click writes the new state to the database at once, so two clicks give
        // "true" and then "false".
        row.itemView.findViewById(R.id.cb_favourite).performClick();
        assertEquals("true", TestSupport.favourite("Airtel Internet"));
        row.itemView.findViewById(R.id.cb_favourite).performClick();
        assertEquals("false", TestSupport.favourite("Airtel Internet"));

        row.itemView.performClick();
        // Passing the intent through a Parcel checks that the APN extra survives serialization and
        // is read back as an APN.
        Intent intent = TestSupport.throughParcel(shadowOf(activity).getNextStartedActivity());
        assertEquals(MoreDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("airtelgprs.com", ((APN) intent.getSerializableExtra("apn")).getApn());
        assertEquals("Airtel Internet", intent.getStringExtra("intnames"));
        // With the count zeroed at the start of the test, the click count forwarded to the details
        // is 1.
        assertEquals(1, intent.getIntExtra("clickCounts", -1));
    }

    @Test
    public void addActionOpensTheFormForTheCountry() {
        InternetList activity = open("Germany");
        shadowOf(activity).clickMenuItem(R.id.action_add);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddApn.class.getName(), intent.getComponent().getClassName());
        // The form's mode flag and its country both come from this screen.
        assertEquals("add_apn", intent.getStringExtra("add_apn"));
        assertEquals("Germany", intent.getStringExtra("country"));
    }
}
