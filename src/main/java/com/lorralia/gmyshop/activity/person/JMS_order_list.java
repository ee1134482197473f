/*
 * Shows a paged, pull-to-refresh list of orders in a RecyclerView, filtered by the "status" string
 * from the launching Intent. Every load goes through commonData. It computes the page on the UI
 * thread, fetches that page on a new background thread and posts the rows to handler. handler runs
 * on the main thread; it is the only code that clears or appends rows of listData, and the only
 * code that changes page_now after construction. The adapter holds the same listData object, so it
 * sees those changes once notified. A result from JMS_fahuo sets distribution_status to "1" on a
 * single row without reloading.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.lorralia.gmyshop.activityAdapter.JMSorderlistAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class JMS_order_list extends GMYStatusBarActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for views, toasts, network checks and the fetch,
     * including from the worker thread.
     */
    private Context context;

    private SwipeRefreshLayout swiperefresh;
    private HaoRecyclerView mListView;
    private JMSorderlistAdapter mAdapter;
    /**
     * Last page shown in listData. A load asks for page 1 or for the page after this one, and the
     * handler sets it when that page arrives.
     */
    private int page_now = 1;
    /**
     * The same object is handed to JMSorderlistAdapter, so it is changed in place with clear and
     * addAll; reassigning it would leave the adapter on the old list.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
    /**
     * Placeholder images; tapping either one starts a fresh first load with the waiting dialog.
     */
    private ImageView no_net=null;
    private ImageView no_data=null;
    /**
     * Passed unchanged to every fetch; stays empty when the Intent has no "status" extra.
     */
    private String status="";
    /**
     * Values for Message.what that tell handler whether to replace the list or append to it.
     */
    public static final int loadfirst = 0;// 用于首次进入数据加载
    public static final int loadmore = 1;
    /**
     * Opened by onFirstLoad and closed by handler after a first load; being static, it is shared
     * by every instance of this class.
     */
    static Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_order_list);
        context = this;

        // 获取 status 并传入 commondata() 参数
        Intent intent=getIntent();
        if (intent.hasExtra("status")){
            status=intent.getStringExtra("status");
        }

        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("加盟商订单");

        // Registers the refresh listener before mListView is assigned; the listener reads
        // mListView only when a refresh fires.
        init_Refresh();

        mListView = (HaoRecyclerView) findViewById(R.id.mListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        init_bottom_loadMore();
        mAdapter = new JMSorderlistAdapter(context, listData);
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

        // Runs last, after swiperefresh, mAdapter and the placeholders exist, because handler
        // touches all of them when the first page arrives.
        onFirstLoad();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying JMS_fahuo.result_code are handled. "position" is the row index as
        // a string, so "3" updates listData.get(3). A non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        if (resultCode==JMS_fahuo.result_code){
            String s_state = data.getStringExtra("s_state");
            String position = data.getStringExtra("position");
            print.string("回："+s_state);
            print.string("回："+position);

            int row = Integer.valueOf(position);
            // On "ok" the row's distribution_status becomes "1" and only that row is redrawn;
            // "not" and any other value leave the list unchanged.
            if (s_state.equals("ok")){
                listData.get(row).put("distribution_status","1");
                mAdapter.notifyItemChanged(row);
            }else if (s_state.equals("not")){
            }
        }
    }


    /**
     * Created on the main thread during field setup, so handleMessage runs there and can touch
     * views. msg.obj holds the fetched rows and msg.arg1 the page that was asked for.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
            switch (msg.what) {
                case loadfirst:
                    // A first load or refresh always restarts at page 1 and drops every old row,
                    // whatever page had been reached.
                    page_now = 1;
                    listData.clear();
                    // Rows are kept only when the network is up and the fetch returned a list;
                    // otherwise the list ends up empty.
                    if (Check.isNetworkAvailable( context) && result != null) {
                        listData.addAll(result);
                    }
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();

                    MyComFunction.handle_no_DataNet( no_net,  no_data,  context,  listData);

                    // A pull-to-refresh does not open the dialog, so the dialog is closed only if
                    // it is still showing.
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
                    // Example: after a first load page_now is 1. A load-more asks for page 2, and
                    // since 2 == 1 + 1, page_now becomes 2. If a refresh lands meanwhile and
                    // resets page_now to 1, a pending reply for page 3 fails the check and is
                    // dropped.
                    page_now = msg.arg1;
                    if (Check.isNetworkAvailable( context) && result != null) {
                        listData.addAll(result);
                    }

                    // An empty page puts the footer in its end state; a non-empty page refreshes
                    // the rows and hides the loading footer.
                    if (result.size()==0) {
                        mListView.loadMoreEnd();
                    }else {
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();
                    }

                    break;
                default:
                    // Reached only for a what value other than loadfirst and loadmore, which
                    // commonData never sends.
                    MyToast.show(context,"为什么是我！");
                    break;
            }
        }
    };

    /**
     * Used at start-up and when a placeholder is tapped; shows the waiting dialog, then loads page
     * 1.
     */
    private void onFirstLoad() {
        mDialog= MyLoadWaitingAnm.showWaitDialog(context);
        commonData(loadfirst);
    }

    /**
     * Pull-to-refresh hides any load-more footer and reloads from page 1 without the waiting
     * dialog.
     */
    private void init_Refresh() {
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);
            }
        });
    }

    /**
     * Each time the list calls this listener, it requests the page after page_now.
     */
    private void init_bottom_loadMore() {
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commonData(loadmore);
            }
        });
    }

    /**
     * The page is fixed here on the calling thread, before the worker starts, so it reflects
     * page_now at request time. The handler later compares it with page_now to spot replies that
     * no longer fit.
     */
    private void commonData(int what_type) {
        final int page = what_type == loadmore ? page_now + 1 : 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Waits one second before fetching. An interrupt only prints the stack trace,
                    // and the fetch still runs.
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                android.os.Message msg = handler.obtainMessage();
                msg.what = what_type;
                msg.arg1 = page;

                    if (what_type == loadfirst) {
                        print.string("首次载入vs下拉刷新...page=" + page);
                        // The fetch runs synchronously on this worker thread with the page and the
                        // status filter; its list, which may be null, reaches the handler in
                        // msg.obj.
                        ArrayList<HashMap<String, Object>> resultData = getGmyData.getJMS_order_list(context,page,status);
                        msg.obj = resultData;
                    } else if (what_type == loadmore) {
                        // One past the page shown, so the first load-more after a first load asks
                        // for page 2.
                        print.string("加载更多...page=" + page);
                        ArrayList<HashMap<String, Object>> resultData = getGmyData.getJMS_order_list(context,page,status);
                        msg.obj = resultData;
                    }


                print.string("加载第 " + page + " 页数据！");

                // Hands the message to the main thread, where handleMessage applies it.
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * A hook from the base activity with no work here, because onCreate does the view setup.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * No view ids are handled here; the placeholders use their own listeners.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }
}
