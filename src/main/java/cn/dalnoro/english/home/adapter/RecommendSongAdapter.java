/*
 * Shows SongBean entries as cards with a cover, optional label, title and count.
 * onCreateViewHolder inflates home_song_item, VH caches five views, and onBindViewHolder fills
 * them from the song at that position. A tap stores the position in selectedPosition before
 * calling the optional OnItemClickListener. The list, activity and listener are set through
 * setters without any notify call.
 */
package cn.dalnoro.english.home.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.song.SongBean;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.listener.OnItemClickListener;
import cn.dalnoro.english.utils.StringTools;

import java.util.ArrayList;

public class RecommendSongAdapter extends RecyclerView.Adapter<RecommendSongAdapter.VH> {
    private Activity activity;
    private ArrayList<SongBean> songList;
    /**
     * Last tapped position, 0 before any tap; it is set ahead of the listener call so
     * getSelectedPosition already reflects the tap.
     */
    private int selectedPosition;

    private OnItemClickListener itemClickListener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSongList(ArrayList<SongBean> songList) {
        this.songList = songList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class VH extends RecyclerView.ViewHolder {
        // 主体
        public CardView topView;
        public TextView labelTag;
        public ImageView imageView;
        public TextView titleView;
        public TextView numView;

        public VH(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            labelTag = itemView.findViewById(R.id.labelTag);
            titleView = itemView.findViewById(R.id.titleView);
            numView = itemView.findViewById(R.id.numView);
            topView = itemView.findViewById(R.id.topView);
        }
    }

    @NonNull
    @Override
    public RecommendSongAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_song_item, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only reached when songList is non-null, because getItemCount reports 0 for a null list.
        SongBean song = songList.get(position);
        // 显示
        if (!StringTools.isEmpty(song.image)) {
            GlideUtils.loadNormalPic(activity, Uri.parse(song.image), holder.imageView);
        } else {
            // An empty image URL shows white, which also replaces a picture left over from a
            // recycled holder.
            holder.imageView.setImageResource(android.R.color.white);
        }
        // The label view is hidden entirely (GONE) when there is no label, so it takes no space in
        // the card.
        if (!StringTools.isEmpty(song.label)) {
            holder.labelTag.setVisibility(View.VISIBLE);
            holder.labelTag.setText(song.label);
        } else {
            holder.labelTag.setVisibility(View.GONE);
        }
        holder.titleView.setText(song.title);
        // count goes through String.valueOf because TextView.setText(int) would treat a number as
        // a string resource id.
        holder.numView.setText(String.valueOf(song.count));

        // The listener is replaced on each bind and captures the position given to this bind.
        holder.topView.setOnClickListener(view -> {
            selectedPosition = position;
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList == null ? 0 : songList.size();
    }
}
