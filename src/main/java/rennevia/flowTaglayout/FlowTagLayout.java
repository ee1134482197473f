/*
 * Rebuilds every child view from the adapter each time the adapter reports a change, and clears
 * the selection at the same time. Measuring and layout apply the same wrap rule, so the lines
 * counted for the size match where children are actually placed. The selection is a list of
 * positions, which equal child indexes because reload adds one child per item, in order. Every
 * change hands the listener a copy of that list.
 */
package rennevia.flowTaglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out left to right, wrapping into new lines, one view per adapter item (rebuilt
 * when the adapter's data change). Tapping a tag selects it per the checked mode (0 none,
 * 1 single, 2 multiple) and reports the selected positions.
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    /**
     * Starts at none, so taps do nothing until setTagCheckedMode is called. Any value other than 0
     * or 1 behaves like multiple selection.
     */
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Positions in tap order. toggle relies on each position also being a child index when it
     * clears an earlier single choice.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    /**
     * Registered only on the current adapter; any data change rebuilds every tag.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unregisters from the old adapter first, so its changes stop rebuilding this layout. The new
     * adapter must not be null, because registerDataSetObserver is called on it.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reload();
    }

    /**
     * Asks for every view with no recycled view. The selection is cleared because old positions
     * may no longer exist.
     */
    private void reload() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into final locals, so each click listener keeps its own position and view.
            final int position = i;
            final View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, tag);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position, View tag) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        if (selected.contains(position)) {
            // Boxed on purpose, because remove(int) would remove by index instead. With selected =
            // [5] and position 5, remove(5) would throw, while remove(Integer 5) removes the
            // entry.
            selected.remove(Integer.valueOf(position));
            tag.setSelected(false);
        } else {
            // In single mode the earlier tag is deselected through getChildAt(p) before the new
            // one is added, so at most one tag stays selected.
            if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                for (int p : selected) {
                    getChildAt(p).setSelected(false);
                }
                selected.clear();
            }
            selected.add(position);
            tag.setSelected(true);
        }
        if (onTagSelectListener != null) {
            // A copy, so the listener can keep or change it without touching this layout's state.
            onTagSelectListener.onItemSelect(this, new ArrayList<Integer>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for tags once padding is taken off.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Under UNSPECIFIED the width size means nothing, so nothing wraps and all tags stay on
        // one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Starts a new line when the next tag would overflow. With maxWidth 300 and tags 120,
            // 120 and 100 wide, the third gives 240 + 100 > 300 and wraps. The lineWidth > 0 check
            // lets a tag wider than maxWidth sit alone, with no empty line before it.
            if (bounded && lineWidth + w > maxWidth && lineWidth > 0) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Adds in the last line, which the loop never closes; the width is that of the widest
        // line.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within an EXACTLY or AT_MOST limit from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final bounds, so wrapping matches onMeasure whenever the measured width was
        // granted.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same rule as onMeasure; the x > left padding check keeps an oversized first tag
            // on its own line.
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Offsets by the left and top margins and sizes the child to its measured size, so
            // margins remain space outside the child.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * These four methods make every child carry MarginLayoutParams, which the casts in onMeasure
     * and onLayout require; other params are converted.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
