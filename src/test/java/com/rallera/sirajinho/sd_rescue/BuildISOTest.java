/*
 * Drives BuildISO under Robolectric in one test. It checks the extension list, moves the selection
 * by typing in the search box, picks a row, and chooses an architecture. It then taps the
 * finishing button twice and reads the returned list and x86 flag each time.
 */
package com.rallera.sirajinho.sd_rescue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BuildISOTest {

    @Test
    public void listsSearchesPicksAndReturnsExtensions() {
        BuildISO activity = Robolectric.buildActivity(BuildISO.class).setup().get();
        ListView list = activity.findViewById(R.id.listTCZ);
        EditText search = activity.findViewById(R.id.editSearch);
        // Eight extensions are listed, with nano.tcz first.
        assertEquals(8, list.getCount());
        assertEquals("nano.tcz", list.getItemAtPosition(0));

        search.setText("sh");
        // Typing "sh" moves the selection to row 1, and the test expects it to still be 1 after
        // the text changes to "n".
        assertEquals(1, list.getSelectedItemPosition());
        search.setText("n");
        assertEquals(1, list.getSelectedItemPosition());

        // Row 6 is clicked twice, yet the result below holds wget.tcz just once.
        shadowOf(list).performItemClick(6);
        shadowOf(list).performItemClick(6);
        ((RadioButton) activity.findViewById(R.id.x86Radio)).setChecked(true);
        activity.findViewById(R.id.fab).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("wget.tcz"), result.getSerializableExtra("result"));
        assertEquals(true, result.getBooleanExtra("x86", false));

        ((RadioButton) activity.findViewById(R.id.x86_64Radio)).setChecked(true);
        activity.findViewById(R.id.fab).performClick();
        // The default of true means this check passes only if the flag is really written as false
        // for the x86_64 choice.
        assertEquals(false, shadowOf(activity).getResultIntent().getBooleanExtra("x86", true));
    }
}
