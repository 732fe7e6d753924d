/*
 * Callback named onFavorItem, receiving a view and an int position from the caller.
 */
package cn.dalnoro.english.listener;

import android.view.View;

public interface OnItemFavorListener {

    void onFavorItem(View view, int position);
}
