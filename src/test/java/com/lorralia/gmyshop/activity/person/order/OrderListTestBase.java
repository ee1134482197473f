package com.lorralia.gmyshop.activity.person.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.ShopTestBase;

import org.robolectric.Robolectric;

/** Opens the buyer's order list and reads its rows (seed orders: 1 unpaid, 2 paid, 3 shipped, 4 done, 5 cancelled). */
public abstract class OrderListTestBase extends ShopTestBase {

    /** Opens the list the way the person tab's entries do, and waits for the first load (it waits 2 s first). */
    protected Activity openOrders(String status) {
        loginAs("buyer", "userlogin");
        Intent i = new Intent(context, UserMyOrderActivity.class).putExtra("status", status);
        Activity a = Robolectric.buildActivity(UserMyOrderActivity.class, i).setup().get();
        assertTrue(waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).isRefreshing()
                && (rows(a) > 0 || a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE)));
        return a;
    }

    protected static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.mListView)).getAdapter().getItemCount() - 1;
    }

    /** The order row at this position, bound afresh (its buttons act on the list). */
    protected static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.mListView);
        RecyclerView.Adapter ad = list.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(position));
        ad.bindViewHolder(h, position);
        return h.itemView;
    }


}
