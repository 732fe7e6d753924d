// Stand-in for the BaseAdapter library's child view click listener (com.othershe.baseadapter): only the members the app calls.
package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

public interface OnItemChildClickListener<T> {
    void onItemChildClick(ViewHolder viewHolder, T data, int position);
}
