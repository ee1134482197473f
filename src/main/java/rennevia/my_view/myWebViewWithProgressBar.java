package rennevia.my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that the screen lays a progress bar over (added as a child with addView, at the top).
 */
public class myWebViewWithProgressBar extends WebView {

    public myWebViewWithProgressBar(Context context) {
        super(context);
    }

    public myWebViewWithProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
