/*
 * Lets the user search vitamin and mineral descriptions for a keyword and lists the matches. One
 * list object is handed to the adapter once the activity is ready. Each tap on the search icon
 * validates the input, refills that list from DatabaseHandler.getSearchList and notifies the
 * adapter. A "no record" label is shown only when a search finds nothing.
 */
package com.torvabex.vitalvm.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvabex.vitalvm.Adapters.VitalsListAdapter;
import com.torvabex.vitalvm.DatabaseHelper.DatabaseHandler;
import com.torvabex.vitalvm.Model.VitalDetails;
import com.torvabex.vitalvm.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private VitalsListAdapter vitalsListAdapter;
    private EditText etSearch;
    private ImageView ivSearch;
    private List<VitalDetails> vitalDetailsList;
    private TextView tvNoRecord;
    private VitalsListAdapter.AdapterClickListener clickListener;

    /**
     * Used by the system to restore the fragment.
     */
    public SearchFragment() {
    }

    /**
     * Nothing is put in the arguments, because the fragment keeps no data beyond the listener.
     */
    public SearchFragment(VitalsListAdapter.AdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system restores has no listener; the app always passes its activity.
        if (clickListener == null)
            clickListener = (VitalsListAdapter.AdapterClickListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        Typeface boldLato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/latobol.ttf");
        Typeface regularLato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/latoregular.ttf");

        TextView tvHeader = view.findViewById(R.id.tvHeader);
        etSearch = view.findViewById(R.id.etSearch);
        ivSearch = view.findViewById(R.id.ivSearch);
        recyclerView = view.findViewById(R.id.vitalsList);
        tvNoRecord = view.findViewById(R.id.tvNoRecord);

        tvHeader.setTypeface(boldLato);
        etSearch.setTypeface(regularLato);
        tvNoRecord.setTypeface(regularLato);
        // The label stays hidden until a search runs, so the empty list shows no message before
        // the first search.
        tvNoRecord.setVisibility(View.GONE);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vitalDetailsList = new ArrayList<>();
        // The adapter starts with an empty list; results appear only after a search.
        vitalsListAdapter = new VitalsListAdapter(getActivity(), vitalDetailsList, clickListener);

        recyclerView.setAdapter(vitalsListAdapter);

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateSearch())
                    return;

                // The list object given to the adapter is cleared and refilled rather than
                // replaced, and notifyDataSetChanged then redraws it.
                vitalDetailsList.clear();
                // The untrimmed text is searched, so " zinc " looks for "% zinc %" with the
                // spaces. Validation rejects only text that is blank after trimming.
                vitalDetailsList.addAll(DatabaseHandler.getInstance(getActivity()).getSearchList(etSearch.getText().toString()));
                vitalsListAdapter.notifyDataSetChanged();

                // An empty result shows the label over the empty list; any match hides it again.
                if (vitalDetailsList.size() > 0)
                    tvNoRecord.setVisibility(View.GONE);
                else
                    tvNoRecord.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean validateSearch() {
        // Blank or whitespace-only input sets an error on the field and skips the query.
        if (etSearch.getText().toString().trim().isEmpty()) {
            etSearch.setError("Please enter search keyword");
            return false;
        }
        return true;
    }

}
