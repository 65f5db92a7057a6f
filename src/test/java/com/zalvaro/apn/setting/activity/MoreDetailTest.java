/*
 * Tests the details screen reached by tapping the second United Kingdom row of InternetList, and
 * its edit path into AddApn. The intent goes through a Parcel as it would on a device.
 * openFromList reuses InternetListTest.open so the extras are the ones the list actually sends.
 */
package com.zalvaro.apn.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvaro.apn.setting.R;
import com.zalvaro.apn.setting.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreDetailTest {

    private MoreDetail openFromList() {
        InternetList list = InternetListTest.open("United Kingdom");
        // Row 1 of the United Kingdom list is EE MMS.
        TestSupport.row(list, R.id.rl_country_wise_list, 1).itemView.performClick();
        Intent intent = TestSupport.throughParcel(shadowOf(list).getNextStartedActivity());
        return Robolectric.buildActivity(MoreDetail.class, intent).setup().get();
    }

    @Test
    public void showsEveryFieldOfTheApnTitledWithItsName() {
        MoreDetail detail = openFromList();
        assertEquals("EE MMS", detail.getSupportActionBar().getTitle());
        LinearLayout fields = detail.findViewById(R.id.ll_details);
        // Each field is one TextView child formatted as "label: value", 20 in all.
        assertEquals(20, fields.getChildCount());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.getChildCount(); i++) {
            text.append(((TextView) fields.getChildAt(i)).getText()).append('\n');
        }
        // Texts are joined with newlines, so each check matches a whole line, such as "APN:
        // eezone", and not a prefix of a longer value.
        assertTrue(text.toString(), text.toString().contains("APN: eezone\n"));
        assertTrue(text.toString(), text.toString().contains("MMSC: http://mms/\n"));
        assertTrue(text.toString(), text.toString().contains("APN type: mms\n"));
    }

    @Test
    public void editOpensTheFormPrefilledAndSavingStoresIt() {
        MoreDetail detail = openFromList();
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        Intent intent = TestSupport.throughParcel(shadowOf(detail).getNextStartedActivity());
        assertEquals("update_apn", intent.getStringExtra("update_apn"));
        // Going offline before the form is built keeps the save in the local database, with no
        // request started.
        TestSupport.setOnline(false);
        AddApn form = Robolectric.buildActivity(AddApn.class, intent).setup().get();
        assertEquals("eezone", ((EditText) form.findViewById(R.id.et_apn)).getText().toString());
        assertEquals("United Kingdom", ((EditText) form.findViewById(R.id.autoCompleteTextView1)).getText().toString());
        assertEquals("http://mms/", ((EditText) form.findViewById(R.id.et_mmsc)).getText().toString());
        ((EditText) form.findViewById(R.id.et_apn)).setText("eezone2");
        ((EditText) form.findViewById(R.id.et_Type)).setText("MMS");
        shadowOf(form).clickMenuItem(R.id.action_save_data);
        try (Cursor c = TestSupport.db().rawQuery(
                "SELECT name, mcc, username FROM APN WHERE apn = 'eezone2'", null)) {
            assertTrue(c.moveToFirst());
            // The row found by the new APN value still carries the name, MCC 234 and username from
            // the details, none of which the test edited.
            assertEquals("EE MMS 234 eesecure", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
    }
}
