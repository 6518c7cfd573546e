/*
 * Robolectric tests cover MainActivity's startup load, its reload and its recreation, and the
 * class holds static helpers that the other test classes import. start builds the activity;
 * waitForLoad blocks until the background load queued on AsyncTask's serial executor has ended;
 * idle runs the main looper so the results reach the views. rows, row and names read the laid-out
 * children of a vitals list and tell heading rows from vital rows by the visibility of
 * layoutHeader. vitals, descs and assertDetails read vital.json through the activity to supply the
 * expected values.
 */
package com.torvabex.vitalvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvabex.vitalvm.DatabaseHelper.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    /** Starts MainActivity and waits until AddDatabaseEntry has loaded vital.json and shown the dashboard. */
    static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad();
        return activity;
    }

    /**
     * A no-op task queued behind the load gives a future to wait on. The 10-second timeout throws
     * TimeoutException and fails the test instead of letting it hang. idle then runs the
     * completion work the load posted to the main thread.
     */
    static void waitForLoad() throws Exception {
        // AsyncTask runs its tasks one at a time, so a task queued now ends after AddDatabaseEntry.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
        idle();
    }

    /**
     * Clicks layoutVital inside the row, the part that opens details, then idles so the details
     * screen is in place.
     */
    static void tap(MainActivity activity, String shown) {
        row(activity.findViewById(R.id.vitalsList), shown).findViewById(R.id.layoutVital).performClick();
        idle();
    }

    /**
     * The tests call this after each click or load, so that work posted to the main looper has run
     * before views are read.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses vital.json through the activity's own asset loader, so the expected values come from
     * the same file the app reads; the top-level vital array holds one object per vital.
     */
    static JSONArray vitals(MainActivity activity) throws Exception {
        return new JSONObject(activity.loadJSONFromAsset("vital.json")).getJSONArray("vital");
    }

    /** The Desc of every vital in vital.json of the given type, or of every type for null. */
    static TreeSet<String> descs(MainActivity activity, String type) throws Exception {
        TreeSet<String> descs = new TreeSet<>();
        JSONArray vitals = vitals(activity);
        for (int i = 0; i < vitals.length(); i++) {
            if (type == null || type.equals(vitals.getJSONObject(i).getString("Type")))
                descs.add(vitals.getJSONObject(i).getString("Desc"));
        }
        return descs;
    }

    /** What each laid-out row of a vitals list shows: its heading letter, or its vital's name. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean heading = row.findViewById(R.id.layoutHeader).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(heading ? R.id.tvHeader : R.id.title)).getText().toString());
        }
        return rows;
    }

    /** The laid-out row of a vitals list that shows the given heading letter or vital name. */
    static View row(RecyclerView list, String shown) {
        return list.getChildAt(rows(list).indexOf(shown));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Checks that the details screen shows the vital with this Desc, as vital.json gives it. */
    static void assertDetails(MainActivity activity, String desc) throws Exception {
        JSONArray vitals = vitals(activity);
        for (int i = 0; i < vitals.length(); i++) {
            JSONObject vital = vitals.getJSONObject(i);
            if (!vital.getString("Desc").equals(desc))
                continue;
            assertEquals(desc, text(activity, R.id.tvHeader));
            assertEquals(vital.getString("MainFunction"), text(activity, R.id.textFunction));
            assertEquals(vital.getString("GoodForUs"), text(activity, R.id.textWhygood));
            assertEquals(vital.getString("Deficiency"), text(activity, R.id.textDeficiency));
            assertEquals(vital.getString("NaturalSources"), text(activity, R.id.textSources));
            assertEquals(vital.getString("DailyDose"), text(activity, R.id.textDailyDose));
            assertEquals(vital.getString("OverdoseEffects"), text(activity, R.id.textEffects));
            return;
        }
        throw new AssertionError(desc + " is not in vital.json");
    }

    /**
     * Drops heading rows by their one-character length, so the result depends on every vital name
     * being longer than one character.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = rows(list);
        names.removeIf(row -> row.length() == 1);
        return names;
    }

    /**
     * The latest dialog is the please-wait progress dialog from the load; it must carry the
     * please_wait message and be dismissed by the time start returns. The first row must be the A
     * heading.
     */
    @Test
    public void startListsEveryVitalUnderLetterHeadings() throws Exception {
        MainActivity activity = start();

        ProgressDialog pleaseWait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.please_wait), shadowOf(pleaseWait).getMessage().toString());
        assertFalse(pleaseWait.isShowing());
        assertEquals("Vitamins & Minerals", text(activity, R.id.tvHeader));
        RecyclerView list = activity.findViewById(R.id.vitalsList);
        assertEquals(descs(activity, null), new TreeSet<>(names(list)));
        assertEquals("A", rows(list).get(0));
    }

    /**
     * Both activities share the DatabaseHandler instance, so the stored record count must equal
     * the number of entries in vital.json even after the second load.
     */
    @Test
    public void secondStartReloadsWithoutDoubling() throws Exception {
        start();
        MainActivity activity = start();

        assertEquals(vitals(activity).length(), DatabaseHandler.getInstance(activity).getAllDetails("").size());
    }

    /**
     * A task that waits on the latch fills the serial executor, so the load queued by setup cannot
     * run until the latch opens. The activity is recreated while the load is still pending. The
     * old dialog must not be left showing, and after release the new activity must still show the
     * full dashboard.
     */
    @Test
    public void rotationDuringTheLoadShowsTheDashboard() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // Holds AddDatabaseEntry in AsyncTask's queue until the activity has been recreated.
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> gate.await(10, TimeUnit.SECONDS)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog pleaseWait = ShadowDialog.getLatestDialog();

        controller.recreate();
        assertFalse(pleaseWait.isShowing());
        gate.countDown();
        waitForLoad();

        MainActivity activity = controller.get();
        assertEquals("Vitamins & Minerals", text(activity, R.id.tvHeader));
        assertEquals(descs(activity, null), new TreeSet<>(names(activity.findViewById(R.id.vitalsList))));
    }

    /**
     * Recreation must keep the details screen open and keep Vitamins as the tab back returns to. A
     * second recreation on the search tab must leave search usable.
     */
    @Test
    public void rotationKeepsTheScreenAndWhatBackReturnsTo() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForLoad();
        controller.get().findViewById(R.id.navigation_vitamins).performClick();
        idle();
        tap(controller.get(), "Retinol (Vitamin A)");

        controller.recreate();
        waitForLoad();
        assertDetails(controller.get(), "Retinol (Vitamin A)");
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("Vitamins", text(controller.get(), R.id.tvHeader));
        tap(controller.get(), "Thiamine (Vitamin B1)");
        assertDetails(controller.get(), "Thiamine (Vitamin B1)");

        controller.get().findViewById(R.id.navigation_search).performClick();
        idle();
        controller.recreate();
        waitForLoad();
        assertEquals(List.of("Zinc"), SearchTest.search(controller.get(), "zinc"));
        tap(controller.get(), "Zinc");
        assertDetails(controller.get(), "Zinc");
    }
}
