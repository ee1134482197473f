/*
 * Shows a two-column, paged grid of one seller's products, or of one category in that seller when
 * the intent marks the screen as opened from the category page. onCreate reads the seller and
 * optional category extras, sets the title, builds the grid and starts the first load. The first
 * load, pull-to-refresh and the placeholder images all go back to page 1 through commonData, and
 * reaching the bottom asks for the next page. A worker thread fetches each page and hands it to
 * the handler, which changes listData on the UI thread and ignores replies tagged with an older
 * load number.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.AllDianpuProductListAdapter;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class One_dianpu_product extends GMYStatusBarActivity implements View.OnClickListener {

     private Context context;
     private HaoRecyclerView mListView;
     private AllDianpuProductListAdapter mAdapter;
     private SwipeRefreshLayout swiperefresh;

     /**
      * Both come from the intent: the id goes with every fetch and the name becomes the title
      * unless category mode replaces it.
      */
     private String seller_id,seller_name;

    public final static int loadfirst = 0;//首次瀑布流加载数据
    public final static int loadmore =1; // 用于判断 加载更多
    /**
     * Page last asked for; a first load sets it to 1 and each load-more request raises it by one.
     */
    private int page_now = 1;
    // Raised by each first load or refresh; the handler drops a page asked for before the latest one.
    private int load_no = 0;
    /**
     * Backing list handed to the adapter; only the handler clears or appends to it, on the UI
     * thread.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    private ImageView no_net = null;
    private ImageView no_data = null;
    static Dialog mDialog;

    /**
     * Stays at its initial value unless the intent carries the extra, so the category check below
     * is false without it.
     */
    private String com_from_dianpu = "";
    /**
     * Category id and name are read only in category mode, but the id is passed to every fetch
     * either way.
     */
    private String cc_cat_id = "";
    private String cc_cat_name = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_dianpu_product);
        context = this;

        Intent intent=getIntent();
        seller_id = intent.getStringExtra("seller_id");
        seller_name = intent.getStringExtra("seller_name");

        //分类页的跳转标记
        if(intent.hasExtra("com_from_dianpu")){
            com_from_dianpu = intent.getStringExtra("com_from_dianpu");
        }

        print.string(seller_name + " _ " + seller_id);
        TextView titlebarNameTxt = (TextView) findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText(seller_name);

        print.string("com_from_dianpu="+com_from_dianpu);
        //分类跳转标记
        if(com_from_dianpu.equals("true")){
            cc_cat_id = intent.getStringExtra("cc_cat_id");
            cc_cat_name = intent.getStringExtra("cc_cat_name");
            titlebarNameTxt.setText(cc_cat_name);
        }



        // The refresh listener is set before mListView is assigned; it reads mListView only when a
        // refresh fires.
        init_Refresh();
        mListView = (HaoRecyclerView)findViewById(R.id.mListView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        init_bottom_loadMore();

        // This grid manager replaces the linear one set above, so products show two per row,
        // spaced 10 apart with the outer edges included.
        GridLayoutManager mgr = new GridLayoutManager(context, 2);
        mListView.setLayoutManager(mgr);
        int spanCount = 2;
        int spacing = 10;
        boolean includeEdge = true;
        mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        mAdapter = new AllDianpuProductListAdapter(context,listData);
        mListView.setAdapter(mAdapter);

        no_net = (ImageView)findViewById(R.id.no_net);
        no_data = (ImageView)findViewById(R.id.no_data);

        // Tapping either placeholder image retries from page 1 with the wait dialog.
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

        // Started only after every view and listener exists, so the handler finds them ready when
        // page 1 arrives.
        onFirstLoad();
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
        switch (id){
        }
    }
    private void onFirstLoad(){//load the first datalist
        // Kept in mDialog so the handler can close it once page 1 arrives.
        mDialog = MyLoadWaitingAnm.showWaitDialog(context);
        commonData(loadfirst);//0 = onFirstLoad & onRefresh;
    }

    private void init_Refresh() {
        swiperefresh=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swiperefresh.setColorSchemeColors(Color.RED,getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the bottom loading state before asking for page 1 again; the swipe
                // spinner serves as the progress display.
                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);//0 = onFirstLoad & onRefresh;
            }
        });
    }

    private void init_bottom_loadMore() {
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commonData(loadmore);//load more
            }
        });
    }

    // 把此函数 抽出被 onRefresh & loadmore & onFirstLoad==onRefresh 共同调用.
    private void commonData(final int what){
        // The page and the load number are set here on the UI thread, before the worker starts.
        if(what==loadfirst){
            page_now = 1;//首次加载 = 1
            load_no++;
        }else if(what==loadmore){
            page_now++;
        }
        // Copied into finals so the worker reports this call's page and load number even if a
        // later refresh or load-more changes the fields: a page-3 reply tagged 2 is dropped once a
        // refresh has made load_no 3.
        final int page = page_now;
        final int no = load_no;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Waits one second before fetching; an interruption is only logged and the
                    // fetch still runs.
                    Thread.sleep(1000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                //这里更改完全页面数据 刷新
                Message msg= handler.obtainMessage();
                msg.what=what;
                msg.arg1=no;
                if(what==loadfirst){
                    //下拉刷新
                    print.string("首次载入vs下拉刷新...page_now=" + page);
                    // Runs on the worker thread with the seller id, the mode flag and the category
                    // id as they stand when the worker gets here.
                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getDianpuProductList(context,page,seller_id,com_from_dianpu,cc_cat_id);
                    msg.obj = resultData;
                }else if(what==loadmore){
                    //加载更多
                    print.string("加载更多...page_now=" + page);
                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getDianpuProductList(context,page,seller_id,com_from_dianpu,cc_cat_id);
                    msg.obj = resultData;
                }
                print.string("加载第 " + page + " 页数据！");
                //这里调用ui线程更新UI
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * handleMessage runs there and may touch views and listData.
     */
    private Handler handler=new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            //在这里改变界面
            ArrayList<HashMap<String, Object>> result=(ArrayList<HashMap<String, Object>>)msg.obj;
            // Checked before anything changes, so a stale page neither clears nor extends the
            // list.
            if(msg.arg1!=load_no){
                return;
            }
            switch (msg.what){
                case loadfirst:// 0 = onRefresh
                    //下拉进来 也可以先清空list，再赋值新的
                    listData.clear();
                    // The list was already cleared, so an offline or failed first load leaves it
                    // empty and handle_no_DataNet can show a placeholder.
                    if(Check.isNetworkAvailable(context) && result != null){
                        listData.addAll(result);
                    }
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();

                    MyComFunction.handle_no_DataNet(no_net,no_data,context,listData);

                    // A swipe refresh opens no dialog, so this closes one only when it is still
                    // showing.
                    if (mDialog!=null && mDialog.isShowing()){
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }
                    break;
                case loadmore:
                    if(Check.isNetworkAvailable(context) && result != null){
                        listData.addAll(result);
                    }
                    //上拉刷新 旧数据加新数据.
                    if (result == null || result.size() == 0) {
                        // A null or empty page shows the end footer instead of adding rows.
                        mListView.loadMoreEnd();//loading-end
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();
                    }
                    break;
                default:
                    MyToast.show(context,"为什么是我！");
                    break;
            }
        }
    };
}
