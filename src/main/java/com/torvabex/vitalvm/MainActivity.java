/*
 * Hosts the app's screens in one frame layout switched by a bottom navigation bar, and on a fresh
 * start fills the vitals database from the bundled asset vital.json before showing the first
 * screen. AddDatabaseEntry shows a blocking please-wait dialog, reads and parses the JSON on a
 * background thread, replaces the table through DatabaseHandler, and then puts the combined
 * vitamins-and-minerals dashboard in the frame. Tabs swap in dashboard or search fragments, each
 * given this activity, and onClick, the row-click method this activity implements, opens a
 * DetailsFragment that Back can leave.
 */
package com.torvabex.vitalvm;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.torvabex.vitalvm.Adapters.VitalsListAdapter;
import com.torvabex.vitalvm.DatabaseHelper.DatabaseHandler;
import com.torvabex.vitalvm.Fragments.DashboardFragment;
import com.torvabex.vitalvm.Fragments.DetailsFragment;
import com.torvabex.vitalvm.Fragments.SearchFragment;
import com.torvabex.vitalvm.Model.VitalDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements VitalsListAdapter.AdapterClickListener {

    /**
     * Created in onCreate and shown by the loading task; it is not cancelable, so the screen stays
     * blocked until onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Clears every back-stack entry, such as a DetailsFragment pushed by onClick, so
                // after a tab change Back cannot return to a detail opened under another tab. The
                // tab fragments themselves are never added to the back stack.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                switch (item.getItemId()) {
                    case R.id.navigation_home: {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayout, new DashboardFragment(getResources().getString(R.string.vitamins_minerals), MainActivity.this))
                                .commit();
                        return true;
                    }
                    case R.id.navigation_vitamins: {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayout, new DashboardFragment(getResources().getString(R.string.nav_vitamins), MainActivity.this))
                                .commit();
                        return true;
                    }
                    case R.id.navigation_minerals:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayout, new DashboardFragment(getResources().getString(R.string.nav_minerals), MainActivity.this))
                                .commit();
                        return true;

                    case R.id.navigation_search:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.framelayout, new SearchFragment(MainActivity.this))
                                .commit();
                        return true;
                }
                // Ids not handled above return false, so the bar does not mark that item as
                // selected.
                return false;
            }
        });

        // The first dashboard appears only in onPostExecute; until then the frame layout stays
        // empty unless a tab is chosen. A screen that the system restores came after a load, so
        // it stays, and no reload empties the table under it.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) == null)
            new AddDatabaseEntry().execute();
    }


    @Override
    public void onClick(VitalDetails vitalDetails) {
        // Added to the back stack, so Back removes the details and restores the list it replaced;
        // a later tab change pops it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout, new DetailsFragment(vitalDetails.getDescription(), vitalDetails.getType()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Closes the please-wait dialog with its window, in case the load is still running.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Reads a whole asset into a String as UTF-8, sizing the buffer by available() and filling it
     * with one read. Returns null when the asset cannot be opened or read, after printing the
     * stack trace.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reloads the vitals table from the bundled asset every time the activity is created without
     * a restored screen.
     */
    private class AddDatabaseEntry extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The check keeps a second show off a dialog already on screen.
            if(!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            // Dismissed whatever the result, and the combined dashboard is then shown. The load can
            // end after the activity has saved its state or been destroyed, so the commit allows
            // state loss; a destroyed activity's fragment manager drops it.
            progressDialog.dismiss();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, new DashboardFragment(getResources().getString(R.string.vitamins_minerals), MainActivity.this))
                    .commitAllowingStateLoss();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                try {
                    DatabaseHandler databaseHandler = DatabaseHandler.getInstance(MainActivity.this);
                    // The JSON is parsed before the delete, so if the asset is not valid JSON the
                    // existing rows are left untouched; only a failure after deleteAllRecord, for
                    // example a missing "vital" array, leaves the table empty.
                    JSONObject jsonObject = new JSONObject(loadJSONFromAsset("vital.json"));
                    databaseHandler.deleteAllRecord();
                    databaseHandler.addAllVitals(jsonObject.getJSONArray("vital"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }
}
