/*
 * Shows category names in a RecyclerView list in which the selected entry has green text and a
 * visible marker view, while the others have grey text and the marker hidden. setData and
 * setSelectedPos store values without notifying the RecyclerView, so callers must refresh after
 * changing either one. Taps on a name are sent to the listener with the position that was bound.
 */
package cn.dalnoro.english.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.listener.OnItemClickListener;

import java.util.List;

public class CategoryHorizonAdapter extends RecyclerView.Adapter<CategoryHorizonAdapter.VH> {
    private Context context;
    private List<String> data;
    /**
     * Position drawn as selected, first item by default. An out-of-range value leaves every item
     * unmarked.
     */
    private int selectedPos = 0;
    private OnItemClickListener onItemClickListener;

    public CategoryHorizonAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_category_horizon_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Safe from a null list only because getItemCount returns 0 in that case, so no bind
        // occurs.
        holder.categoryNameView.setText(data.get(position));
        // Colour and marker visibility are set in both branches, since a recycled holder would
        // otherwise keep the previous item's state.
        if (position == selectedPos) {
            holder.categoryNameView.setTextColor(ContextCompat.getColor(context, R.color.commonGreen));
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.categoryNameView.setTextColor(ContextCompat.getColor(context, R.color.fontGrey444));
            // GONE rather than INVISIBLE, so unselected items take no space for the marker.
            holder.selectedView.setVisibility(View.GONE);
        }
        // The position is captured when the holder is bound. If items shift without a rebind, the
        // reported index is the old one.
        holder.categoryNameView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data is treated as an empty list.
        return data == null ? 0 : data.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        public TextView categoryNameView;
        public View selectedView;

        public VH(View itemView) {
            super(itemView);
            categoryNameView = itemView.findViewById(R.id.categoryNameView);
            // The item layout must contain both ids; a missing one leaves the field null and fails
            // at bind.
            selectedView = itemView.findViewById(R.id.selectedView);
        }
    }
}
