/*
 * Shows a list of strings in a RecyclerView, one item_index row per entry, with the text set in a
 * font loaded from the asset fonts/latobol.ttf. Rows are inflated in onCreateViewHolder and filled
 * by position in onBindViewHolder. A tap on a row's layout hands that row's TextView to the
 * AdapterSelectListener given to the constructor, so the listener reads the chosen value from the
 * view rather than from the list.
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

import com.torvabex.vitalvm.R;

import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held as given, not copied; getItemCount and binding read it directly, so the row count
     * follows its current size.
     */
    private List<String> dataList;
    private AdapterSelectListener selectListener;

    public IndexAdapter(Context context, List<String> dataList, AdapterSelectListener selectListener) {
        this.context = context;
        this.dataList = dataList;
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.item_index, parent, false);

        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IndexViewHolder) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
            indexViewHolder.tvIndex.setText(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout layoutIndex;
        private TextView tvIndex;

        private IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            // The typeface is built from the asset each time a holder is constructed, which is
            // once per inflated row, not once per bind.
            Typeface custom_font = Typeface.createFromAsset(itemView.getContext().getAssets(),  "fonts/latobol.ttf");

            layoutIndex = itemView.findViewById(R.id.layoutIndex);
            tvIndex = itemView.findViewById(R.id.tvIndex);
            tvIndex.setTypeface(custom_font);

            // Set once per holder; because tvIndex is rebound when the holder is recycled, the
            // view passed to onSelect carries the text last bound to it. With a null listener a
            // tap does nothing.
            layoutIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectListener!=null)
                        selectListener.onSelect(tvIndex);
                }
            });
        }
    }

    public interface AdapterSelectListener{
        void onSelect(View view);
    }
}
