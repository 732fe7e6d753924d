// Stand-in for the BaseAdapter library's CommonBaseAdapter (com.othershe.baseadapter): only the members the app calls.
package com.othershe.baseadapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemChildClickListener;
import com.othershe.baseadapter.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Binds one row layout per item. The list is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener<T> itemClickListener;
    private final SparseArray<OnItemChildClickListener<T>> childClickListeners = new SparseArray<>();

    /**
     * The app passes false for isOpenLoadMore everywhere, so no load-more footer is built.
     */
    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(int viewId, OnItemChildClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(holder, mDatas.get(pos), pos);
            }
        });
        for (int i = 0; i < childClickListeners.size(); i++) {
            final OnItemChildClickListener<T> listener = childClickListeners.valueAt(i);
            View child = holder.getView(childClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onItemChildClick(holder, mDatas.get(pos), pos);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
