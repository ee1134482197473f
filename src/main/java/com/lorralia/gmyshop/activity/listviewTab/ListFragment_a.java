/*
 * Shows one category's product list as a two-column grid with pull-to-refresh and load-more
 * paging. Each load runs getGmyData.getData on a new background thread and hands the rows to the
 * handler as a Message, so only the handler changes listData and page_now. The first load and a
 * refresh fetch page 1 and replace the list. Load-more fetches page_now+1 and appends, and a reply
 * whose page no longer follows page_now is dropped. onCreateView must set up the views, adapter
 * and cat_id before the first load, because the handler and the fetch both use them.
 */
package com.lorralia.gmyshop.activity.listviewTab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;
import com.lorralia.gmyshop.activityAdapter.HomeProductListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class ListFragment_a extends Fragment {
    /**
     * Last page merged into listData. It is 1 after a first load or refresh, and load-more always
     * asks for page_now+1.
     */
    private int page_now=1;
    /**
     * Request kinds, passed to commonData and carried back to the handler as msg.what.
     */
    public final static int loadfirst=0;
    public final static int loadmore=1;
    //显示的数据源
    private ArrayList<HashMap<String,Object>> listData =new ArrayList<>();

    //lisitview及其头部
    private HaoRecyclerView mListView;
    //适配器
    private HomeProductListAdapter mAdapter;
    //下拉刷新
    private SwipeRefreshLayout swiperefresh;

    //全局context
    private Context context;

    //自己的视图
    private View MyView;

    //网络和数据初始换的界面
    private ImageView no_net=null;
    private ImageView no_data=null;

    //自身的tab名称
    private String cat_title="标题";

    private String cat_id="19";

    //线程消息处理
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        // msg.obj holds the fetched rows and may be null, msg.what holds the request kind and
        // msg.arg1 the page that was requested. The handler is made with the fragment, so it runs
        // on that thread and may touch the views and the adapter.
        public void handleMessage(Message msg){
            ArrayList<HashMap<String,Object>> result= (ArrayList<HashMap<String, Object>>) msg.obj;
            switch (msg.what){
                case loadfirst:
                    // The list is cleared before the result is added, so a refresh replaces the
                    // rows. With no network or a null result the list stays empty.
                    page_now=1;
                    listData.clear();
                    if(Check.isNetworkAvailable(context)&&result!=null) {
                        listData.addAll(result);//加载数据
                    }
                    swiperefresh.setRefreshing(false);//隐藏view
                    mAdapter.notifyDataSetChanged();//更新适配器
                    // Runs after the adapter update, so the no-network and no-data images are
                    // chosen from the final listData.
                    MyComFunction.handle_no_DataNet(no_net,no_data,context,listData);
                    break;
                case loadmore:
                    //刷新之前请求的页，接不上刷新后的列表
                    if(msg.arg1!=page_now+1){
                        mListView.loadingMoreFooter_Gone();
                        break;
                    }
                    // page_now advances to the requested page even when the result is empty or
                    // null.
                    page_now=msg.arg1;
                    if(Check.isNetworkAvailable(context)&&result!=null) {
                        listData.addAll(result);//加载更多数据
                    }
                    // An empty or null page marks the end of the list. The adapter is not notified
                    // because nothing was added.
                    if(result==null||result.size()==0){
                        mListView.loadMoreEnd();
                    }else {
                        mAdapter.notifyDataSetChanged();//更新适配器
                        mListView.loadingMoreFooter_Gone();
                    }
                    break;
                default:
                    MyToast.show(context,"为什么是我！");
                    break;
            }
        }
    };


    //主要执行
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        MyView = inflater.inflate(R.layout.list_fragment_a, null);
        //绑定全局context
        context =getActivity();

        // Replaces the "19" default before the adapter and any fetch read cat_id.
        cat_id= QQLocalSave.get(context,"cat_id");

        print.string(cat_id);


        //下拉刷新
        init_Refresh();

        //设置自身listview
        mListView=MyView.findViewById(R.id.mListView);
        //获取layoutManager,并设置布局方向
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        //添加进度条
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);

        //获取更多数据
        init_bottom_loadMore();

        //实现grid布局
        GridLayoutManager mgr=new GridLayoutManager(context,2);
        // This grid manager replaces the vertical LinearLayoutManager set above, so items show two
        // per row.
        mListView.setLayoutManager(mgr);

        //将RecyclerView图片同行有一定间距
        int spanCount=2;//需要和布局的列数相同
        // spanCount must match the grid's 2 columns. With includeEdge true, the 10 px gap also
        // goes on the outer edges.
        int spacing=10;//设置的间隔（像素）
        boolean includeEdge=true;
        mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount,spacing,includeEdge));

        //初始化数据
        mAdapter = new HomeProductListAdapter(context,listData,cat_id);
        mListView.setAdapter(mAdapter);

        //头部按钮绑定
        no_net = MyView.findViewById(R.id.no_net);
        no_data = MyView.findViewById(R.id.no_data);
        // Both placeholder images retry by running a first load again.
        no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络未连接，点击重新尝试连接
                onFirstLoad();
            }
        });
        no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络连接，点击重新连接
                onFirstLoad();
            }
        });



        //首次进入时dd加载
        onFirstLoad();
        return MyView;
    }

    private void onFirstLoad(){
        // Fetches page 1 and replaces the whole list when it arrives.
        commonData(loadfirst);
    }

    private void init_Refresh(){
        //侧滑刷新
        swiperefresh = MyView.findViewById(R.id.swipe_container);
        swiperefresh.setColorSchemeColors(Color.RED,getResources().getColor(R.color.colorPrimaryDark),Color.GREEN, Color.BLUE);

        //下拉刷新
        swiperefresh.setOnRefreshListener(() -> {
            // Hides a load-more footer that may still show before page 1 is fetched again.
            mListView.loadingMoreFooter_Gone();
            commonData(loadfirst);
        });
    }

    private void init_bottom_loadMore(){
        //动画加载更多
        mListView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                commonData(loadmore);
            }
        });
    }

    private void commonData(int what){
        // The page is fixed here, on the calling thread, and travels in arg1. Example: with
        // page_now 3, loadmore asks for page 4 and loadfirst asks for page 1.
        final int page=what==loadmore?page_now+1:1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Short pause before the fetch. An interrupt is only logged, and the fetch
                    // still goes on.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //线程处理
                Message msg=handler.obtainMessage();
                msg.what=what;
                msg.arg1=page;
                // Both branches fetch in the same way and differ only in the log text. msg.what
                // tells the handler whether to replace or append.
                if(what==loadfirst){
                    print.string("首次载入vs下拉刷新...page="+page);
                    ArrayList<HashMap<String,Object>> resultData= getGmyData.getData(context,page,cat_id);
                            msg.obj=resultData;

                }else if(what==loadmore){
                    print.string("加载更多...page="+page);
                    ArrayList<HashMap<String,Object>> resultData= getGmyData.getData(context,page,cat_id);
                    msg.obj=resultData;
                }
                print.string("加载第 "+page+" 页数据！");
                // Hands the result to the handler's thread. This thread never touches listData
                // itself.
                handler.sendMessage(msg);
            }
        }).start();
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }
}
