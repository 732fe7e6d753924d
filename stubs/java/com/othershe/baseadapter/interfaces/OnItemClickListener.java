// Stand-in for the BaseAdapter library's item click listener (com.othershe.baseadapter): only the members the app calls.
package com.othershe.baseadapter.interfaces;

import com.othershe.baseadapter.ViewHolder;

public interface OnItemClickListener<T> {
    void onItemClick(ViewHolder viewHolder, T data, int position);
}
