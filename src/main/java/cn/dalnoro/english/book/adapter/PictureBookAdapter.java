/*
 * Shows a list of picture books as cards with a cover, title, optional label and a price line, and
 * reports card taps to a listener. The activity, the book list and the listener are set from
 * outside before binding, because binding reads all of them. The price line follows the book's
 * state: free, already bought, or priced with an optional struck-through original price. Each tap
 * also stores the tapped position, which callers can read back later.
 */
package cn.dalnoro.english.book.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.book.PictureBookBean;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.listener.OnItemClickListener;
import cn.dalnoro.english.utils.StringTools;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

public class PictureBookAdapter extends RecyclerView.Adapter<PictureBookAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView labelTag;
        public TextView titleView;
        public TextView moneyTextView;
        public CardView topView;
        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            labelTag = itemView.findViewById(R.id.labelTag);
            titleView = itemView.findViewById(R.id.titleView);
            moneyTextView = itemView.findViewById(R.id.moneyTextView);
            topView = itemView.findViewById(R.id.topView);
        }
    }

    private Activity activity;
    private List<PictureBookBean> bookList;
    private OnItemClickListener itemClickListener;
    /**
     * Holds the position of the last tapped card and stays 0 until a card is tapped.
     */
    private int selectedPosition;

    /**
     * Both colour spans are made once and reused for every unpriced row, each time on a fresh
     * builder.
     */
    private ForegroundColorSpan notPaidColor = new ForegroundColorSpan(Color.parseColor("#A37027"));
    private ForegroundColorSpan salesColor = new ForegroundColorSpan(Color.parseColor("#B4B4B4"));

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBookList(List<PictureBookBean> list) {
        this.bookList = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public PictureBookAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_book_item,
                parent, false);
        return new PictureBookAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureBookAdapter.VH vh, final int position) {
        // Needs setBookList and setActivity to have been called first, since Glide and
        // ContextCompat below use the activity.
        PictureBookBean bean = bookList.get(position);

        if(!StringTools.isEmpty(bean.getImage())) {
            GlideUtils.loadNormalPic(activity, Uri.parse(bean.getImage()), vh.imageView);
        }
        else {
            // Holders are recycled, so the previous book's load is cancelled and the image reset
            // here. Otherwise the previous book's cover would stay or arrive later.
            Glide.with(activity).clear(vh.imageView);
            vh.imageView.setImageResource(android.R.color.white);
        }

        vh.titleView.setText(bean.getTitle());

        if(!StringTools.isEmpty(bean.getLabel())) {
            vh.labelTag.setVisibility(View.VISIBLE);
            vh.labelTag.setText(bean.getLabel());
        }
        else {
            // Hiding the label here matters because a recycled holder would otherwise still show
            // the previous book's label.
            vh.labelTag.setVisibility(View.GONE);
        }

        // 0：免费
        if(bean.getVip() == 0) {
            vh.moneyTextView.setText("免费");
            vh.moneyTextView.setTextColor(ContextCompat.getColor(activity, R.color.paidBookColor));
        }
        else {
            // A paid book the user owns shows the purchased text in the same colour as free books.
            if(bean.isAuth()) {
                vh.moneyTextView.setText("已购买");
                vh.moneyTextView.setTextColor(ContextCompat.getColor(activity, R.color.paidBookColor));
            }
            else {
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                // Locale.CHINA keeps '.' as the decimal mark, so a price of 12.5 becomes "12.50贝壳"
                // whatever the device locale.
                spannable.append(String.format(Locale.CHINA, "%.2f贝壳", bean.getPrice()));
                spannable.setSpan(notPaidColor, 0, spannable.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // With price 9.9 and original price 19.9 the line reads "9.90贝壳  19.90贝壳", where
                // the second amount is grey and struck through; an original price of 0 or less
                // leaves only the first amount.
                if(bean.getOriginalPrice() > 0) {
                    spannable.append("  ");
                    // pos marks where the original price starts, so its spans cover only that
                    // amount and not the two spaces.
                    int pos = spannable.length();
                    spannable.append(String.format(Locale.CHINA, "%.2f贝壳", bean.getOriginalPrice()));
                    spannable.setSpan(salesColor, pos, spannable.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    spannable.setSpan(new StrikethroughSpan(), pos, spannable.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                vh.moneyTextView.setText(spannable);

                // Lets the text shrink from 15sp down to 6sp in 1sp steps so that long two-price
                // lines fit the view.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(vh.moneyTextView,
                        6, 15, 1, TypedValue.COMPLEX_UNIT_SP);
            }
        }

        vh.topView.setOnClickListener(v -> {
            // The position is stored before the listener runs, so getSelectedPosition already
            // returns the tapped card inside onItemClick.
            selectedPosition = position;

            if(itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound before setBookList is called.
        return null == bookList ? 0 : bookList.size();
    }

}
