/*
 * Callback for a tap on one tag view of a FlowTagLayoutDefault, given its position.
 */
package rennevia.flowTaglayout;

import android.view.View;

public interface DOnTagClickListener {
    void onItemClick(FlowTagLayoutDefault parent, View view, int position);

}
