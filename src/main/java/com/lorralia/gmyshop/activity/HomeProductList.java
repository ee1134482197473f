/*
 * Shows a two-column, paged product grid for the category id passed in the starting intent, with
 * an optional sideways strip of sub-categories above it. onCreate reads the title and id, asks the
 * server for sub-categories unless the id is one of two special list names, then builds the grid
 * and starts the first load. A first load, a pull-to-refresh or a tap on a sub-category each go
 * back to page 1 through commonData, and reaching the bottom of the grid asks for the next page. A
 * worker thread fetches each page and posts it to the handler, which changes listData on the UI
 * thread and ignores replies from loads that a newer first load has replaced.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.GetData.getGmyData;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;
import com.lorralia.gmyshop.activityAdapter.HomeProductListAdapter;
import com.lorralia.gmyshop.adapter.henggridviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class HomeProductList extends GMYStatusBarActivity implements View.OnClickListener {

     private Context context;
     private HaoRecyclerView mListView;
     private HomeProductListAdapter mAdapter;
     private SwipeRefreshLayout swiperefresh;

    public final static int loadfirst = 0;//首次瀑布流加载数据
    public final static int loadmore =1; // 用于判断 加载更多
    /**
     * Page last asked for; a first load sets it to 1 and each load-more request raises it by one.
     */
    private int page_now = 1;
    // Raised by each first load or refresh; the handler drops a page asked for before the latest one.
    private int load_no = 0;
    /**
     * Backing list handed to the adapter; only the handler clears or appends to it, so the grid
     * and the list change together on the UI thread.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    private ImageView no_net = null;
    private ImageView no_data = null;
    static Dialog mDialog;

    /**
     * Placeholders only; onCreate overwrites both with the intent extras before anything reads
     * them.
     */
    private String cat_title = "标题";
    private String cat_id = "19";

    /**
     * True while the grid is being dragged or flung, false once it settles; being public and
     * static, it can be read without an instance of this activity.
     */
    public static boolean isScroll = false;

    private GridView gridviewHori;
    /**
     * Sub-category items for the strip; each nav reply replaces the list, and it is read by
     * position on a click and when colors are reset.
     */
    private ArrayList<HashMap<String, Object>> catNavListData = new ArrayList<HashMap<String, Object>>();
    private henggridviewAdapter hengAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homemiao_listview);
        context = this;
        Intent intent=getIntent();

        cat_title = intent.getStringExtra("cat_title");
        cat_id = intent.getStringExtra("cat_id");

        print.string("cat_title="+cat_title);
        print.string("cat_id="+cat_id);

        // The two special list ids have no sub-categories, so the strip's container is hidden and
        // the nav request below is skipped.
        if(cat_id.equals("jms_product_list") || cat_id.equals("jms_product_list_tuijian")){
            findViewById(R.id.scccc_list_hengl).setVisibility(View.GONE);
        }

        if(!cat_id.equals("jms_product_list") && !cat_id.equals("jms_product_list_tuijian")){
            //速抢二级列表
            volley_get_top_nav_info(cat_id);
        }
        MyInitView();
    }

    private void volley_get_top_nav_info(final String second_cat_id) {
        // The parent category id travels in the query string; the POST body carries only the fixed
        // pairs from getParams.
        String httpurl= "https://shop.example/index.php?controller=index_api&action=secondary_classify&top_classify_id="+second_cat_id;
        RequestQueue requestQueue=GMYMobileApplication.getRequestQueue(context);//初始化请求队列
        StringRequest stringRequest=new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //得到字符串的返回值
                        String resString =response.toString();
                        // An empty reply leaves the strip unbuilt and the grid still loads on its
                        // own.
                        if(!resString.equals("")){
                            print.string(resString);
                            //改编resString 增加个“全部”选项
                            catNavListData = JsonToJava.switch_json_to_java_CCfenleiALL(resString,second_cat_id);

                            gridviewHori = (GridView)findViewById(R.id.horizontal_gridview);
                            //如果只有一条数据,就不显示这条导航器了
                            if(catNavListData.size() == 1){
                                gridviewHori.setVisibility(View.GONE);
                            }

                            int itemWidth = MyComFunction.dip2px(context,100);
                            int itemPaddingH = MyComFunction.dip2px(context,1);
                            int allitemNums = catNavListData.size();

                            // The strip is sized to exactly fit its columns so it can scroll
                            // sideways: if dip2px gave w=200 and g=2, five items make
                            // 5*(200+2)=1010 pixels, laid out as one row of five columns.
                            int gridviewWidth = ((itemWidth+itemPaddingH) * allitemNums);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                            gridviewHori.setLayoutParams(params);
                            gridviewHori.setColumnWidth(itemWidth);
                            gridviewHori.setHorizontalSpacing(itemPaddingH);
                            // NO_STRETCH keeps every column at itemWidth instead of spreading them
                            // over leftover space.
                            gridviewHori.setStretchMode(GridView.NO_STRETCH);
                            gridviewHori.setNumColumns(allitemNums);
                            hengAdapter = new henggridviewAdapter(catNavListData,context);
                            gridviewHori.setAdapter(hengAdapter);


                            gridviewHori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                    // The clicked item's id becomes the grid's category and the
                                    // grid reloads from page 1; since onFirstLoad raises load_no,
                                    // pages still arriving for the old category are ignored.
                                    String cc_cat_id = catNavListData.get(position).get("id").toString();
                                    print.string("click   cc_cat_id="+cc_cat_id);
                                    handleListviewColor_gridview(position);

                                    cat_id = cc_cat_id;
                                    print.string("cat_id="+ cat_id);
                                    onFirstLoad();

                                }


                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed nav request only shows a toast; the strip stays empty and the
                        // grid is unaffected.
                        MyToast.show(context,"error");
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                // These two pairs are the same for every request, whatever the category.
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //横向导航gridview选中到，text改变色
    public void handleListviewColor_gridview(int position) {
        // Every item goes back to the plain text color with its underline hidden, then only the
        // item at position gets the selected color and a visible underline, so one item looks
        // selected at a time.
        for (int i = 0; i <= catNavListData.size()-1; i++) {
            View child = gridviewHori.getChildAt(i);
            TextView childText = (TextView)child.findViewById(R.id.category_lstv_item_txt);
            childText.setTextColor(getResources().getColor(R.color.my_cc002020));
            TextView line =(TextView) child.findViewById(R.id.category_lstv_item_txt_line);
            line.setVisibility(View.INVISIBLE);
        }
        View selected = gridviewHori.getChildAt(position);
        TextView selectedText = (TextView)selected.findViewById(R.id.category_lstv_item_txt);
        selectedText.setTextColor(getResources().getColor(R.color.my_cc002021));
        TextView line =(TextView) selected.findViewById(R.id.category_lstv_item_txt_line);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * init_Refresh runs before mListView is set. Its listener reads mListView only when a refresh
     * fires.
     */
    protected void MyInitView() {
        TextView titlebarNameTxt = (TextView) findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText(cat_title);
        print.string(cat_title+"("+cat_id+")");
        init_Refresh();
        mListView = (HaoRecyclerView)findViewById(R.id.mListView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        // The footer views are registered before the load-more listener so the list has something
        // to show at its bottom while a page is fetched.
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

        // The adapter is given listData, which the handler fills later; it also gets cat_id as it
        // stands now.
        mAdapter = new HomeProductListAdapter(context,listData,cat_id);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, isScroll turns false and the whole grid is rebound; any
                // other scroll state sets it true.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // 停止滚动
                    isScroll = false;
                    mAdapter.notifyDataSetChanged();
                } else {
                    isScroll = true;
                }
            }
        });
        no_net = (ImageView)findViewById(R.id.no_net);
        no_data = (ImageView)findViewById(R.id.no_data);

        // Tapping either placeholder image retries from page 1 with the wait dialog, the same as
        // opening the screen.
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
        // As on a refresh, the footer of the previous list is reset so the new one can page.
        mListView.loadingMoreFooter_Gone();
        commonData(loadfirst);//0 = onFirstLoad & onRefresh;
    }

    private void init_Refresh() {
        swiperefresh=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swiperefresh.setColorSchemeColors(Color.RED,getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same as onFirstLoad but without the wait dialog, because the swipe spinner
                // already shows progress and the handler stops it.
                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);//0 = onFirstLoad & onRefresh;
            }
        });
    }

    private void init_bottom_loadMore() {
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more keeps load_no, so its reply still counts unless a refresh starts
                // before it arrives.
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
        // later call changes the fields: with load_no 3 a load-more sends page 2 tagged 3, a
        // refresh then makes load_no 4, and the page-2 reply tagged 3 is dropped.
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
                    // Runs on the worker thread, off the UI thread, and reads cat_id as it stands
                    // when the worker gets here.
                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getData(context,page,cat_id);
                    msg.obj = resultData;
                }else if(what==loadmore){
                    //加载更多
                    print.string("加载更多...page_now=" + page);
                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getData(context,page,cat_id);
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
            // Checked before anything changes, so a stale page neither clears nor extends the list
            // nor closes the dialog.
            if(msg.arg1!=load_no){
                return;
            }
            switch (msg.what){
                case loadfirst:// 0 = onRefresh
                    //下拉进来 也可以先清空list，再赋值新的
                    listData.clear();
                    // The list was already cleared even if nothing arrived, so an offline or
                    // failed first load leaves it empty and handle_no_DataNet can show a
                    // placeholder.
                    if(Check.isNetworkAvailable(context) && result != null){
                        listData.addAll(result);
                    }
                    // Stops the refresh spinner whether this load came from a swipe, a tap or
                    // onFirstLoad.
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
                    // Pages are appended in order after the rows already shown.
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
