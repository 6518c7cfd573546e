/*
 * Tests cover the search tab. search types a word into etSearch, clicks ivSearch, idles, and
 * returns the vital names the list then shows; MainActivityTest uses it too. searchTab starts the
 * activity, waits for the load, and opens the tab. Results are checked against vital.json and
 * against the error and no-record views.
 */
package com.torvabex.vitalvm;

import static com.torvabex.vitalvm.MainActivityTest.assertDetails;
import static com.torvabex.vitalvm.MainActivityTest.descs;
import static com.torvabex.vitalvm.MainActivityTest.idle;
import static com.torvabex.vitalvm.MainActivityTest.names;
import static com.torvabex.vitalvm.MainActivityTest.start;
import static com.torvabex.vitalvm.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    static List<String> search(MainActivity activity, String word) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(word);
        activity.findViewById(R.id.ivSearch).performClick();
        idle();
        return names(activity.findViewById(R.id.vitalsList));
    }

    private static MainActivity searchTab() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.navigation_search).performClick();
        idle();
        return activity;
    }

    @Test
    public void wordInAnyCaseListsMatchesThatOpenTheirDetails() throws Exception {
        MainActivity activity = searchTab();

        // Uppercase input still finds Iron, and the no-record text stays hidden when something
        // matches.
        assertEquals(List.of("Iron"), search(activity, "IRON"));
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoRecord).getVisibility());

        tap(activity, "Iron");
        assertDetails(activity, "Iron");
    }

    @Test
    public void blankInputNoMatchAndASecondSearch() throws Exception {
        MainActivity activity = searchTab();
        EditText etSearch = activity.findViewById(R.id.etSearch);
        View tvNoRecord = activity.findViewById(R.id.tvNoRecord);

        assertEquals(List.of("Zinc"), search(activity, "zinc"));
        // A valid search sets no error on etSearch.
        assertNull(etSearch.getError());
        // Blank input sets the error and leaves the earlier Zinc result in the list.
        assertEquals(List.of("Zinc"), search(activity, "   "));
        assertEquals("Please enter search keyword", etSearch.getError().toString());

        // A word with no match empties the list and shows the no-record text.
        assertEquals(List.of(), search(activity, "no such vital"));
        assertEquals(View.VISIBLE, tvNoRecord.getVisibility());

        // Searching vitamin must list exactly the vitamins from vital.json, and a later match
        // hides the no-record text again.
        assertEquals(descs(activity, "Vitamin"), new TreeSet<>(search(activity, "vitamin")));
        assertEquals(View.GONE, tvNoRecord.getVisibility());
    }
}
