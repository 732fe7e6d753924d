/*
 * Lists songs in a RecyclerView, each item showing a cover picture, a title, a source category and
 * a favourite icon. A tap on the favourite area passes the position to an OnItemFavorListener, and
 * a tap on the card opens SongPlayActivity with the whole list and the tapped index as extras.
 * Because getItemViewType returns the position, each position is its own view type, so a holder is
 * only ever rebound to the position it was created for.
 */
package cn.dalnoro.english.song.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.song.SongBean;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.listener.OnItemFavorListener;
import cn.dalnoro.english.song.SongPlayActivity;
import cn.dalnoro.english.utils.StringTools;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.VH> {
    private Activity activity;
    /**
     * Declared as ArrayList because the same object goes into the launch intent through
     * putParcelableArrayListExtra.
     */
    private ArrayList<SongBean> songBeanList;
    private OnItemFavorListener itemFavorListener;

    public SongListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setSongBeanList(ArrayList<SongBean> songBeanList) {
        // Only stored, and the RecyclerView is not notified, so the caller must trigger a refresh
        // after setting a new list.
        this.songBeanList = songBeanList;
    }

    public void setItemFavorListener(OnItemFavorListener itemFavorListener) {
        this.itemFavorListener = itemFavorListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_list_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SongBean bean = songBeanList.get(position);
        // Glide loads the picture only when StringTools.isEmpty says the image string is not
        // empty.
        if (!StringTools.isEmpty(bean.image)) {
            GlideUtils.loadNormalPic(activity, Uri.parse(bean.image), holder.songPictureView);
        } else {
            // Setting the white resource clears any picture the holder showed from an earlier
            // bind.
            holder.songPictureView.setImageResource(android.R.color.white);
        }

        holder.songTitleView.setText(bean.title);
        holder.categoryView.setText(bean.categorySrc);
        // The icon shows bean.collect as it is at bind time. After a favourite toggle, the item
        // must be rebound before the icon changes.
        if (bean.collect) {
            holder.favView.setImageResource(R.mipmap.icon_collect);
        } else {
            holder.favView.setImageResource(R.mipmap.icon_uncollect);
        }
        // The favourite tap only reports the position. Updating bean.collect and redrawing are
        // left to the listener.
        holder.collectArea.setOnClickListener(view -> {
            if (itemFavorListener != null) {
                itemFavorListener.onFavorItem(view, position);
            }
        });

        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SongPlayActivity.class);
                // from is 0 for launches from this list, and selectedPos is the index of the
                // tapped song within songList. For example, tapping the third card sends 2.
                intent.putExtra("from", 0);
                intent.putExtra("selectedPos", position);
                // putParcelableArrayListExtra needs SongBean to be Parcelable.
                intent.putParcelableArrayListExtra("songList", songBeanList);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songBeanList == null ? 0 : songBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each index a separate view type. onCreateViewHolder
        // therefore runs once per position, and holders are never shared between positions.
        return position;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public CardView topView;

        public ImageView songPictureView;
        public TextView songTitleView;
        public TextView categoryView;
        public ImageView favView;
        public FrameLayout collectArea;

        public VH(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.topView);

            songPictureView = itemView.findViewById(R.id.songPictureView);
            songTitleView = itemView.findViewById(R.id.songTitleView);
            categoryView = itemView.findViewById(R.id.categoryView);
            favView = itemView.findViewById(R.id.favView);
            collectArea = itemView.findViewById(R.id.collectArea);
        }
    }
}
