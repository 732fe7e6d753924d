/*
 * Binds MenuInfo entries into item_mine_function rows. Each row gets an icon and a label. A notice
 * badge or a balance text appears only for two exact labels. Tapping a row's root view starts the
 * activity named by the entry's target.
 */
package cn.dalnoro.english.behavior;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.mine.MenuInfo;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;
import com.othershe.baseadapter.interfaces.OnItemChildClickListener;

import java.util.List;

public class TypeAdapter extends CommonBaseAdapter<MenuInfo> implements OnItemChildClickListener<MenuInfo> {
    private Context mContext;

    public TypeAdapter(Context context, List<MenuInfo> list, boolean isOpenLoadMore) {
        super(context, list, isOpenLoadMore);
        // The adapter registers itself as the click listener, so a tap anywhere on the row root
        // reaches onItemChildClick.
        setOnItemChildClickListener(R.id.itemRootView, this);
        this.mContext = context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mine_function;
    }

    @Override
    protected void convert(ViewHolder holder, MenuInfo info, int position) {

        ((ImageView) holder.getView(R.id.iconImageView)).setImageResource(info.getDrawableId());
        holder.setText(R.id.labelTextView, info.getLabel());
        TextView tv_notice = holder.getView(R.id.tv_notice);
        TextView tv_balance = holder.getView(R.id.tv_balance);
        // Labels are matched against fixed strings. Each branch sets visibility explicitly, so the
        // result never depends on the view's earlier state.
        if(info.getLabel().equals("推荐有奖"))
            tv_notice.setVisibility(View.VISIBLE);
        else
            tv_notice.setVisibility(View.GONE);
        if(info.getLabel().equals("我的余额")) {
            // The balance text comes from the entry's small label.
            tv_balance.setText(info.getSmallLabel());
            tv_balance.setVisibility(View.VISIBLE);
        }
        else
            tv_balance.setVisibility(View.GONE);
    }

    @Override
    public void onItemChildClick(ViewHolder holder, MenuInfo data, int position) {
        // Entries with no target class do nothing when tapped.
        if (data != null && data.getTarget() != null) {
            Intent intent = new Intent(mContext, data.getTarget());
            mContext.startActivity(intent);
        }
    }
}
