package cn.dalnoro.english.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space between a list's items: beside each other in a horizontal list, one below the
 * other in a vertical one. The first item gets none before it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean horizontal;

    public SpacesItemDecoration(int space) {
        this(space, true);
    }

    public SpacesItemDecoration(int space, boolean horizontal) {
        this.space = space;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (horizontal) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
