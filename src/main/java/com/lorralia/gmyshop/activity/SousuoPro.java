/*
 * Runs a paged product or shop search and shows the results in a two-column grid that supports
 * pull-to-refresh and load-more at the bottom. Submitting a keyword, tapping a placeholder image,
 * or pulling down all start a first load. Scrolling to the bottom starts a load-more. Each request
 * goes through commonData, which fetches on a worker thread and posts the page to the main-thread
 * handler. The handler writes into listData, the same list the adapter displays. page_now and
 * load_no are shared between these paths, and load_no lets the handler drop replies from a search
 * that has since been replaced.
 */
package com.lorralia.gmyshop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;
import com.lorralia.gmyshop.activityAdapter.SousuoProductListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class SousuoPro extends GMYStatusBarActivity implements View.OnClickListener {
    /**
     * Static, so the waiting dialog is shared by every instance of this screen. It is replaced on
     * each onFirstLoad and closed only by a first-load reply.
     */
    static Dialog mDialog = null;
    private SwipeRefreshLayout swiperefresh;
    private HaoRecyclerView mListView;
    private TextView tv_top_chanpin;
    private TextView tv_top_dianpu;
    private SousuoProductListAdapter mAdapter;
    private Context context;
    /**
     * Set to 1 by a first load and raised by 1 for each load-more; the page number actually sent
     * is a copy taken in commonData.
     */
    private int page_now = 1;
    // Raised by each first load or refresh; the handler drops a page asked for before the latest one.
    private int load_no = 0;
    /**
     * Passed to the adapter in onCreate and never reassigned, so clearing and adding to it here is
     * what changes the grid.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
    private ImageView no_net = null, no_data = null;
    private String input_keyword = "";
    private String sousuo_for_dp = "";
    private String seller_id = "";
    /**
     * Tracks whether the second label under the top label is showing; onClick flips it.
     */
    private boolean top_hidden_tv_is_show = false;
    /**
     * Set at submit from whichever label is on top: "pro" when it reads "产品", otherwise "dp".
     */
    private String sousuo_type = "pro";
    final static public int loadfirst = 0;
    final static public int loadmore = 1;
    /**
     * Created during construction on the UI thread, so handleMessage runs there and may touch
     * views and listData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
            // arg1 carries the load_no that was current when the request started. Example: after a
            // first load (load_no 1) and two load-mores (pages 2 and 3), a pull-down makes load_no
            // 2, so a late page-3 reply tagged 1 is discarded.
            if (msg.arg1 != load_no) {
                return;
            }
            switch (msg.what) {
                case loadfirst://第一次加载 跟下拉刷新
                    // The list is cleared even when the reply is null or there is no network. A
                    // failed refresh leaves an empty grid, which the no-data and no-network
                    // handling below then reacts to.
                    listData.clear();
                    if (Check.isNetworkAvailable(context) && result != null) {
                        listData.addAll(result);
                    }
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                    MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);
                    // The dialog exists only when the load came from onFirstLoad; a pull-down
                    // refresh shows none.
                    if (mDialog != null && mDialog.isShowing()) {
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }
                    break;
                case loadmore://加载更多
                    if (Check.isNetworkAvailable(context) && result != null) {
                        listData.addAll(result);
                    }
                    // A null or empty page means no more results. The footer switches to its end
                    // state and page_now is not rolled back.
                    if (result == null || result.size() == 0) {
                        mListView.loadMoreEnd();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();
                    }
                    break;
                default:
                    MyToast.show(context, "为什么是我！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sousuo_pro);
        context = this;
        Intent intent = getIntent();
        // Both extras are read only when sousuo_for_dp is present; otherwise they stay empty
        // strings and are passed that way to every search.
        if (intent.hasExtra("sousuo_for_dp")) {
            sousuo_for_dp = intent.getStringExtra("sousuo_for_dp");
            seller_id = intent.getStringExtra("seller_id");
        }
        init_Refresh();
        mListView = (HaoRecyclerView) findViewById(R.id.mListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        // The footer views are set up before init_bottom_loadMore so the load-more listener has a
        // footer to show and end.
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        init_bottom_loadMore();
        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        // This grid manager replaces the linear one set above and is the one in effect: 2 columns,
        // with 10 spacing per item including the outer edges.
        mListView.setLayoutManager(mgr);
        int spanCount = 2;
        int spacing = 10;
        boolean includeEdge = true;
        mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        mAdapter = new SousuoProductListAdapter(context, listData);
        mListView.setAdapter(mAdapter);
        no_net = (ImageView) findViewById(R.id.no_net);
        no_data = (ImageView) findViewById(R.id.no_data);
        // Both placeholder images retry with the last submitted keyword, type and shop filter.
        no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFirstLoad();
            }
        });
        no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFirstLoad();
            }
        });
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.ok_submit).setOnClickListener(mMainClickL);
        tv_top_chanpin = (TextView) findViewById(R.id.chanpin);
        tv_top_chanpin.setOnClickListener(this);
        tv_top_dianpu = (TextView) findViewById(R.id.dianpu);
        tv_top_dianpu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tapping the top label toggles the lower one. Tapping the lower one while it shows swaps
        // the two texts and hides it, which changes the type chosen at submit.
        switch (view.getId()) {
            case R.id.chanpin:
                if (top_hidden_tv_is_show) {
                    tv_top_dianpu.setVisibility(View.GONE);
                    top_hidden_tv_is_show = false;
                } else {
                    tv_top_dianpu.setVisibility(View.VISIBLE);
                    top_hidden_tv_is_show = true;
                }
                break;
            case R.id.dianpu:
                if (top_hidden_tv_is_show) {
                    String tv_up = tv_top_chanpin.getText().toString();
                    String tv_down = tv_top_dianpu.getText().toString();
                    tv_top_chanpin.setText(tv_down);
                    tv_top_dianpu.setText(tv_up);
                    tv_top_dianpu.setVisibility(View.GONE);
                    top_hidden_tv_is_show = false;
                } else {
                    tv_top_dianpu.setVisibility(View.VISIBLE);
                    top_hidden_tv_is_show = true;
                }
                break;
        }
    }

    // 首次加载
    private void onFirstLoad() {
        // Assigns over the static field, so only the newest dialog is tracked for closing.
        mDialog = MyLoadWaitingAnm.showWaitDialog(context);
        // As on a refresh, the footer of the previous results is reset so the new ones can page.
        mListView.loadingMoreFooter_Gone();
        commonData(loadfirst);
    }

    //下拉刷新
    private void init_Refresh() {
        swiperefresh = (SwipeRefreshLayout) this.findViewById(
                R.id.swipe_container);
        // 设置下拉进度的主题颜色
        swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN,
                Color.BLUE);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);// 执行HaoRecyclerView数据请求操作
            }
        });

    }

    //上拉加载初始化
    private void init_bottom_loadMore() {
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commonData(loadmore);
            }
        });
    }

    /*
    * 公共加载数据接口
    * */
    private void commonData(int what) {
        if (what == loadfirst) {
            // page_now is written here on the UI thread. A first load always restarts at page 1.
            page_now = 1;
            load_no++;
        } else if (what == loadmore) {
            page_now++;
        }
        // Page and load number are copied before the thread starts, so later taps cannot change
        // what this request asks for or how its reply is tagged. The keyword, type and shop fields
        // are still read by the worker when it runs.
        final int page = page_now;
        final int no = load_no;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker waits a fixed second before fetching; an interrupt only skips the
                    // rest of the wait.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.arg1 = no;
                if (what == loadfirst) {// 第一次加载数据
                    print.string("首次载入vs下拉刷新...page_now=" + page);
                    // Both branches make the same call and differ only in logging. The handler
                    // tells the reply kinds apart by msg.what.
                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getData_for_sousuo(context, page, input_keyword, sousuo_type, sousuo_for_dp, seller_id);
                    msg.obj = resultData;
                } else if (what == loadmore) {// 上拉加载更多
                    print.string("加载更多...page_now=" + page);
                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getData_for_sousuo(context, page, input_keyword, sousuo_type, sousuo_for_dp, seller_id);
                    msg.obj = resultData;
                }
                print.string("加载第 " + page + " 页数据！");
                // Sent even when the fetch returns null, so the handler always stops the spinner
                // or settles the footer.
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    class MainActivityOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ok_submit:
                    // The label text on top at submit time decides the search type, so the label
                    // swap in onClick must run before this.
                    if (tv_top_chanpin.getText().toString().equals("产品")) {
                        sousuo_type = "pro";
                    } else {
                        sousuo_type = "dp";
                    }
                    print.string("sousuo_type=" + sousuo_type);
                    input_keyword = MyComFunction.getEditTextString(context, R.id.input_keyword);
                    print.string(input_keyword);
                    // An empty keyword only shows a toast; no load starts and the previous results
                    // stay.
                    if (input_keyword.equals("")) {
                        MyToast.show(context, "请输入关键词");
                    } else {
                        onFirstLoad();
                    }
                    break;
            }
        }
    }
}
