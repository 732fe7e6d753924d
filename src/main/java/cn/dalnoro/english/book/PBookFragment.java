/*
 * One page of a picture book, showing an image loaded with Glide and its text, with both values
 * set through init. Taps on the image go to a PictureBookItemListener set by the owner. The owner
 * can replace the text with a styled span, restore the plain text, or hide it. These text methods
 * use the bound TextView, so they only work after onCreateView.
 */
package cn.dalnoro.english.book;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.BaseFragment;
import cn.dalnoro.english.R;
import cn.dalnoro.english.glide.GlideUtils;

public class PBookFragment extends BaseFragment {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.lyricTextView)
    TextView lyricTextView;

    private String imageFile;
    private String lyricText;
    private PictureBookItemListener listener;

    /**
     * Values live in fields, not arguments. A fragment recreated by the system would come back
     * with both null, so PictureBookPlayAsPager makes its pages again instead.
     */
    public static PBookFragment init(String imgFile, String text) {
        PBookFragment fragment = new PBookFragment();
        fragment.imageFile = imgFile;
        fragment.lyricText = text;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With no parent given, the layout's root layout attributes have no parent to apply to.
        View view = inflater.inflate(R.layout.fragment_picture_book_play, null);
        ButterKnife.bind(this, view);
        lyricTextView.setText(lyricText);
        GlideUtils.loadLargePic(imageView.getContext(), imageFile, imageView);

        imageView.setOnClickListener(v -> {
            // The listener is read at click time, so setListener can be called before or after the
            // view exists.
            if (listener != null) {
                listener.onImageClicked();
            }
        });

        return view;
    }

    public void setListener(PictureBookItemListener listener) {
        this.listener = listener;
    }


    /**
     * Leaves lyricText unchanged, so resetText can bring the plain text back.
     */
    public void updateText(SpannableStringBuilder spannable) {
        lyricTextView.setText(spannable);
    }

    public void resetText() {
        // Also undoes hideText.
        lyricTextView.setVisibility(View.VISIBLE);
        lyricTextView.setText(lyricText);
    }

    public void hideText() {
        // INVISIBLE keeps the text's space in the layout, so the image does not shift.
        lyricTextView.setVisibility(View.INVISIBLE);
    }

}
