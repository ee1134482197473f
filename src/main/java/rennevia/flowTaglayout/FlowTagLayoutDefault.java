/*
 * Adapts a DOnTagSelectListener to the base listener, so the callback receives this layout as the
 * subclass type.
 */
package rennevia.flowTaglayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/** A FlowTagLayout whose selection listener is a DOnTagSelectListener. */
public class FlowTagLayoutDefault extends FlowTagLayout {

    public FlowTagLayoutDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload, not an override. It replaces any listener set earlier, and the base setter
     * still accepts a plain OnTagSelectListener.
     */
    public void setOnTagSelectListener(final DOnTagSelectListener listener) {
        setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                listener.onItemSelect(FlowTagLayoutDefault.this, selectedList);
            }
        });
    }
}
