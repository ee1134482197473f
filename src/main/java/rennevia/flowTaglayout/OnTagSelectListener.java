/*
 * Callback reporting the selected tag positions of a FlowTagLayout as a list.
 */
package rennevia.flowTaglayout;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
