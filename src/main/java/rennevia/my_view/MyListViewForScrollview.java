/*
 * Replaces the height spec with AT_MOST of a very large size, so the list measures every row and
 * takes their total height instead of a scrolling window.
 */
package rennevia.my_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that measures all its rows, for use inside a ScrollView. */
public class MyListViewForScrollview extends ListView {
    public MyListViewForScrollview(Context context) {
        super(context);
    }

    public MyListViewForScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by two because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
