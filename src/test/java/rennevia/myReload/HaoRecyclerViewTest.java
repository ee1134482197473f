/*
 * Checks HaoRecyclerView's load-more rule on a 480×800 px list of 30 rows, each 100 px high.
 * Scrolling to the bottom calls the listener once, and a second bottom scroll while it is still
 * loading adds nothing. After loadMoreEnd, reaching the bottom again calls nothing. After
 * loadingMoreFooter_Gone, the next bottom scroll calls it a second time.
 */
package rennevia.myReload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HaoRecyclerViewTest {

    @Test
    public void loadsMoreOnceAtTheBottomAndStopsAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HaoRecyclerView list = new HaoRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Both footers are set before the adapter, so the list has them when its rows are first
        // bound.
        list.setFootLoadingView(activity);
        list.setFootEndView(activity);
        final int[] loads = {0};
        list.setLoadMoreListener(() -> loads[0]++);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        activity.setContentView(list);
        // The first layout shows 8 of the 3000 px of rows, far from the bottom, so no load yet.
        layout(list);
        assertEquals(0, loads[0]);

        list.scrollBy(0, 100000);
        // A layout between the two scrolls lets the list show its loading footer; the second
        // scroll must not count.
        layout(list);
        list.scrollBy(0, 100000);
        assertEquals("one load while loading", 1, loads[0]);

        list.loadMoreEnd();
        // Scrolling up 200 px first makes the next scroll a fresh arrival at the bottom rather
        // than a scroll that cannot move.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals("none after the end", 1, loads[0]);

        list.loadingMoreFooter_Gone();
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals("again after a refresh", 2, loads[0]);
    }

    /**
     * Sizes the list by hand to a fixed 480×800 px, so rows are created and scrolling has a real
     * bottom to reach.
     */
    private void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
