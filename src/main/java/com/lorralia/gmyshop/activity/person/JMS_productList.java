/*
 * Shows a paged, pull-to-refresh product list with the same load cycle as the order list, but
 * without a status filter or result handling. commonData picks page 1 or the page after page_now
 * and fetches it with getJMSproductlist on a background thread. It then posts the result to
 * handler on the main thread. handler either replaces listData and resets page_now to 1, or
 * appends a page only when that page is exactly the next one. The adapter is built on the same
 * listData object, so changes show after each notify call.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.JMSproductlistAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class JMS_productList extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;

    private SwipeRefreshLayout swiperefresh;
    private HaoRecyclerView mListView;
    private JMSproductlistAdapter mAdapter;
    /**
     * Last page shown in listData. A load asks for page 1 or for the page after this one, and the
     * handler sets it when that page arrives.
     */
    private int page_now = 1;
    /**
     * Shared with JMSproductlistAdapter; handler clears and appends to it in place, so the adapter
     * keeps seeing the current rows.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
    /**
     * Tapping either placeholder retries from page 1 with the waiting dialog.
     */
    private ImageView no_net=null;
    private ImageView no_data=null;

    public static final int loadfirst = 0;// 用于首次进入数据加载
    public static final int loadmore = 1;
    /**
     * Static, so one dialog reference is shared by every instance; it is set by onFirstLoad and
     * closed after a first load if still showing.
     */
    static Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_product_list);
        context = this;

        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("产品列表");

        // Only registers the listener. mListView, which the listener uses, is assigned a few lines
        // later and before any swipe can occur.
        init_Refresh();

        mListView = (HaoRecyclerView) findViewById(R.id.mListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        init_bottom_loadMore();
        // The adapter receives listData itself, which starts empty and is filled by handler.
        mAdapter = new JMSproductlistAdapter(context, listData);
        mListView.setAdapter(mAdapter);

        no_net = (ImageView) findViewById(R.id.no_net);
        no_data = (ImageView) findViewById(R.id.no_data);

        no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFirstLoad();
            }
        });

        no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFirstLoad();
            }
        });

        // The last step, because the handler's first-load branch uses swiperefresh, mAdapter and
        // both placeholders.
        onFirstLoad();
    }



    /**
     * Bound to the main thread's looper when the activity is constructed. what selects replace or
     * append, arg1 carries the requested page and obj the fetched rows.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
            switch (msg.what) {
                case loadfirst:
                    // Replacing starts over at page 1, so the next load-more asks for page 2.
                    page_now = 1;
                    listData.clear();
                    // If the network is down or the fetch returned null, nothing is added and the
                    // list stays empty.
                    if (Check.isNetworkAvailable( context) && result != null) {
                        listData.addAll(result);
                    }
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();

                    MyComFunction.handle_no_DataNet( no_net,  no_data,  context,  listData);

                    // Refreshes started by the swipe gesture open no dialog, hence the isShowing
                    // check.
                    if (mDialog!=null&&mDialog.isShowing()) {
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }

                    break;
                case loadmore:
                    // A page asked for before a refresh came back does not follow the new list.
                    if (msg.arg1 != page_now + 1) {
                        mListView.loadingMoreFooter_Gone();
                        break;
                    }
                    // Example: with page_now at 2, a reply for page 3 passes because 3 == 2 + 1,
                    // and page_now becomes 3. The same reply arriving after a refresh reset
                    // page_now to 1 is rejected and only hides the footer.
                    page_now = msg.arg1;
                    if (Check.isNetworkAvailable( context) && result != null) {
                        listData.addAll(result);
                    }

                    // Zero rows means no further pages, so the footer switches to its end state
                    // instead of hiding.
                    if (result.size()==0) {
                        mListView.loadMoreEnd();
                    }else {
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();
                    }

                    break;
                default:
                    // Not reached from commonData, which only sends loadfirst or loadmore.
                    MyToast.show(context,"为什么是我！");
                    break;
            }
        }
    };

    /**
     * Used for the initial load and for placeholder retries; the swipe refresh skips this method
     * and shows no dialog.
     */
    private void onFirstLoad() {
        mDialog= MyLoadWaitingAnm.showWaitDialog(context);
        commonData(loadfirst);
    }

    private void init_Refresh() {
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides a pending load-more footer before reloading page 1.
                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);
            }
        });
    }

    private void init_bottom_loadMore() {
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commonData(loadmore);
            }
        });
    }

    /**
     * The requested page is fixed before the thread starts: 1 for loadfirst, page_now + 1 for
     * loadmore.
     */
    private void commonData(int what_type) {
        final int page = what_type == loadmore ? page_now + 1 : 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // A fixed one-second wait. If interrupted, the stack trace is printed and
                    // loading carries on.
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                android.os.Message msg = handler.obtainMessage();
                msg.what = what_type;
                msg.arg1 = page;

                    if (what_type == loadfirst) {
                        print.string("首次载入vs下拉刷新...page=" + page);
                        // The fetch blocks this worker thread, not the UI. Both branches call it
                        // the same way and differ only in the page and the log text.
                        ArrayList<HashMap<String, Object>> resultData = getGmyData.getJMSproductlist(context,page);
                        msg.obj = resultData;
                    } else if (what_type == loadmore) {
                        // One past the page shown, so page 2 is the first load-more request after
                        // a first load.
                        print.string("加载更多...page=" + page);
                        ArrayList<HashMap<String, Object>> resultData = getGmyData.getJMSproductlist(context,page);
                        msg.obj = resultData;
                    }


                print.string("加载第 " + page + " 页数据！");

                // Delivered to handleMessage on the main thread.
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * A hook from the base class, left empty because onCreate does all setup.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * No ids are handled; the switch has no cases.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }
}
