/*
 * Shows one seller's products in a two-column grid with pull-to-refresh and paging, and loads the
 * seller's background image. commonData fixes the page number and load number on the UI thread,
 * then a worker thread fetches that page and posts it to the handler with the load kind in what
 * and the load number in arg1. The handler drops stale replies, then replaces or extends listData,
 * which the adapter displays. The seller id must be read from local storage before either request,
 * because both send it.
 */
package com.lorralia.dianpu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.GetData.getGmyData;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.SousuoPro;
import com.lorralia.gmyshop.activityAdapter.AllDianpuProductListAdapter;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

/**
 * 店铺list页面
 */

public class Fragment2 extends Fragment {

    /**
     * Root view inflated in onCreateView; init_Refresh and the seller-info callback look up their
     * views in it.
     */
    private View mmView;

    /**
     * Only rb1 is shown, labelled as all products; rb2 and rb3 are hidden.
     */
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;

    private SwipeRefreshLayout swiperefresh;

    private HaoRecyclerView mListView;
    private AllDianpuProductListAdapter mAdapter;

    /**
     * Last page requested: a first load or refresh resets it to 1 and each load-more adds 1, so a
     * first load and two load-mores ask for pages 1, 2 and 3.
     */
    private int page_now=1;
    // Raised by each first load or refresh; the handler drops a page asked for before the latest one.
    private int load_no=0;

    /**
     * The list given to the adapter; the handler only changes it in place, with clear and addAll,
     * before notifying the adapter.
     */
    private ArrayList<HashMap<String, Object>> listData=new ArrayList<HashMap<String, Object>>();


    private ImageView no_net=null;
    private ImageView no_data=null;

    private Context context;
    static Dialog mDialog;


    /**
     * Load kinds carried in Message.what; commonData sets them and the handler switches on them.
     */
    public final static int loadfirst=0;
    public final static int loadmore=1;


    private RequestQueue queue;
    private ImageLoader imageLoader;

    /**
     * Empty until onCreateView reads it; sent in the seller-info URL, with every product-list
     * request and to the search screen.
     */
    String local_seller_id="";

    @Override
    public void onDestroy() {
        super.onDestroy();
        print.string("onDestroy ....");
        listData.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mmView=View.inflate(getActivity(),R.layout.fragment2,null);
        context=getActivity();

        // Must be read before onFirstLoad and volley_get_dianpu_info run below, since both send
        // it.
        local_seller_id= QQLocalSave.get(context,"local_seller_id");
        print.string("local_seller_id="+local_seller_id);

        rb1=(RadioButton)mmView.findViewById(R.id.rb1);
        rb2=(RadioButton)mmView.findViewById(R.id.rb2);
        rb3=(RadioButton)mmView.findViewById(R.id.rb3);
        rb1.setText("全部商品");
        rb2.setVisibility(View.INVISIBLE);
        rb3.setVisibility(View.INVISIBLE);

        queue = GMYMobileApplication.getRequestQueue(context);
        // This loader fills the background image in volley_get_dianpu_info.
        this.imageLoader = new ImageLoader(queue, new VolleyCacheApis());

        // Needs mmView already inflated; its refresh listener touches mListView only when a
        // refresh fires, after mListView is set.
        init_Refresh();
        mListView=(HaoRecyclerView)mmView.findViewById(R.id.mListView);

        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        init_bottom_loadMore();

        // Two columns; this manager replaces the linear one set above, so the list lays out as a
        // grid.
        GridLayoutManager mgr=new GridLayoutManager(context,2);
        mListView.setLayoutManager(mgr);
        int spanCount=2;
        int spacing=10;
        boolean includeEdge=true;
        mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));


        mAdapter=new AllDianpuProductListAdapter(context,listData);
        mListView.setAdapter(mAdapter);

        no_net=(ImageView)mmView.findViewById(R.id.no_net);
        no_data=(ImageView)mmView.findViewById(R.id.no_data);

        // Tapping either empty-state image retries the first load from page 1.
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

        // The handler uses mListView, mAdapter, no_net and no_data, which are all set above; the
        // reply comes at least one second later because the worker sleeps.
        onFirstLoad();


        // Opens the search screen with this seller's id and the sousuo_for_dp extra set to "true".
        mmView.findViewById(R.id.dp_go_sousuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SousuoPro.class);
                intent.putExtra("seller_id",local_seller_id);
                intent.putExtra("sousuo_for_dp","true");
                context.startActivity(intent);
            }
        });


        // Runs apart from the product list, so the grid and the background image can arrive in
        // either order.
        volley_get_dianpu_info();

        return mmView;
    }






    @Override
    public void onResume() {
        super.onResume();
        print.string("111111111111111111");
    }



    /**
     * POSTs to the seller-info URL, with the id in the query string and two fixed form fields from
     * getParams. A non-empty reply is parsed, and a non-empty backgroundImg value is loaded into
     * dp_bgbg, with bgbg as both placeholder and error image. An empty reply or a missing key
     * leaves the view unchanged; a network error only shows a toast.
     */
    @SuppressWarnings("unchecked")
    private void volley_get_dianpu_info(){
        String httpurl="https://api.example/index_api/getSellerInfoById?id="+local_seller_id;
        print.string(httpurl);
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resString=response.toString();
                        if(!resString.equals("")){
                            HashMap<String, Object> getmyData=JsonToJava.switch_get_dianpu_info(resString);
                            print.object(getmyData);


                            if(getmyData.containsKey("backgroundImg")){
                                String backgroundImg_string=getmyData.get("backgroundImg").toString();
                                print.string("backgroundImg_string="+backgroundImg_string);

                                NetworkImageView dianpu_bgbg=(NetworkImageView)mmView.findViewById(R.id.dp_bgbg);

                                String imgUrl= backgroundImg_string;
                                if(imgUrl!=null && !imgUrl.equals("")){
                                    dianpu_bgbg.setDefaultImageResId(R.mipmap.bgbg);
                                    dianpu_bgbg.setErrorImageResId(R.mipmap.bgbg);
                                    dianpu_bgbg.setImageUrl(imgUrl,imageLoader);
                                }

                            }



                        }




                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToast.show(context,"error");

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }
        };
        requestQueue.add(stringRequest);


    }




    /**
     * Handler() binds to the looper of the thread that creates it, and handleMessage touches
     * views, so this fragment must be created on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {

            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> result=(ArrayList<HashMap<String, Object>>)msg.obj;

            // For example, a load-more sent with load number 2, followed by a refresh that raises
            // it to 3, comes back with arg1 2 and is ignored.
            if(msg.arg1!=load_no){
                return;
            }

            switch(msg.what){
                case loadfirst:
                    // The list is cleared even if the fetch failed, so a failed refresh leaves an
                    // empty grid and handle_no_DataNet can show an empty-state image.
                    listData.clear();
                    if(Check.isNetworkAvailable(context) && result!=null){
                        listData.addAll(result);
                    }
                    // Stops the spinner from a pull-to-refresh.
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();

                    MyComFunction.handle_no_DataNet(no_net,no_data,context,listData);


                    //关闭首次载入动画
                    if(mDialog!=null && mDialog.isShowing()){
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }
                    break;


                case loadmore:
                    // Rows are appended only when the network is up at delivery time and the fetch
                    // returned a list.
                    if(Check.isNetworkAvailable(context) && result!=null){
                        listData.addAll(result);
                    }

                    // A null or empty page marks the end of the list; otherwise the footer is
                    // hidden until the next load-more.
                    if(result==null || result.size()==0){
                        mListView.loadMoreEnd();
                    }else{
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();
                    }

                    break;

                // commonData sends only loadfirst or loadmore, so this branch is not reached from
                // this class.
                default:
                    MyToast.show(context,"为什么是我！");
            }
        }
    };




    /**
     * Used for the initial load and for taps on the empty-state images.
     */
    private void onFirstLoad(){
        commonData(loadfirst);
    }


    private void init_Refresh(){
        swiperefresh = (SwipeRefreshLayout) mmView.findViewById(R.id.swipe_container);
        swiperefresh.setColorSchemeColors(
                Color.RED,
                getResources().getColor(R.color.colorPrimaryDark),
                Color.GREEN,
                Color.BLUE);
        // A refresh hides the load-more footer, then reloads from page 1 under a new load number.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mListView.loadingMoreFooter_Gone();
                commonData(loadfirst);

            }
        });

    }

    private void init_bottom_loadMore() {
        // Each load-more asks for the page after page_now.
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commonData(loadmore);
            }
        });
    }

    private void commonData(final int what) {

        // The page and the load number are set here on the UI thread, before the worker starts.
        if (what == loadfirst) {
            page_now = 1;
            load_no++;
        } else if (what == loadmore) {
            page_now++;
        }
        // Copied into finals so the worker sends the values fixed at call time, even if later
        // calls change page_now or load_no first.
        final int page = page_now;
        final int no = load_no;

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Waits one second before fetching; if interrupted it logs and still fetches.
                try{Thread.sleep(1000);}catch(InterruptedException e){e.printStackTrace();}

                // A Message taken from the handler targets it, so sendMessage delivers it on the
                // handler's thread.
                Message msg=handler.obtainMessage();
                msg.what=what;
                msg.arg1=no;

                // Both branches make the same call with the copied page; only the log text
                // differs.
                if (what == loadfirst) {
                    print.string("首次载入vs下拉刷新...page_now=" + page);

                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getDianpuProductList(context, page, local_seller_id, "", "");

                    msg.obj = resultData;
                }

                else if (what == loadmore) {
                    print.string("加载更多...page_now=" + page);

                    ArrayList<HashMap<String, Object>> resultData = getGmyData.getDianpuProductList(context, page, local_seller_id, "", "");
                    msg.obj = resultData;
                }

                print.string("加载第 " + page + " 页数据！");
                handler.sendMessage(msg);
            }
        }).start();
    }






}
