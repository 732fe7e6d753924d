/*
 * Compound row that inflates its own layout and fills a title, a view count and an icon from a
 * picture book bean; update can be called again to rebind the same child views.
 */
package cn.dalnoro.english;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.dalnoro.english.data.book.PictureBookBean;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.utils.StringTools;

public class ImageButtonLayout extends LinearLayout {

    ImageView iconImageView;
    TextView labelTextView;
    TextView  seeNumTextView;

    /**
     * The inflated layout must contain all three ids, since the fields are used without null
     * checks in update.
     */
    public ImageButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_image_button2, this);
        iconImageView = findViewById(R.id.iconImageView);
        labelTextView = findViewById(R.id.labelTextView);
        seeNumTextView = findViewById(R.id.seeNumTextView);
    }


    public void update(Context context, PictureBookBean pictureBookBean) {
        labelTextView.setText(pictureBookBean.getTitle());
        seeNumTextView.setText(String.valueOf(pictureBookBean.getCount()));
        // With an empty icon string no load starts, so a reused view keeps the image it showed
        // before.
        if(!StringTools.isEmpty(pictureBookBean.getIcon())){
            GlideUtils.loadNormalPic(context, Uri.parse(pictureBookBean.getIcon()),iconImageView);
        }
    }
}
