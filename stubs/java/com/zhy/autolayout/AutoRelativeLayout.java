/*
 * Stands in for zhy AutoLayout's AutoRelativeLayout (not on Maven Central): a plain RelativeLayout
 * container, without the screen-size scaling of the original.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
