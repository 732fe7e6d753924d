/*
 * Adapts a list of InviteTableItemBean rows to a ListView, inflating the list_item layout and
 * caching its five child views in a ViewHolder stored as the row's tag. getView fills three cells
 * from the bean and styles each row by position. The first row is grey and later rows are orange,
 * and the top and bottom divider lines are switched on or off for the first and last rows.
 */
package cn.dalnoro.english.mine.invite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalnoro.english.R;

import java.util.List;

public class TableAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<InviteTableItemBean> list;


    public TableAdapter(Context context, List<InviteTableItemBean> datas) {
        list = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and its list.size() call are never reached for
        // it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        InviteTableItemBean itemBean = (InviteTableItemBean) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing null as the root inflates without parent layout params, so layout_
            // attributes on the list_item root are not applied.
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.table1 = convertView.findViewById(R.id.text_1);
            holder.table2 = convertView.findViewById(R.id.text_2);
            holder.table3 = convertView.findViewById(R.id.text_3);
            holder.line_top=convertView.findViewById(R.id.line_top);
            holder.line_bottom=convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.table1.setText(itemBean.getTable1());
        holder.table2.setText(itemBean.getTable2());
        holder.table3.setText(itemBean.getTable3());

        if (position==0){
            holder.table1.setTextColor(Color.parseColor("#505050"));
            holder.table2.setTextColor(Color.parseColor("#505050"));
            holder.table3.setTextColor(Color.parseColor("#505050"));
            holder.line_top.setVisibility(View.VISIBLE);
            holder.line_bottom.setVisibility(View.GONE);
        }else{
            holder.table1.setTextColor(Color.parseColor("#F5A623"));
            holder.table2.setTextColor(Color.parseColor("#F5A623"));
            holder.table3.setTextColor(Color.parseColor("#F5A623"));
        }

        // This check runs after the first-row branch, so in a one-item list row 0 ends with
        // line_top gone and line_bottom visible. Rows that are neither first nor last keep
        // whatever line visibility the inflated or recycled view already had.
        if (position==list.size()-1)
        {
            holder.line_top.setVisibility(View.GONE);
            holder.line_bottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    public static class ViewHolder {
     public TextView table1, table2, table3;
     public View line_top, line_bottom;
    }
}
