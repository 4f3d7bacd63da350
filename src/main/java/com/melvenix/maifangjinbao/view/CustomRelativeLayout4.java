/*
 * Inflates view_nocontent2 into itself and sets the background of its viewNoContent1 image from a
 * layout attribute, falling back to R.drawable.d when the attribute is not supplied. All the work
 * happens in the constructor, and the class offers no setter to change the image later.
 */
package com.melvenix.maifangjinbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvenix.maifangjinbao.R;

/**
 * 无内容时显示图片的自定义布局
 */
public class CustomRelativeLayout4 extends RelativeLayout {

    private ImageView viewNoContent1;

    public CustomRelativeLayout4(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayout4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.view_nocontent2, this, true);
        viewNoContent1 = (ImageView) v.findViewById(R.id.viewNoContent1);


        // Index 0 read below is the first attribute of the CustomRelativeLayout4 styleable; the
        // fallback drawable applies whenever that attribute has no resource value.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomRelativeLayout4, 0, 0);

        // The finally block recycles the TypedArray even if setting the background throws; the
        // array must not be read after recycle.
        try {
            viewNoContent1.setBackgroundResource(a.getResourceId(0, R.drawable.d));
        } finally {
            a.recycle();
        }
    }

}
