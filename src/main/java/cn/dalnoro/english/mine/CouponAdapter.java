/*
 * Fills one row per coupon with its title, a kind label and amount chosen by the coupon's own type
 * string, a background image, and the end time. The list type given to the constructor then
 * overrides parts of that: 2 forces the expired background and 1 shows the used markers, so the
 * same layout serves all three tabs.
 */
package cn.dalnoro.english.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.AccountCouponBean;
import cn.dalnoro.english.utils.TimeUtil;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.base.CommonBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponAdapter extends CommonBaseAdapter<AccountCouponBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("到期时间：yyyy年MM月dd日 HH:MM:SS");

    private int type;

    private List<AccountCouponBean> dataList;

    public CouponAdapter(Context context, List<AccountCouponBean> dataList, int type) {
        super(context, dataList, false);
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_coupon;
    }

    @Override
    protected void convert(ViewHolder holder, AccountCouponBean item, int position) {

        ((TextView) holder.getView(R.id.tag2)).setText(item.getTitle());

        // For example 5.0 shows as "5" and 8.5 as "8.50" (see formatNum).
        String num = formatNum(item.getNum());

        // Type matching ignores case. Unknown types clear the tag texts and get the expired
        // background.
        if ("COUPON".equalsIgnoreCase(item.getType())) {
            ((TextView) holder.getView(R.id.tag1)).setText("现金券");
            ((TextView) holder.getView(R.id.tag3)).setText(String.format("%s元", num));
            holder.getView(R.id.set).setBackgroundResource(R.drawable.img_couponc_money);
        } else if ("SALE".equalsIgnoreCase(item.getType())) {
            ((TextView) holder.getView(R.id.tag1)).setText("折扣券");
            ((TextView) holder.getView(R.id.tag3)).setText(String.format("%s折", num));
            holder.getView(R.id.set).setBackgroundResource(R.drawable.img_couponc_zhekou);
        } else {
            ((TextView) holder.getView(R.id.tag1)).setText("");
            ((TextView) holder.getView(R.id.tag3)).setText("");
            holder.getView(R.id.set).setBackgroundResource(R.drawable.img_coupondl_out);
        }

        // Runs after the kind-based background, so on list type 2 this image always wins.
        if (type == 2) {
            holder.getView(R.id.set).setBackgroundResource(R.drawable.img_coupondl_out);
        }

        // Rows are recycled, so the used tag is reset to gone first and view_used is set on both
        // branches; without this a row could keep a used marker from a row shown earlier.
        holder.getView(R.id.usedTag).setVisibility(View.GONE);
        if (type == 1) {
            holder.getView(R.id.usedTag).setVisibility(View.VISIBLE);
            holder.getView(R.id.view_used).setVisibility(View.VISIBLE);
        } else
            holder.getView(R.id.view_used).setVisibility(View.GONE);

        ((TextView) holder.getView(R.id.tag4)).setText(TimeUtil.stampToDate(item.getEndTime() + ""));

    }

    /**
     * String.valueOf keeps a decimal point, so whole numbers end in ".0" and lose it: 20.0 gives
     * "20". Other values go through "%.2f": 8.5 gives "8.50", 9.25 stays "9.25".
     */
    private String formatNum(double num) {
        String no = String.valueOf(num);
        if (no.endsWith(".") || no.endsWith(".0") || no.endsWith(".00")) {
            return no.substring(0, no.lastIndexOf("."));
        }
        return String.format("%.2f", num);
    }
}
