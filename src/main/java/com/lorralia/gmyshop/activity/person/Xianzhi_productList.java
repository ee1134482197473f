/*
 * Shows the user's idle listings in a paged list with pull-to-refresh at the top and load-more at
 * the bottom. commonData fetches one page on a background thread after a two-second pause and
 * posts it to handler, with the load kind in what and the page number in arg1. Handler runs on the
 * main thread and is the only code that changes page_now and listData. A first load or a refresh
 * resets to page 1 and replaces the list, while a load more appends page_now + 1, or is dropped if
 * page_now moved on while it was in flight. Tapping the empty or no-network image retries the
 * first load.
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
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.XianzhiProductListssAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class Xianzhi_productList extends GMYStatusBarActivity implements View.OnClickListener
{
    
    /**
     * Message kinds shared by commonData and handler: 0 replaces the list with page 1, and 1
     * appends the next page.
     */
    public static final int loadfirst = 0;
    public static final int loadmore = 1;
    /**
     * Waiting dialog, shown only by onFirstLoad. A pull-to-refresh loads without it, so the
     * handler closes it only when it exists and is showing.
     */
    static Dialog           mDialog;
    private Context         context;
    private XianzhiProductListssAdapter   mAdapter;
    private HaoRecyclerView mListView;
    
    private SwipeRefreshLayout swiperefresh;
    
    // 当前第几页
    private int   page_now = 1;
    
    /**
     * Backing list shared with the adapter; only handler changes it, and each change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> listData  = new ArrayList<HashMap<String, Object>>();
    /**
     * 无数据，无网络加载logo
     */
    private ImageView          no_net = null, no_data = null;
    
    /**
     * 主要处理数据的Handler
     */
    private Handler            handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            @SuppressWarnings("unchecked")
            ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
            
            switch (msg.what)
            {
                case loadfirst:
                {
                    // page_now returns to 1 and the list is cleared before the network check, so
                    // with no network listData is empty when it is handed to handle_no_DataNet.
                    page_now = 1;
                    listData.clear();
                    
                    // 判断网络是否正常
                    if (Check.isNetworkAvailable(context))
                    {
                        if (null != result)
                        {
                            listData.addAll(result);
                        }
                    }
                    
                    // Stops the refresh spinner whether this load came from a swipe or from
                    // onFirstLoad.
                    swiperefresh.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                    MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);
                    if (mDialog != null && mDialog.isShowing())
                    {
                        MyLoadWaitingAnm.closeDialog(mDialog);
                    }
                    
                }
                    break;
                case loadmore:
                {
                    // 刷新之前请求的页，接不上刷新后的列表
                    if (msg.arg1 != page_now + 1)
                    {
                        // Example: with page_now at 3, a load more asks for page 4; a refresh then
                        // resets page_now to 1, and when page 4 arrives it does not equal 2, so it
                        // is dropped. Two overlapping load mores that both ask for page 2 are
                        // handled the same way: the second is discarded once the first has set
                        // page_now to 2.
                        mListView.loadingMoreFooter_Gone();
                        return;
                    }
                    // page_now advances before the empty check, so an empty page still counts as
                    // loaded.
                    page_now = msg.arg1;
                    // 判断网络是否正常
                    if (Check.isNetworkAvailable(context))
                    {
                        if (null != result)
                        {
                            listData.addAll(result);
                        }
                    }
                    
                    // An empty page marks the end of the list and returns without redrawing, since
                    // nothing was added.
                    if (result.size() == 0)
                    {
                        mListView.loadMoreEnd();
                        return;
                    }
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
     * 添加加载更多的效果！
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xianzhi_product_list);
        
        context = this;
        
        init_Refresh();
        mListView = (HaoRecyclerView) findViewById(R.id.mListView);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        
        mListView.setFootLoadingView(context);
        mListView.setFootEndView(context);
        
        // 加载更多的回调
        init_bottom_loadMore();
        
        mAdapter = new XianzhiProductListssAdapter(context, listData);
        
        mListView.setAdapter(mAdapter);
        
        no_net = (ImageView) findViewById(R.id.no_net);
        no_data = (ImageView) findViewById(R.id.no_data);
        
        // Tapping either placeholder image retries the first load, with the waiting dialog.
        no_net.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                onFirstLoad();
            }
        });
        
        no_data.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                onFirstLoad();
            }
        });
        
        onFirstLoad();
        
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_bar_name)).setText("闲置共享");
    }

    /**
     * Shows the waiting dialog, then requests page 1; the handler's loadfirst branch closes the
     * dialog.
     */
    private void onFirstLoad()
    {
        mDialog = MyLoadWaitingAnm.showWaitDialog(context);
        commonData(loadfirst);
    }
    
    private void init_Refresh()
    {
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 顶部刷新的样式
        swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN,
                Color.BLUE);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Hides any load-more footer before requesting page 1 again.
                mListView.loadingMoreFooter_Gone();
                
                commonData(loadfirst);
            }
        });
    }
    
    private void init_bottom_loadMore()
    {
        mListView.setLoadMoreListener(new LoadMoreListener()
        {
            
            @Override
            public void onLoadMore()
            {
                commonData(loadmore);
            }
        });
        
    }
    
    /**
     * 请求闲置列表数据
     */
    private void commonData(final int what)
    {
        // The page is computed on the main thread before the thread starts: loadmore asks for
        // page_now + 1, anything else for 1. With page_now at 2, a load more requests page 3, and
        // arg1 carries 3 back so the handler can check that it still fits.
        final int page = what == loadmore ? page_now + 1 : 1;
        
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Pauses two seconds before every request; an interrupt is only logged and the
                    // fetch goes ahead.
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.arg1 = page;
                
                switch (what)
                {
                    
                    case loadfirst:
                        print.string("首次载入vs下拉刷新..." + "page=" + page);
                        
                        // Both branches make the same call; only the log text differs, and the
                        // page number decides what is fetched.
                        ArrayList<HashMap<String, Object>> resultData = getGmyData.
                                getMyxianzhiList(context, page);
                        
                        msg.obj = resultData;
                        break;
                    
                    case loadmore:
                        print.string("加载更多..." + "page=" + page);
                        
                        ArrayList<HashMap<String, Object>> resultData_more = getGmyData.
                                getMyxianzhiList(context, page);
                        
                        msg.obj = resultData_more;
                        break;
                    
                    default:
                        break;
                }
                
                print.string("加载第 " + page + " 页数据！");
                // Posts the result back to the main-thread handler, which alone touches the list
                // and the views.
                handler.sendMessage(msg);
                
            }
        }).start();
        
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

}
