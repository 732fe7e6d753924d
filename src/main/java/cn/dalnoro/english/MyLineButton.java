/*
 * Row view that inflates its layout and shows an icon and label read from the LineButton styleable
 * attributes in XML.
 */
package cn.dalnoro.english;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyLineButton extends RelativeLayout {

    ImageView iconImageView;
    TextView labelTextView;

    String label;
    Drawable icon;

    public MyLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_mine_function, this);
        // Both attributes are read before init so the fields are set when the child views are
        // filled, and recycle returns the TypedArray once both reads are done. A missing attribute
        // leaves the icon or label null, giving an empty image and text.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LineButton);
        icon = attributes.getDrawable(R.styleable.LineButton_icon);
        label = attributes.getString(R.styleable.LineButton_label);
        attributes.recycle();
        init();
    }

    private void init() {
        iconImageView = findViewById(R.id.iconImageView);
        labelTextView = findViewById(R.id.labelTextView);
        iconImageView.setImageDrawable(icon);
        labelTextView.setText(label);
    }
}
