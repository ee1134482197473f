package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the pay screens, usable in layouts. The screens add their own ProgressBar to it.
 */
public class WebViewWithProgressBar extends WebView {

    public WebViewWithProgressBar(Context context) {
        super(context);
    }

    public WebViewWithProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
