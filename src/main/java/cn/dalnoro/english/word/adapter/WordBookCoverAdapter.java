/*
 * Feeds a grid from the static list WordAudioData.books, read afresh on every call, so the grid
 * follows that list's current size and order.
 */
package cn.dalnoro.english.word.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.WordAudioData;
import cn.dalnoro.english.entity.WordAudioCover;

/**
 * The covers of WordAudioData.books, in the grid of WordAudioListActivity.
 */
public class WordBookCoverAdapter extends BaseAdapter {

    private final Context context;

    public WordBookCoverAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return WordAudioData.books.size();
    }

    @Override
    public Object getItem(int position) {
        return WordAudioData.books.get(position).cover;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; recycled views are reused, and the image and text
        // are set anew each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_word_book_cover, parent, false);
        }
        // getItem returns a book's cover field, which is cast back to WordAudioCover here.
        WordAudioCover cover = (WordAudioCover) getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_cover)).setImageResource(cover.imageRes);
        ((TextView) convertView.findViewById(R.id.tv_word)).setText(cover.word);
        return convertView;
    }
}
