/*
 * Robolectric tests drive MainActivity's dashboard through its bottom navigation, its letter index
 * and its rows, and check what the vitals list shows against vital.json. Each test starts the
 * activity with MainActivityTest.start, which waits for the load to finish. After each click a
 * test calls idle before reading views, so that work the click posted has reached the screen. Rows
 * are read back through MainActivityTest.rows and names, which see only laid-out children, so the
 * whole-list tests ask for a tall h2000dp screen.
 */
package com.torvabex.vitalvm;

import static com.torvabex.vitalvm.MainActivityTest.assertDetails;
import static com.torvabex.vitalvm.MainActivityTest.descs;
import static com.torvabex.vitalvm.MainActivityTest.idle;
import static com.torvabex.vitalvm.MainActivityTest.names;
import static com.torvabex.vitalvm.MainActivityTest.row;
import static com.torvabex.vitalvm.MainActivityTest.rows;
import static com.torvabex.vitalvm.MainActivityTest.start;
import static com.torvabex.vitalvm.MainActivityTest.tap;
import static com.torvabex.vitalvm.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Clicks a navigation item and runs the looper so the tab switch is applied before the vitals
     * list is looked up and returned.
     */
    private static RecyclerView tab(MainActivity activity, int item) {
        activity.findViewById(item).performClick();
        idle();
        return activity.findViewById(R.id.vitalsList);
    }

    /**
     * Reads the letter shown by each laid-out child of the index list, in child order, so entries
     * scrolled out of view are not returned.
     */
    private static List<String> letters(RecyclerView index) {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < index.getChildCount(); i++)
            letters.add(((TextView) index.getChildAt(i).findViewById(R.id.tvIndex)).getText().toString());
        return letters;
    }

    /**
     * Compares each tab's vital names, as a set, with the Desc values of the matching Type in
     * vital.json; a null type stands for every type, which the home tab must show. The TreeSet
     * ignores order, which the next test checks.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void eachTabListsOnlyItsType() throws Exception {
        MainActivity activity = start();

        RecyclerView list = tab(activity, R.id.navigation_vitamins);
        assertEquals("Vitamins", text(activity, R.id.tvHeader));
        assertEquals(descs(activity, "Vitamin"), new TreeSet<>(names(list)));

        list = tab(activity, R.id.navigation_minerals);
        assertEquals("Minerals", text(activity, R.id.tvHeader));
        assertEquals(descs(activity, "Mineral"), new TreeSet<>(names(list)));

        list = tab(activity, R.id.navigation_home);
        assertEquals("Vitamins & Minerals", text(activity, R.id.tvHeader));
        assertEquals(descs(activity, null), new TreeSet<>(names(list)));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void eachLetterHeadsItsGroupOnceAndIndexesIt() throws Exception {
        MainActivity activity = start();
        List<String> headings = new ArrayList<>();
        TreeSet<String> letters = new TreeSet<>();

        // Walks rows top to bottom: a one-character row is a heading and must sort after the
        // heading before it, so each letter heads once and in order; any longer row is a name
        // whose uppercased first letter must equal the last heading.
        for (String row : rows(activity.findViewById(R.id.vitalsList))) {
            if (row.length() == 1) {
                assertTrue(headings.isEmpty() || row.compareTo(headings.get(headings.size() - 1)) > 0);
                headings.add(row);
            } else {
                // A name that came before any heading would make headings.get(-1) throw, failing
                // the test.
                assertEquals(headings.get(headings.size() - 1), row.substring(0, 1).toUpperCase());
                letters.add(row.substring(0, 1).toUpperCase());
            }
        }
        assertEquals(new ArrayList<>(letters), headings);
        assertEquals(headings, letters(activity.findViewById(R.id.vitalsIndex)));
    }

    /**
     * Runs without the tall-screen qualifier, so the list is short enough for scrolling to move
     * it.
     */
    @Test
    public void indexTapScrollsItsHeadingToTheTop() throws Exception {
        MainActivity activity = start();
        RecyclerView index = activity.findViewById(R.id.vitalsIndex);

        // Clicks the index entry that shows I; indexOf gives -1 if that entry is not laid out, and
        // getChildAt then returns null.
        index.getChildAt(letters(index).indexOf("I")).performClick();
        idle();

        assertEquals("I", rows(activity.findViewById(R.id.vitalsList)).get(0));
    }

    @Test
    public void rowTapOpensDetailsAndBackReturnsToTheList() throws Exception {
        MainActivity activity = start();
        RecyclerView list = tab(activity, R.id.navigation_vitamins);

        // performClick returns false when a view has no click listener, so neither a heading row
        // nor its header layout reacts to a tap.
        assertFalse(row(list, "A").performClick());
        assertFalse(row(list, "A").findViewById(R.id.layoutHeader).performClick());
        tap(activity, "Ascorbic Acid (Vitamin C)");
        assertDetails(activity, "Ascorbic Acid (Vitamin C)");

        // Both the ivBack button and the system back dispatcher must return to the Vitamins tab
        // the row was opened from, not to the home tab.
        activity.findViewById(R.id.ivBack).performClick();
        idle();
        assertEquals("Vitamins", text(activity, R.id.tvHeader));

        tap(activity, "Calciferol (Vitamin D)");
        assertDetails(activity, "Calciferol (Vitamin D)");
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("Vitamins", text(activity, R.id.tvHeader));
    }
}
