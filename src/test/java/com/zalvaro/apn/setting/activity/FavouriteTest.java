/*
 * Checks that the favourites screen follows the favorite column of the APN table. With no
 * favourite set it swaps the list for a not-found view. With one set it lists only that row, opens
 * its details on tap, and clears the flag through the row's checkbox.
 */
package com.zalvaro.apn.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.TestSupport;
import com.zalvaro.apn.setting.model.APN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Test
    public void withoutFavouritesTheNotFoundViewShows() {
        Favourite activity = Robolectric.buildActivity(Favourite.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvResultNotFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_fav).getVisibility());
    }

    @Test
    public void listsExactlyTheFavouritesWhichOpenTheirDetailsAndCanBeDropped() {
        // The column holds the strings "true" and "false", so the row is marked with text rather
        // than a number.
        TestSupport.db().execSQL("UPDATE APN SET favorite = 'true' WHERE name = 'Jio 4G'");
        Favourite activity = Robolectric.buildActivity(Favourite.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_fav);
        assertEquals(1, list.getAdapter().getItemCount());

        // TestSupport.row lays the list out first, because an unlaid RecyclerView has no view
        // holders to tap.
        RecyclerView.ViewHolder row = TestSupport.row(activity, R.id.rl_fav, 0);
        row.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("jionet", ((APN) intent.getSerializableExtra("apn")).getApn());

        // Unchecking writes the string "false" to the column.
        row.itemView.findViewById(R.id.cb_favourite).performClick();
        assertEquals("false", TestSupport.favourite("Jio 4G"));
    }
}
