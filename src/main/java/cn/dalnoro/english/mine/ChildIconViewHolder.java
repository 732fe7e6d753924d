/*
 * Caches the add image, avatar image and name text of an item_child_icon row for ChildIconAdapter,
 * which reads these package-private fields directly.
 */
package cn.dalnoro.english.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;

public class ChildIconViewHolder extends RecyclerView.ViewHolder {

    ImageView addImageView,headerImageView;
    TextView nameTextView;

    public ChildIconViewHolder(@NonNull View itemView) {
        super(itemView);

        // The lookups run once per inflated row, not on every bind.
        addImageView=itemView.findViewById(R.id.addImageView);
        headerImageView=itemView.findViewById(R.id.headerImageView);
        nameTextView=itemView.findViewById(R.id.nameTextView);
    }
}
