/*
 * Lists a user's children as avatar tiles, followed by a trailing "add baby" tile, built from
 * KidBean items. The constructor appends a KidBean(true) marker to the list it receives, so that
 * list must accept additions, and its last entry becomes the add tile that getItemCount also
 * counts. onBindViewHolder draws either the add tile or a child tile. Every tap goes to the
 * OnChildItemClickListener with the position, item and avatar view.
 */
package cn.dalnoro.english.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.KidBean;
import cn.dalnoro.english.glide.GlideUtils;

import java.util.List;

public class ChildIconAdapter extends RecyclerView.Adapter<ChildIconViewHolder> {

    private Context context;
    private List<KidBean> datas;
    private OnChildItemClickListener listener;

    public ChildIconAdapter(Context context, List<KidBean> datas, OnChildItemClickListener listener) {

        this.context=context;
        this.datas = datas;
        this.listener=listener;

        // The caller's own list grows by one; building a second adapter on the same list appends a
        // second marker.
        datas.add(new KidBean(true));
    }

    @NonNull
    @Override
    public ChildIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(context).inflate(R.layout.item_child_icon,parent,false);

        return new ChildIconViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildIconViewHolder holder, int position) {

        KidBean item=datas.get(position);

        // The add tile hides the avatar, shows the plus image, and uses grey text with the
        // unselected background.
        if (item.isNewAddFunc()){

            holder.addImageView.setVisibility(View.VISIBLE);
            holder.headerImageView.setVisibility(View.GONE);
            holder.nameTextView.setText("添加宝宝");
            holder.nameTextView.setTextColor(Color.argb(0xff,0xb4,0xb4,0xb4));
            holder.itemView.setBackgroundResource(R.drawable.default_head_bg0);
        }else {
            holder.addImageView.setVisibility(View.GONE);
            holder.headerImageView.setVisibility(View.VISIBLE);
            holder.nameTextView.setText(item.getNickname());

            // Selected children get dark text (0x333333) and default_head_bg; unselected ones get
            // grey text (0xb4b4b4) and default_head_bg0.
            if (item.isSelected()){
                holder.nameTextView.setTextColor(Color.argb(0xff,0x33,0x33,0x33));
                holder.itemView.setBackgroundResource(R.drawable.default_head_bg);
            }else {
                holder.nameTextView.setTextColor(Color.argb(0xff,0xb4,0xb4,0xb4));
                holder.itemView.setBackgroundResource(R.drawable.default_head_bg0);
            }

            if (TextUtils.isEmpty(item.getAvatar())){
                // Without an avatar URL, sex 1 gets the boy icon and any other value gets the girl
                // icon.
                if (item.getSex()==1){

                    holder.headerImageView.setImageResource(R.drawable.icon_boyed56x56);
                }else {

                    holder.headerImageView.setImageResource(R.drawable.icon_girled);
                }
            }else {

                GlideUtils.loadCircleAvatar(context,item.getAvatar(),holder.headerImageView);
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener!=null){

                    // The avatar view is passed along even for the add tile, where it is hidden.
                    listener.onClickChildItem(position,item,holder.headerImageView);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
