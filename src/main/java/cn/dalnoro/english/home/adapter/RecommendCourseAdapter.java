/*
 * Shows HomeCourse entries as cards in a RecyclerView. onCreateViewHolder inflates
 * home_course_item, VH caches its four views, and onBindViewHolder fills them from the course at
 * that position. A tap on the card records the position in selectedPosition, then forwards the
 * view and position to the optional OnItemClickListener. The activity, list and listener arrive
 * through setters, and setCourseList makes no notify call, so new data appears only after a notify
 * from outside.
 */
package cn.dalnoro.english.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.HomeCourse;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.listener.OnItemClickListener;
import cn.dalnoro.english.utils.StringTools;

import java.util.List;

public class RecommendCourseAdapter extends RecyclerView.Adapter<RecommendCourseAdapter.VH> {
    private Activity activity;
    private List<HomeCourse> courseList;
    /**
     * Last tapped position, 0 until the first tap; it is written before the listener runs, so the
     * listener can read it through getSelectedPosition.
     */
    private int selectedPosition;

    private OnItemClickListener itemClickListener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCourseList(List<HomeCourse> courseList) {
        this.courseList = courseList;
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

        public VH(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            labelTag = itemView.findViewById(R.id.labelTag);
            titleView = itemView.findViewById(R.id.titleView);
            topView = itemView.findViewById(R.id.topView);
        }
    }

    @NonNull
    @Override
    public RecommendCourseAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_course_item, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // courseList is read without a null check; getItemCount returns 0 while it is null, so
        // binding only happens once a list is set.
        HomeCourse course = courseList.get(position);
        // 显示
        if (!StringTools.isEmpty(course.icon)) {
            GlideUtils.loadNormalPic(activity, Uri.parse(course.icon), holder.imageView);
        } else {
            // An empty icon shows plain white, which also replaces any picture left over from a
            // recycled holder.
            holder.imageView.setImageResource(android.R.color.white);
        }
        if (!StringTools.isEmpty(course.label)) {
            holder.labelTag.setVisibility(View.VISIBLE);
            holder.labelTag.setText(course.label);
        } else {
            holder.labelTag.setVisibility(View.GONE);
        }
        holder.titleView.setText(course.title);

        // 设置背景色
        try {
            // A missing or unparsable color makes parseColor throw; the catch logs it and the
            // title keeps the background it already had.
            holder.titleView.setBackgroundColor(Color.parseColor(course.color));
        } catch (Exception e) {
            Log.e("CourseAdapter", "error on set course title background", e);
        }

        // A new listener is set on every bind and captures the position passed to that bind.
        holder.topView.setOnClickListener(view -> {
            selectedPosition = position;
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }
}
