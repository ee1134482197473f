/*
 * Wraps any adapter it is given in an inner adapter that adds one footer row, a shared FrameLayout
 * holding the two footer texts. A scroll listener checks on downward scrolls, and when scrolling
 * stops, whether the last visible row has reached the last data row. The loading and ended flags
 * stop repeat calls until the caller resets them. Under a grid, the footer's span lookup is
 * installed again whenever the adapter or layout manager changes.
 */
package rennevia.myReload;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A RecyclerView with a load-more footer. Scrolled to its last row, it shows the loading footer
 * and calls the LoadMoreListener once; loadingMoreFooter_Gone() hides the footer and allows the
 * next load, loadMoreEnd() shows the end footer and stops further loads until the next
 * loadingMoreFooter_Gone().
 */
public class HaoRecyclerView extends RecyclerView {
    /**
     * Must differ from every view type the wrapped adapter returns, or onCreateViewHolder would
     * give that row the footer.
     */
    private static final int TYPE_FOOTER = -1000;

    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment onLoadMore fires until loadMoreEnd or loadingMoreFooter_Gone, so a page
     * that is still loading is not asked for twice.
     */
    private boolean loading;
    private boolean ended;
    /**
     * One view serves as the footer row; each footer text is added to it as a child.
     */
    private FrameLayout footer;
    private View footLoadingView;
    private View footEndView;
    private FooterAdapter footerAdapter;

    public HaoRecyclerView(Context context) {
        this(context, null);
    }

    public HaoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new FrameLayout(context);
        // Uses RecyclerView.LayoutParams so the frame can act as a row of this list.
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle covers a list that came to rest at its end without any further downward
                // step.
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward movement can start a load; scrolling up never does.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * Each call adds a new text to the footer; only the newest one is ever shown.
     */
    public void setFootLoadingView(Context context) {
        footLoadingView = footerText(context, "正在加载...");
        footer.addView(footLoadingView);
    }

    public void setFootEndView(Context context) {
        footEndView = footerText(context, "没有更多了");
        footer.addView(footEndView);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** No more rows: the end footer shows and no further load starts. */
    public void loadMoreEnd() {
        loading = false;
        ended = true;
        showFooter(footEndView);
    }

    /** Hides the footer and allows loading more again (called before each first load or refresh). */
    public void loadingMoreFooter_Gone() {
        loading = false;
        ended = false;
        showFooter(null);
    }

    /**
     * Built hidden, with 12dp padding; at density 3.0 that is 36 px on each side.
     */
    private TextView footerText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    private void showFooter(View shown) {
        // Shows only the given view and hides the other one; null hides both. A footer text that
        // was never set is skipped.
        for (View v : new View[]{footLoadingView, footEndView}) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }

    private void checkLoadMore() {
        // Leaves early while a load is running, after the end was reached, or with no listener or
        // adapter.
        if (loading || ended || loadMoreListener == null || footerAdapter == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        // Needs a LinearLayoutManager to find the last visible row; GridLayoutManager qualifies
        // because it is a subclass. An empty list never asks for more.
        if (!(lm instanceof LinearLayoutManager) || footerAdapter.inner.getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // The footer adapter counts inner rows plus the footer. With 10 rows the count is 11 and
        // the threshold is 9, so a load starts once the last data row or the footer comes into
        // view.
        if (last >= footerAdapter.getItemCount() - 2) {
            // Set before calling out, so scroll events during onLoadMore cannot start a second
            // load.
            loading = true;
            showFooter(footLoadingView);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper each time; null is passed straight through to clear the adapter.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
        // Called here and in setLayoutManager because either call may come second.
        spanFooter();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        spanFooter();
    }

    /** Under a grid the footer takes the whole row. */
    private void spanFooter() {
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer row takes every column and other rows take one each; this
                    // replaces any span lookup set earlier. With 3 spans and 10 rows, position 10
                    // spans all 3.
                    return footerAdapter != null && position == footerAdapter.getItemCount() - 1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** The caller's adapter plus one footer row; the caller's change events pass through. */
    private class FooterAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // The list observes the wrapper, not the inner adapter, so inner changes are forwarded
            // here. Positions pass through unchanged because the footer sits after every inner
            // row; moves fall back to a full refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always one more than the inner count, even when the inner list is empty.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the row right after the last inner row.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // A view can have only one parent, so the shared frame is detached first;
                // otherwise adding it in a new holder would throw.
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer row has nothing to bind; only inner rows are handed on.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
