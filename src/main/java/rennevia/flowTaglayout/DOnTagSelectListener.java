/*
 * Callback reporting the selected tag positions of a FlowTagLayoutDefault as a list.
 */
package rennevia.flowTaglayout;

import java.util.List;

public interface DOnTagSelectListener {
    void onItemSelect(FlowTagLayoutDefault parent, List<Integer> selectedList);
}
