/*
 * Shows the user's favourites as a two-column grid, loaded page by page from
 * getGmyData.getShoucangList. Loads start from onFirstLoad with a waiting dialog, from
 * pull-to-refresh, or from reaching the end of the grid, and each one runs on its own thread after
 * a two-second pause. The reply carries the page in arg1 and the items in obj to handler on the
 * main thread. There a first load resets the list to page 1, and a load-more is appended only if
 * it is the page right after page_now.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;
import com.lorralia.gmyshop.activityAdapter.MyShoucangAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

/**
 * Function:
 * 我的收藏 跟 浏览记录类似的
 */

public class MyShoucangActivity extends GMYStatusBarActivity implements View.OnClickListener {

    /**
     * Message codes for the handler.
     */
    public static final int loadfirst = 0;
    public static final int loadmore = 1;
    private Context context;
    /**
     * Static: every instance shares the dialog from the latest onFirstLoad, and the handler closes
     * it only while it is still showing.
     */
    static Dialog mDialog;

    private HaoRecyclerView mListView;
    private MyShoucangAdapter mAdapter;
    /**
     * The last page shown in listData. A load asks for page 1 or for the page after this one, and
     * the handler sets it when that page arrives, so the first load-more asks for page 2. It is
     * only used on the main thread.
     */
    private int page_now = 1;
    /**
     * The adapter is built on this list, so it is cleared and refilled in place, never reassigned.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

    private SwipeRefreshLayout swiperefresh;

    private ImageView no_net = null, no_data = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshoucang_listview);
        this.context = this;
        application.addActivity_mm(this);

        init_Refresh();
        mListView = (HaoRecyclerView) findViewById(R.id.mListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        init_bottom_loadMore();

        // Replaces the linear manager set above with a two-column grid; the decoration's spanCount
        // of 2 matches it.
        GridLayoutManager mgr = new GridLayoutManager(context, 2);
        mListView.setLayoutManager(mgr);
        int spanCount = 2;
        int spacing = 8;
        boolean includeEdge = true;
        mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        mAdapter = new MyShoucangAdapter(context, listData);
        mListView.setAdapter(mAdapter);

        no_net = (ImageView) findViewById(R.id.no_net);
        no_data = (ImageView) findViewById(R.id.no_data);
        no_net.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onFirstLoad();
            }
        });
        no_data.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onFirstLoad();
            }
        });

        // Requested only after every view the handler needs has been found and the adapter set.
        onFirstLoad();
    }

    @Override
    protected void initView() {
        // Sets the title bar text for the favourites page; title_bar_name must be in the layout
        // that is already set.
        TextView tv_title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        tv_title_bar_name.setText("我的收藏");
    }

    @Override
    protected void initListener() {
    }

    private void onFirstLoad() {
        mDialog = MyLoadWaitingAnm.showWaitDialog(context);
        commonData(loadfirst);
    }

    private void init_Refresh() {
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 重置指示器的颜色 一般传4个颜色 颜色值 或 资源
        swiperefresh.setColorSchemeColors(Color.RED,
                getResources().getColor(R.color.colorPrimaryDark),
                Color.GREEN, Color.BLUE);
        // 设置监听（监听指示器响应事件）
        swiperefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh hides the load-more footer and asks for page 1 with no waiting
                        // dialog; the handler stops the spinner.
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
     * With loadmore the page is page_now + 1, read on the calling thread, so page_now = 4 gives
     * page 5; loadfirst always gives page 1.
     */
    private void commonData(final int what) {
        final int page = what == loadmore ? page_now + 1 : 1;
        new Thread(new Runnable() {
            public void run() {
                ArrayList<HashMap<String, Object>> resultData;
                // 休眠2秒钟
                try {
                    // An interrupted sleep only prints the trace; the fetch and reply still
                    // happen.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                msg.what = what;
                // The requested page is sent back so the handler can check that it still follows
                // page_now.
                msg.arg1 = page;

                if (what == loadfirst) {
                    print.string("首次载入vs下拉刷新...page="+page);
                    resultData = getGmyData.getShoucangList(context, page);
                    msg.obj = resultData;

                } else if (what == loadmore) {
                    print.string("加载更多...page="+page);
                    resultData = getGmyData.getShoucangList(context, page);
                    msg.obj = resultData;
                }
                print.string("加载第 " + page + " 页数据！");

                handler.sendMessage(msg);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
            switch (msg.what) {
                case loadfirst:
                    // Paging restarts at page 1 and the old items are removed before the new
                    // result is checked.
                    page_now = 1;
                    listData.clear();
                    if (Check.isNetworkAvailable(context) && result != null) {
                        listData.addAll(result);
                    }
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                    MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);

                    // A refresh shows no dialog, so this closes it only when one opened by
                    // onFirstLoad is still showing.
                    if (mDialog != null && mDialog.isShowing()) {
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }
                    break;

                // Example: with page_now = 3 a load-more asks for page 4, but a refresh reply
                // arrives first and sets page_now to 1. Page 4 is not 1 + 1, so only the footer is
                // hidden.
                case loadmore:
                    // A page asked for before a refresh came back does not follow the new list.
                    if (msg.arg1 != page_now + 1) {
                        mListView.loadingMoreFooter_Gone();
                        break;
                    }
                    // Set before the empty check, so a later load-more after an empty page asks
                    // for the next page number again.
                    page_now = msg.arg1;
                    if (Check.isNetworkAvailable(context) && result != null) {
                        listData.addAll(result);
                    }
                    // A null or empty page shows the end footer, taken as no more favourites;
                    // otherwise the new items are shown.
                    if (result == null || result.size() == 0) {
                        mListView.loadMoreEnd();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();
                    }
                    break;

                default:
                    // Reached only by a code other than loadfirst or loadmore, which commonData
                    // never sends.
                    MyToast.show(context,"为什么是我！");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                default:
                    break;
        }
    }

}
