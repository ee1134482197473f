/*
 * Shows a paged list of the user's orders, filtered by the "status" intent extra, with
 * pull-to-refresh and load-more. onCreate sets the title from the status, wires the refresh layout
 * and the recycler view, and calls onFirstLoad, which shows a wait dialog. Every load goes through
 * commonData, which sleeps on a background thread, fetches one page with getGmyData.getMyOrderList
 * and posts the result to handler, with the mode in what and the page number in arg1. The handler
 * runs on the main thread and is the only code that changes page_now and the list contents.
 * Results from the refund and payment screens update one row in place instead of reloading.
 */
package com.lorralia.gmyshop.activity.person.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.PayOrder_forMyorder_Jiesuan;
import com.lorralia.gmyshop.activity.User_shenqingTui;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.UserOrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

/** 我的订单
 *  关于列表的点击：如果没有网络，或者数据为空，dialog关闭。*/
public class UserMyOrderActivity extends GMYStatusBarActivity implements View.OnClickListener {
    /**
     * Message codes passed as Message.what so the handler can tell a fresh load from an appended
     * page.
     */
    public static final int loadfirst = 0;
    public static final int loadmore = 1;
    private HaoRecyclerView mListView;
    private Context context;
    private UserOrderListAdapter mAdapter;
    /**
     * Last page merged into listData. It is reset to 1 by a first load and moves forward only when
     * the reply for page_now + 1 arrives.
     */
    private int page_now = 1;
    private SwipeRefreshLayout swiperefresh;
    /**
     * The adapter is built on this list, so every change here must be followed by a notify call on
     * mAdapter.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    private ImageView no_net = null;
    private ImageView no_data = null;

    /**
     * Replaced in onCreate by the intent extra, which picks the title and is also sent as the
     * filter for every page request.
     */
    private String status = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorderlist);
        context = this;
        status = getIntent().getStringExtra("status");
        String show_title = "我的订单";
        // Codes with no branch here, such as "4" or "6", keep the default title "我的订单".
        if(status.equals("0")){
            show_title = "我的订单";
        }else if(status.equals("1")){
            show_title = "待付款";
        }else if(status.equals("2")){
            show_title = "待发货";
        }else if(status.equals("3")){
            show_title = "已取消";
        }else if(status.equals("5")){
            show_title = "已完成";
        }else if(status.equals("7")){
            show_title = "已退款";
        }
        TextView titlebarNameTxt = (TextView) findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText(show_title);
        //初始化下拉刷新
        init_Refresh();
        //初始化列表
        mListView = (HaoRecyclerView) findViewById(R.id.mListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setFootLoadingView(context);// 设置加载更多loading视图
        mListView.setFootEndView(context);
        //监听上拉加载更多
        init_bottom_loadMore();
        //给列表设置适配器
        mAdapter = new UserOrderListAdapter(context, listData);
        mListView.setAdapter(mAdapter);

        no_net = (ImageView) findViewById(R.id.no_net);
        no_data = (ImageView) findViewById(R.id.no_data);
        // Tapping either empty-state image retries a full first load, including the wait dialog.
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
        onFirstLoad();  //加载数据和等待动画
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断哪个请求所返回的数据
        if (resultCode == User_shenqingTui.result_code) {
            String s_state = data.getStringExtra("s_state");
            String position = data.getStringExtra("position");
            print.string("回：" + s_state);
            print.string("回：" + position);
            //准备更新listViewItem
            int qs_position = Integer.valueOf(position);
            if (s_state.equals("ok")) {
                // Marks the returned row as status "7", the code the title maps to 已退款, and
                // redraws only that item. The position must be a valid index into listData.
                listData.get(qs_position).put("status", "7");
                mAdapter.notifyItemChanged(qs_position);
            } else if (s_state.equals("not")) {
                //不更新UI
            }
        }
        //判断哪个请求所返回的数据
        if (resultCode == PayOrder_forMyorder_Jiesuan.result_code) {
            String pay_state = data.getStringExtra("pay_state");
            String position = data.getStringExtra("position");
            print.string("回：" + pay_state);
            print.string("回：" + position);
            //准备更新listViewItem  item里面的状态改变了，但是UI里面还不会改变，所以要更新UI
            int qs_position = Integer.valueOf(position);
            if (pay_state.equals("ok")) {
                // Status "2" (待发货), pay_status "1" and distribution_status "0" make the row show a
                // paid order that has not shipped yet.
                listData.get(qs_position).put("status", "2");
                listData.get(qs_position).put("pay_status", "1");
                listData.get(qs_position).put("distribution_status", "0");
                mAdapter.notifyItemChanged(qs_position);
            } else if (pay_state.equals("not")) {
                //不更新UI
            }
        }

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Can be null when the fetch fails, so both branches check before using it.
            ArrayList<HashMap<String,Object>> result =(ArrayList<HashMap<String,Object>>) msg.obj;
            switch (msg.what) {
                case loadfirst:
                    page_now = 1;
                    // A first load clears the list before adding. With no network or a null
                    // result, the list stays empty and handle_no_DataNet switches to the no-net or
                    // no-data image.
                    listData.clear();
                    if (Check.isNetworkAvailable(context) && result != null) {
                        listData.addAll(result);
                    }
                    //停止刷新
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                    MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);
                    // Pull-to-refresh shows no dialog, so mDialog may be null or already closed
                    // when a refresh reply arrives.
                    if(mDialog!=null && mDialog.isShowing()){
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }
                    break;
                case loadmore:
                    // A page asked for before a refresh came back does not follow the new list.
                    if (msg.arg1 != page_now + 1) {
                        mListView.loadingMoreFooter_Gone();
                        break;
                    }
                    // page_now advances even when the page comes back empty, so the next load-more
                    // asks for the page after it.
                    page_now = msg.arg1;
                    if (Check.isNetworkAvailable(context) && result != null) {
                        listData.addAll(result);
                    }
                    // A null or empty page is treated as the end of the data, so the end footer
                    // replaces the loading footer.
                    if(result == null || result.size() == 0){
                        mListView.loadMoreEnd();
                    }else{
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
    /**
     * Static, so it is shared by every instance of this activity. onFirstLoad reassigns it each
     * time it runs.
     */
    static Dialog mDialog;
    //首次加载数据
    private void onFirstLoad() {
        mDialog = MyLoadWaitingAnm.showWaitDialog(context);
        commonData(loadfirst);
    }
    /**
     * 自定义下拉进度条
     */
    private void init_Refresh() {
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        //设置刷新控件变化颜色
        swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
        //当界面变化时调用onRefresh()
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 这里一定要调用下面两个方法
                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);
            }
        });
    }
    /**
     * 监听上拉加载更多
     */
    private void init_bottom_loadMore() {
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each scroll to the bottom requests page_now + 1.
                commonData(loadmore);
            }
        });
    }
    /** 通用的数据处理*/
    private void commonData(final int what) {
    // The page is fixed on the calling thread when the request starts, for example page_now 2
    // gives 3. The handler compares it with page_now + 1 when the reply lands.
    final int page = what == loadmore ? page_now + 1 : 1;
    new Thread(new Runnable() {
        @Override
        public void run() {
            // 休眠2秒后再获取数据
            try {
                // Every load, including the first, waits a fixed two seconds. An interrupted sleep
                // is only logged and the fetch still runs.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = page;
            // Mode 0 (loadfirst) asks for page 1. Mode 1 (loadmore) asks for the page after
            // page_now, which the handler sets when that page arrives. After a first load, the
            // next load-more requests page 2, then page 3.
            if (what == loadfirst) {
                print.string("首次载入vs下拉刷新...page=" + page);

                //直接调用，获取数据
                ArrayList<HashMap<String, Object>> resultData = getGmyData.getMyOrderList(context, page,status);

                msg.obj = resultData;

            } else if (what == loadmore) {
                //当我加载更多的时候，请求page_now的下一页
                print.string("加载更多...page=" + page);

                //订单列表
                ArrayList<HashMap<String, Object>> resultData = getGmyData.getMyOrderList(context, page,status);
                msg.obj = resultData;

            }
            print.string("加载第 " + page + " 页数据！");
            // The handler was created when the activity was constructed, so handleMessage runs on
            // the main thread, where the list and the views may be changed.
            handler.sendMessage(msg);
        }
    }).start();
}
}
