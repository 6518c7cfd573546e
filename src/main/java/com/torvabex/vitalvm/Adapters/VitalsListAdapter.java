/*
 * Shows VitalDetails in a RecyclerView where each item_row holds two layouts, and the description
 * decides which one is visible: a header layout with the description alone, or a vital layout with
 * description and acronym. For example, "B" shows as a header while a longer description such as
 * "Vitamin B12" shows as a vital row. Only the vital layout takes taps, and a tap hands the item
 * currently bound to that holder to the AdapterClickListener given to the constructor.
 */
package com.torvabex.vitalvm.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvabex.vitalvm.Model.VitalDetails;
import com.torvabex.vitalvm.R;

import java.util.List;

public class VitalsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<VitalDetails> vitalDetailsList;
    /**
     * Receives the VitalDetails of a tapped vital row; may be null, in which case taps are
     * ignored.
     */
    private AdapterClickListener clickListener;

    public VitalsListAdapter(Context context, List<VitalDetails> vitalDetailsList, AdapterClickListener clickListener) {
        this.context = context;
        this.vitalDetailsList = vitalDetailsList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_row, parent, false);

        return new VitalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VitalViewHolder) {
            VitalViewHolder vitalViewHolder = (VitalViewHolder) holder;
            // Stored on the holder so the click listener, created once in the constructor, reports
            // the item bound most recently rather than the one the holder was built for.
            vitalViewHolder.vitalDetails = vitalDetailsList.get(position);
            // single-character descriptions are section headers
            if (vitalViewHolder.vitalDetails.getDescription().length() == 1) {
                // Both layouts are set on every bind because holders are recycled: a holder that
                // showed a header may next receive a vital and must hide the header again. An
                // empty description has length 0 and takes the vital branch.
                vitalViewHolder.layoutHeader.setVisibility(View.VISIBLE);
                vitalViewHolder.layoutVital.setVisibility(View.GONE);
                vitalViewHolder.tvHeader.setText(vitalViewHolder.vitalDetails.getDescription());
            } else {
                vitalViewHolder.layoutHeader.setVisibility(View.GONE);
                vitalViewHolder.layoutVital.setVisibility(View.VISIBLE);
                vitalViewHolder.title.setText(vitalViewHolder.vitalDetails.getDescription());
                vitalViewHolder.tvAcronym.setText(vitalViewHolder.vitalDetails.getAcronym());
            }
        }
    }

    @Override
    public int getItemCount() {
        return vitalDetailsList.size();
    }

    private class VitalViewHolder extends RecyclerView.ViewHolder {

        private VitalDetails vitalDetails;
        private ConstraintLayout layoutHeader, layoutVital;
        private Context context;
        private TextView title, tvHeader, tvAcronym;

        private VitalViewHolder(@NonNull View itemView) {
            super(itemView);
            Typeface custom_font = Typeface.createFromAsset(itemView.getContext().getAssets(),  "fonts/latobol.ttf");

            layoutHeader = itemView.findViewById(R.id.layoutHeader);
            layoutVital = itemView.findViewById(R.id.layoutVital);
            title = itemView.findViewById(R.id.title);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvAcronym = itemView.findViewById(R.id.tvAcronym);

            tvHeader.setTypeface(custom_font);
            title.setTypeface(custom_font);
            tvAcronym.setTypeface(custom_font);

            context = title.getContext();

            // Header rows hide this layout, so a tap on a header reaches no listener.
            layoutVital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener!=null)
                        clickListener.onClick(vitalDetails);
                }
            });
        }
    }

    public interface AdapterClickListener{
        void onClick(VitalDetails vitalDetails);
    }
}
