/*
 * Stands in for zhy AutoLayout's AutoLinearLayout (not on Maven Central): a plain LinearLayout
 * container, without the screen-size scaling of the original.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
