/*
 * Feeds a ViewPager with word cards, each an image from the app's assets with its word beneath.
 * The constructor copies the word items and a page order into its own lists. instantiateItem maps
 * each page position through that order to pick an item, inflates the card and adds it to the
 * pager, and destroyItem removes it again. Because the page object is the view itself,
 * isViewFromObject compares by identity.
 */
package cn.dalnoro.english.word.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.dalnoro.english.R;
import cn.dalnoro.english.entity.WordAudioItem;
import cn.dalnoro.english.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class WordImageAdapter extends PagerAdapter {

    private static final String TAG = "WordImageAdapter";

    private LayoutInflater layoutInflater;
    private Context context;
    private String wordDir;
    private List<WordAudioItem> content = new ArrayList<>();
    private List<Integer> randomSort = new ArrayList<>();

    public WordImageAdapter(Context context, String wordDir, List<WordAudioItem> contents, List<Integer> randomSort) {
        this.context = context;
        this.wordDir = wordDir;
        content.addAll(contents);
        this.randomSort.addAll(randomSort);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return null == content ? 0 : content.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.i(TAG, "init item on position " + position);
        View itemView = layoutInflater.inflate(R.layout.vertical_image_word, container, false);
        // randomSort needs an entry for every page position below getCount, each a valid index
        // into content; e.g. with randomSort [2, 0, 1], page 0 shows item 2.
        int index = randomSort.get(position);
        WordAudioItem item = content.get(index);
        String imgUrl = "file:///android_asset/words/" + wordDir + "/" + item.imageName;
        ImageView imageView = itemView.findViewById(R.id.imageView);
        GlideUtils.loadNormalPic(context, Uri.parse(imgUrl), imageView);
        TextView textView = itemView.findViewById(R.id.textView);
        textView.setText(item.word);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Only the item list is cleared, so getCount then reports 0 while the stored order remains.
     */
    public void clearContent() {
        this.content.clear();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
