/*
 * Callback for a tap on a list item, given the tapped view and its position.
 */
package cn.dalnoro.english.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
