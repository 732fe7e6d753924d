/*
 * Receives taps on kid tiles with their position, kid data and avatar view.
 */
package cn.dalnoro.english.mine;

import android.widget.ImageView;

import cn.dalnoro.english.data.KidBean;

public interface OnChildItemClickListener {
    void onClickChildItem(int position, KidBean childInfo, ImageView headerImageView);
}
