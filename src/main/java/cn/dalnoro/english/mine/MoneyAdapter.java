/*
 * Lists recharge options from a RemainderMoneyBean list and keeps one of them selected. Each row
 * shows getBeikeNum and a price built from getMonerNum. Tapping a row sets its checked flag,
 * clears the flag on every other row, copies its two values into title and money, and redraws the
 * whole list, which paints checked rows white on the selected background. getTitle and getMoney
 * then report the last tapped row, or the initial values of title and money before any tap.
 */
package cn.dalnoro.english.mine;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.RemainderMoneyBean;

import java.util.List;

public class MoneyAdapter extends RecyclerView.Adapter {
    private List<RemainderMoneyBean> datas;

    /**
     * These are the values reported until a row is tapped; they are not read from datas.
     */
    String title = "6贝壳";
    int money = 6;

    public String getTitle() {
        // Returns "" if a tapped row's getBeikeNum gave null.
        if (title == null) {
            return "";
        }
        return title;
    }

    public int getMoney() {
        return money;
    }

    public MoneyAdapter(List<RemainderMoneyBean> datas) {
        this.datas = datas;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remainder_money, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {

        if (holder instanceof SingleViewHolder) {
            SingleViewHolder singleViewHolder = (SingleViewHolder) holder;

            final RemainderMoneyBean item = datas.get(pos);
            singleViewHolder.mTvBkNum.setText(item.getBeikeNum());
            // The price is shown after a yuan sign, e.g. 30 becomes "¥30".
            singleViewHolder.mTvRmbNum.setText(String.format("¥%s", item.getMonerNum() + ""));
            singleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: tapping row 2 of four clears rows 0, 1 and 3, checks row 2, and
                    // takes title and money from it; pos is the position captured when this row
                    // was bound.
                    for (int i = 0; i < datas.size(); i++) {
                        if (pos != i) {
                            datas.get(i).setCheckd(false);

                        } else {
                            title = datas.get(i).getBeikeNum();
                            money = datas.get(i).getMonerNum();
                            datas.get(i).setCheckd(true);
                        }
                    }
                    // Rebinds every row so that colours and backgrounds follow the new checked
                    // flags.
                    notifyDataSetChanged();
                }
            });

            if (item.isCheckd()) {
                singleViewHolder.itemView.setBackgroundResource(R.drawable.default_money_bg_yes);
                singleViewHolder.mTvBkNum.setTextColor(Color.WHITE);
                singleViewHolder.mTvRmbNum.setTextColor(Color.WHITE);
            } else {
                singleViewHolder.mTvBkNum.setTextColor(Color.parseColor("#FF53C85C"));
                singleViewHolder.mTvRmbNum.setTextColor(Color.parseColor("#FF333333"));
                singleViewHolder.itemView.setBackgroundResource(R.drawable.default_money_bg_no);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        TextView mTvBkNum;
        TextView mTvRmbNum;

        public SingleViewHolder(View itemView) {
            super(itemView);
            mTvBkNum = itemView.findViewById(R.id.tv_bk_num);
            mTvRmbNum = itemView.findViewById(R.id.tv_money_num);

        }
    }
}
