/*
 * Shows one alphabetical list of vitamins, minerals or both, chosen by the header text, beside an
 * index of initial letters that scrolls the list. onActivityCreated loads rows from
 * DatabaseHandler, adds a header row for each initial and sorts everything by title. It then
 * records in mapIndex where each header landed. IndexAdapter reports taps through onSelect, which
 * scrolls to the stored position. The header is kept in the fragment arguments so that a restored
 * fragment rebuilds the same list.
 */
package com.torvabex.vitalvm.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvabex.vitalvm.Adapters.IndexAdapter;
import com.torvabex.vitalvm.Adapters.VitalsListAdapter;
import com.torvabex.vitalvm.DatabaseHelper.DatabaseHandler;
import com.torvabex.vitalvm.Model.VitalDetails;
import com.torvabex.vitalvm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DashboardFragment extends Fragment implements IndexAdapter.AdapterSelectListener {
    private RecyclerView recyclerView, vitalsIndex;
    private LinearLayoutManager mLayoutManager;
    private VitalsListAdapter vitalsListAdapter;
    private IndexAdapter indexAdapter;
    private List<VitalDetails> vitalDetailsList;
    private String header = "";
    private VitalsListAdapter.AdapterClickListener clickListener;
    /**
     * Maps each letter to the position of its header row in the sorted list; keys are inserted in
     * list order, so they come out alphabetical.
     */
    private HashMap<String, Integer> mapIndex = new LinkedHashMap<>();


    /**
     * Used by the system to restore the fragment, which takes the header back from its arguments.
     */
    public DashboardFragment() {
    }

    /**
     * The header is also put in the arguments because onCreate reads it from there, for new and
     * restored instances alike.
     */
    public DashboardFragment(String header, VitalsListAdapter.AdapterClickListener clickListener) {
        this.header = header;
        this.clickListener = clickListener;
        Bundle arguments = new Bundle();
        arguments.putString("header", header);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; the two-argument constructor sets them and the system keeps
        // them when it restores the fragment.
        header = getArguments().getString("header");
        // A fragment the system restores has no listener; the app always passes its activity.
        if (clickListener == null)
            clickListener = (VitalsListAdapter.AdapterClickListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        Typeface boldLato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/latobol.ttf");
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        recyclerView = view.findViewById(R.id.vitalsList);
        vitalsIndex = view.findViewById(R.id.vitalsIndex);
        tvHeader.setTypeface(boldLato);
        tvHeader.setText(header);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        vitalsIndex.setLayoutManager(new LinearLayoutManager(getActivity()));


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vitalDetailsList = new ArrayList<>();
        // The header must equal one of the navigation strings to filter by type; any other text
        // lists both types, since "" selects every row.
        if (header.equals(getString(R.string.nav_vitamins)))
            vitalDetailsList.addAll(DatabaseHandler.getInstance(getActivity()).getAllDetails("Vitamin"));
        else if (header.equals(getString(R.string.nav_minerals)))
            vitalDetailsList.addAll(DatabaseHandler.getInstance(getActivity()).getAllDetails("Mineral"));
        else
            vitalDetailsList.addAll(DatabaseHandler.getInstance(getActivity()).getAllDetails(""));

        Set<String> newAlphaHeaderList = new HashSet<>();
        for (int i = 0; i < vitalDetailsList.size(); i++) {
            // Every title must be non-null and non-empty, because its first character is read.
            String value = Character.toString(vitalDetailsList.get(i).getTitle().charAt(0)).toUpperCase();
            String nextValue = "#";
            try {
                // The last item has no successor, so the exception leaves nextValue as "#" and the
                // last item's letter is always added.
                nextValue = Character.toString(vitalDetailsList.get(i + 1).getTitle().charAt(0)).toUpperCase();
            } catch (IndexOutOfBoundsException e) {

            }

            // Every distinct initial reaches the set, because the last item with that initial is
            // followed by a different initial or by the end. The set drops repeats: titles Biotin,
            // Calcium, Boron add B, C and then B again, giving {B, C}.
            if (!value.equalsIgnoreCase(nextValue)) {
                newAlphaHeaderList.add(value);
            }
        }

        // adds the character in the list as index of list.
        for (String val : newAlphaHeaderList) {
            // Header rows carry the letter as index, title and description. The title makes each
            // header sort ahead of the items with that initial, since "B" comes before "Biotin"
            // when case is ignored.
            VitalDetails object = new VitalDetails();
            object.setIndex(val);
            object.setTitle(val);
            object.setDescription(val);
            vitalDetailsList.add(object);
        }

        // sort the entire list in alphabetical order
        Collections.sort(vitalDetailsList, new Comparator<VitalDetails>() {
            @Override
            public int compare(VitalDetails object1, VitalDetails object2) {
                // Ignoring case keeps titles starting with "a" and with "A" under the same header.
                return object1.getTitle().compareToIgnoreCase(object2.getTitle());
            }
        });
        // Must run after sorting so that the stored positions match the order the adapter shows.
        getIndexList(vitalDetailsList);
        vitalsListAdapter = new VitalsListAdapter(getActivity(), vitalDetailsList, clickListener);

        recyclerView.setAdapter(vitalsListAdapter);

        // The index shows the mapIndex keys in alphabetical order, one for each header row.
        indexAdapter = new IndexAdapter(getActivity(), new ArrayList<>(mapIndex.keySet()), this);
        vitalsIndex.setAdapter(indexAdapter);

    }

    private void getIndexList(List<VitalDetails> vitalDetailsList) {

        for (int i = 0; i < vitalDetailsList.size(); i++) {
            if (vitalDetailsList.get(i).getIndex() != null) {
                String index = vitalDetailsList.get(i).getIndex();
                // Only the first position found for each letter is kept.
                if (mapIndex.get(index) == null)
                    mapIndex.put(index, i);
            }
        }
    }

    @Override
    public void onSelect(View view) {
        // The tapped view is expected to be a TextView whose text is one of the mapIndex keys.
        TextView tvIndex = (TextView) view;
        if (tvIndex != null) {
            // An offset of 0 places the header row at the top of the list.
            if (mLayoutManager != null)
                mLayoutManager.scrollToPositionWithOffset(mapIndex.get(tvIndex.getText()), 0);
        }
    }
}
