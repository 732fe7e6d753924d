/*
 * Shows category names in a RecyclerView grid with one entry highlighted, and passes taps to a
 * listener. setData and setSelectedPos only store values and never notify the RecyclerView, so the
 * caller must request a refresh before new contents or a new highlight appear. The selected item
 * gets white text on the selected background, and every other item gets grey text on the
 * unselected background.
 */
package cn.dalnoro.english.song.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class CategoryGridAdapter extends RecyclerView.Adapter<CategoryGridAdapter.VH> {
    private Context context;
    private List<String> data;
    /**
     * Adapter position drawn as selected, starting at the first item. It is not range-checked, so
     * a value outside the list highlights nothing.
     */
    private int selectedPos = 0;
    private OnItemClickListener onItemClickListener;

    public CategoryGridAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        // Stored as given, so later changes the caller makes to this list show up at the next
        // bind.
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
                .inflate(R.layout.song_category_grid_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // data cannot be null here, because getItemCount reports 0 for a null list and nothing is
        // bound.
        holder.categoryNameView.setText(data.get(position));
        // Both branches set colour and background because holders are recycled. Without the else
        // branch, a holder that once showed the selected item would keep its look.
        if (position == selectedPos) {
            holder.categoryNameView.setTextColor(Color.WHITE);
            holder.categoryNameView.setBackground(ContextCompat.getDrawable(context, R.drawable.song_category_grid_item_selected));
        } else {
            holder.categoryNameView.setTextColor(ContextCompat.getColor(context, R.color.fontGrey444));
            holder.categoryNameView.setBackground(ContextCompat.getDrawable(context, R.drawable.song_category_grid_item_unselected));
        }
        // The listener is read when the click happens, so one set after binding still receives it.
        // The position is the one captured at bind time, so an item bound at 2 reports 2 until it
        // is bound again.
        holder.categoryNameView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        public TextView categoryNameView;

        public VH(View itemView) {
            super(itemView);
            categoryNameView = itemView.findViewById(R.id.categoryNameView);
        }
    }
}
