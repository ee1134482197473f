/*
 * Callback for a tap on one tag view of a FlowTagLayout, given its position.
 */
package rennevia.flowTaglayout;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);

}
