/*
 * Image view whose onMeasure derives one side from the other using a ratio taken from XML or
 * setRatio, in one of two modes chosen by setFlag. In "wide" mode ratio is height over width; in
 * "height" mode it is width over height. A spec is replaced only when exactly one side is EXACTLY
 * and ratio is non-zero; otherwise the incoming specs pass through unchanged.
 */
package com.lorralia.gmyshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lorralia.gmyshop.R;

/**
 * Keeps a fixed aspect ratio read from the MyImageView styleable attribute ratio; 0 means
 * unset.
 */
public class MyImageView extends AppCompatImageView {
    private float ratio;
    /**
     * Selects the branch in onMeasure; only "wide" and "height" are recognised, and any other
     * string leaves both specs as passed in.
     */
    private String flag = "wide";

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
        this.ratio = ta.getFloat(R.styleable.MyImageView_ratio, 0.0F);

    }

    public MyImageView(Context context) {
        this(context, null);
        // Reads ratio again from the context theme with no AttributeSet, replacing whatever the
        // chained constructor already read.
        TypedArray ta = context.obtainStyledAttributes(R.styleable.MyImageView);
        this.ratio = ta.getFloat(R.styleable.MyImageView_ratio, 0.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int hMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // In "wide" mode an exact width drives the height:
        // width 300 at ratio 0.5 gives 150. Otherwise an exact height gives width = height /
        // ratio.
        if(flag.equals("wide")) {
            if (wMode == View.MeasureSpec.EXACTLY && hMode != View.MeasureSpec.EXACTLY && ratio != 0.0F) {
                // Adding 0.5F before the int cast rounds to nearest for positive values: width 301
                // at ratio 0.5 gives 150.5 + 0.5, which casts to 151.
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (wSize * ratio + 0.5F), View.MeasureSpec.EXACTLY);
            } else {
                // When both sides or neither side is exact, or ratio is 0 (unset), both specs
                // stay as given.
                if (wMode != View.MeasureSpec.EXACTLY && hMode == View.MeasureSpec.EXACTLY && ratio != 0.0F) {
                    widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hSize / ratio + 0.5F), View.MeasureSpec.EXACTLY);
                }
            }
        }else if(flag.equals("height")){
            // Mirror of the branch above, with ratio read as width over height. An exact height of
            // 200 at ratio 0.5 gives width 100. An exact width of 100 with a free height gives
            // height 100 / 0.5 = 200.
            if (hMode == View.MeasureSpec.EXACTLY && wMode != View.MeasureSpec.EXACTLY && ratio != 0.0F) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hSize * ratio + 0.5F), View.MeasureSpec.EXACTLY);
            } else {
                if (hMode != View.MeasureSpec.EXACTLY && wMode == View.MeasureSpec.EXACTLY && ratio != 0.0F) {
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (wSize / ratio + 0.5F), View.MeasureSpec.EXACTLY);
                }
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a layout, and setFlag behaves
     * the same way.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
