/*
 * Shows the full record of one vitamin or mineral under its title, with bold labels and
 * regular-weight text for six sections. The title and type are kept in the fragment arguments.
 * onCreateView sets up the views and the header, and onActivityCreated loads the record through
 * DatabaseHandler.getDetails and fills the sections. The back arrow pops the whole back stack.
 */
package com.torvabex.vitalvm.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvabex.vitalvm.DatabaseHelper.DatabaseHandler;
import com.torvabex.vitalvm.Model.VitalDetails;
import com.torvabex.vitalvm.R;

public class DetailsFragment extends Fragment {
    private String title;
    private String type;
    private ImageView ivBack;
    private TextView tvFunction,textFunction,tvWhygood,textWhygood,tvDeficiency,textDeficiency, tvSources, textSources,tvDailydose,textDailyDose,tvEffects,textEffects;
    
    /**
     * Used by the system to restore the fragment, which takes title and type back from its
     * arguments.
     */
    public DetailsFragment() {
    }

    /**
     * Title and type go into the arguments so that onCreate can read them back on both new and
     * restored instances.
     */
    public DetailsFragment(String title, String type) {
        this.title = title;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; the two-argument constructor sets them and the system keeps
        // them when it restores the fragment.
        title = getArguments().getString("title");
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // Both fonts are loaded from the app's assets each time the view is created.
        Typeface boldLato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/latobol.ttf");
        Typeface regularLato = Typeface.createFromAsset(getActivity().getAssets(), "fonts/latoregular.ttf");

        TextView tvHeader = view.findViewById(R.id.tvHeader);
        ivBack = view.findViewById(R.id.ivBack);
        tvFunction = view.findViewById(R.id.tvFunction);
        textFunction = view.findViewById(R.id.textFunction);
        tvWhygood = view.findViewById(R.id.tvWhygood);
        textWhygood = view.findViewById(R.id.textWhygood);
        tvDeficiency = view.findViewById(R.id.tvDeficiency);
        textDeficiency = view.findViewById(R.id.textDeficiency);
        tvSources = view.findViewById(R.id.tvSources);
        textSources = view.findViewById(R.id.textSources);
        tvDailydose = view.findViewById(R.id.tvDailydose);
        textDailyDose = view.findViewById(R.id.textDailyDose);
        tvEffects = view.findViewById(R.id.tvEffects);
        textEffects = view.findViewById(R.id.textEffects);


        tvHeader.setTypeface(boldLato);
        tvFunction.setTypeface(boldLato);
        textFunction.setTypeface(regularLato);
        tvWhygood.setTypeface(boldLato);
        textWhygood.setTypeface(regularLato);
        tvDeficiency.setTypeface(boldLato);
        textDeficiency.setTypeface(regularLato);
        tvSources.setTypeface(boldLato);
        textSources.setTypeface(regularLato);
        tvDailydose.setTypeface(boldLato);
        textDailyDose.setTypeface(regularLato);
        tvEffects.setTypeface(boldLato);
        textEffects.setTypeface(regularLato);

        // The header shows the title argument as given, not a value read from the database.
        tvHeader.setText(title);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDetails compares title with the description column and returns null when no row
        // matches, so title and type must name a stored record.
        VitalDetails vitalDetails = DatabaseHandler.getInstance(getActivity()).getDetails(title,type);
        textFunction.setText(vitalDetails.getFunction());
        textWhygood.setText(vitalDetails.getWhyGood());
        textDeficiency.setText(vitalDetails.getDeficiency());
        textSources.setText(vitalDetails.getSources());
        textDailyDose.setText(vitalDetails.getDailyDose());
        textEffects.setText(vitalDetails.getOverdoseEffects());


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager() is null while the fragment is detached. With a null name
                // and the inclusive flag, popBackStack removes every entry on the back stack, not
                // only this fragment.
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }


}
