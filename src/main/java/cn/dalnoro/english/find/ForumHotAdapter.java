/*
 * Binds each ForumHotBean to a reused RecyclerView row. Each row gets a title with an optional
 * bracketed tag, the author's name and avatar, click and reply counts, and one media area. The
 * media area is chosen from the bean's video image, its image count and its text. Because rows are
 * reused, every bind first hides the optional areas and resets text and images, then shows the one
 * that applies. Row taps go to whatever OnViewClickListener was last set, passing the bean bound
 * at that moment.
 */
package cn.dalnoro.english.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.ForumHotBean;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.listener.OnViewClickListener;
import cn.dalnoro.english.utils.StringTools;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ForumHotAdapter extends CommonAdapter<ForumHotBean> {
    /**
     * Set to the list reference passed to the constructor, so the empty ArrayList it starts with
     * is discarded.
     */
    private List<ForumHotBean> mData = new ArrayList<>();
    /**
     * Null until setOnViewClickListener is called, and row taps do nothing while it stays null.
     */
    OnViewClickListener<ForumHotBean> onViewClickListener;

    ForumHotAdapter(Context context, int layoutId, List<ForumHotBean> datas) {
        super(context, layoutId, datas);
        this.mData = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final ForumHotBean forumHotBean, int position) {
        // 设置文字
        if (!StringTools.isEmpty(forumHotBean.getTitle())) {
            // A non-empty rise value becomes a bracketed prefix: rise "Hot" with title "Grammar"
            // shows "【Hot】 Grammar".
            holder.setText(R.id.item_tv_title,
                    !StringTools.isEmpty(forumHotBean.getRise()) ? "【" + forumHotBean.getRise() + "】 " + forumHotBean.getTitle() : forumHotBean.getTitle());
        } else {
            // Empty text is set explicitly so a reused row does not keep the previous item's
            // title.
            holder.setText(R.id.item_tv_title, "");
        }
        if (!StringTools.isEmpty(forumHotBean.getNickname())) {
            holder.setText(R.id.tv_name, forumHotBean.getNickname());
        } else {
            holder.setText(R.id.tv_name, "");
        }
        // Joining with an empty string turns the numeric count into a String for setText.
        holder.setText(R.id.tv_click_count, "" + forumHotBean.getClickCount());
        holder.setText(R.id.tv_replay_count, "" + forumHotBean.getReplyCount());
        // 设置头像
        ImageView imageView = holder.getView(R.id.iv_avatar);
        if (!StringTools.isEmpty(forumHotBean.getAvatar())) {
            GlideUtils.loadCircleAvatar(mContext, forumHotBean.getAvatar(), imageView);
        } else {
            // Clearing cancels any pending load and removes the avatar a reused row still shows.
            Glide.with(mContext).clear(imageView);
        }
        // All four optional areas start hidden, and the branches below turn on only the one this
        // item needs.
        holder.setVisible(R.id.tv_content, false);
        holder.setVisible(R.id.layout_video, false);
        holder.setVisible(R.id.layout_multi, false);
        holder.setVisible(R.id.iv_right, false);
        // 设置视频图片
        if (!StringTools.isEmpty(forumHotBean.getVideoImage())) {
            // A video cover takes priority: when it is present, neither the image strip nor the
            // text content is shown.
            holder.setVisible(R.id.layout_video, true);
            ImageView ivImage = holder.getView(R.id.iv_video);
            GlideUtils.loadRoundRectanglePic(mContext, forumHotBean.getVideoImage(), ivImage);
        } else {
            // 设置图片
            List<String> images = forumHotBean.getImages();
            // Two or more images use the three-slot strip; with exactly two, the third slot is
            // cleared so a reused row shows no leftover picture.
            if (forumHotBean.getImageCount() > 1) {
                // 多图显示
                holder.setVisible(R.id.layout_multi, true);
                ImageView ivImage1 = holder.getView(R.id.iv_multi1);
                ImageView ivImage2 = holder.getView(R.id.iv_multi2);
                ImageView ivImage3 = holder.getView(R.id.iv_multi3);
                GlideUtils.loadRoundRectanglePic(mContext, images.get(0), ivImage1);
                GlideUtils.loadRoundRectanglePic(mContext, images.get(1), ivImage2);
                if (images.size() > 2)
                    GlideUtils.loadRoundRectanglePic(mContext, images.get(2), ivImage3);
                else
                    Glide.with(mContext).clear(ivImage3);
            } else {



                // One image appears as a thumbnail beside the text; with zero images only the text
                // area shows.
                if (forumHotBean.getImageCount() == 1) {
                    holder.setVisible(R.id.iv_right, true);
                    ImageView ivImage = holder.getView(R.id.iv_right);
                    GlideUtils.loadRoundRectanglePic(mContext, images.get(0), ivImage);
                }
                holder.setVisible(R.id.tv_content, true);
                if (!StringTools.isEmpty(forumHotBean.getContext())) {
                    holder.setText(R.id.tv_content, forumHotBean.getContext());
                } else {
                    holder.setText(R.id.tv_content, "");
                }
            }
        }
        // The listener is replaced on every bind so the click closure refers to the bean now in
        // this row, not one from an earlier bind.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(forumHotBean);
                }
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener<ForumHotBean> onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
