/*
 * Shows a paged two-column grid of rows from getGmyData.getDianpuList, optionally narrowed to a
 * province and city picked in another screen. commonData runs each load on a worker thread and
 * posts the rows to handler. The handler replaces the list for a first load, a pull-to-refresh, a
 * region change or a tap on an empty-state image, and appends to it when the grid is scrolled to
 * its end. page_now tracks which page the next load-more requests.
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
import com.lorralia.gmyshop.activity.person.address.TestActivity_shengLiandong_4;
import com.lorralia.gmyshop.activity.person.address_select_for_jms.TestActivity_shengLiandong_ps1;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;
import com.lorralia.gmyshop.activityAdapter.HomeAllDianpuAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class HomeAllDianpuList extends GMYStatusBarActivity implements View.OnClickListener{

	/**
	 * Message codes for handler: loadfirst replaces the list and resets paging, loadmore appends
	 * the next page.
	 */
	public static final int loadfirst=0;
	public static final int loadmore=1;
	/**
	 * Opened by onFirstLoad and closed by handler after a first-load result; pull-to-refresh never
	 * opens it, which is why handler checks isShowing first.
	 */
	static Dialog mDialog;
	
	private int page_now=1;
	private ArrayList<HashMap<String, Object>> listData=new ArrayList<HashMap<String,Object>>();
	private  HomeAllDianpuAdapter mAdapter;
	private HaoRecyclerView mListView;
	private SwipeRefreshLayout swiperefresh;
	private ImageView no_net = null;
	private ImageView no_data = null;

	/**
	 * Region filter sent with every page request; empty until onActivityResult fills it.
	 */
	private String return_id_1="";//需要传递的省id
	private String return_name_1="";//需要传递的省name
	private String return_id_2="";//需要传递的市id
	private String return_name_2="";//需要传递的市name
	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
			break;
		}
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemiao_jms_listview);
		context=this;
        findViewById(R.id.select_shengshixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestActivity_shengLiandong_ps1.class);
                // Request code 1 opens the region picker; onActivityResult tests only the result
                // code, not this request code.
                startActivityForResult(intent, 1);
            }
        });
		MyInitView();
	}
	private  Context context;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a result code equal to TestActivity_shengLiandong_4.result_code is handled. The ids
	    // become the new filter, the label shows just the province when the city name is empty or
	    // province-city otherwise, and the list reloads from page 1.
	    if(resultCode==TestActivity_shengLiandong_4.result_code){
	        return_id_1=data.getStringExtra("return_id_1");
	        return_name_1=data.getStringExtra("return_name_1");
	        return_id_2=data.getStringExtra("return_id_2");
	        return_name_2=data.getStringExtra("return_name_2");
	        print.string(return_name_1+"__"+return_name_2);
	        print.string(return_id_1+"__"+return_id_2);
	        if(return_name_2.isEmpty()){
	            ((TextView)findViewById(R.id.select_sheng_shi)).setText(return_name_1);
	        }else{
	            ((TextView)findViewById(R.id.select_sheng_shi)).setText(return_name_1+"-"+return_name_2);
	        }
	        onFirstLoad();
	    }
	}

	protected void MyInitView() {
		((TextView)findViewById(R.id.title_bar_name)).setText("加盟商推荐");
		//初始化下拉刷新
		init_Refresh();
		
		mListView = (HaoRecyclerView) findViewById(R.id.mListView);
		// This linear manager is replaced by the two-column GridLayoutManager below before the
		// adapter is attached, so the grid is what shows.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(layoutManager);

		mListView.setFootLoadingView(context);
		mListView.setFootEndView(context);
		//底部加载更多
		init_bottom_loadMore();
		//RecyclerView 设置 GridLayoutManager
		GridLayoutManager mgr=new GridLayoutManager(context, 2);//设置成两列显示
		mListView.setLayoutManager(mgr);
		mListView.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
		
		mAdapter = new HomeAllDianpuAdapter(context,listData);
		mListView.setAdapter(mAdapter);
	    
        no_net = ((ImageView) findViewById(R.id.no_net));
        no_data = ((ImageView)findViewById(R.id.no_data));
        
        // Both empty-state images retry a first load with the current region filter.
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
		onFirstLoad();
	}
	//用于Handler更新数据用
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		    // On first load the old rows are cleared before anything is added. A refresh with no
		    // network therefore leaves the list empty, and handle_no_DataNet receives that empty
		    // list.
		    ArrayList<HashMap<String, Object>> result=(ArrayList<HashMap<String, Object>>) msg.obj;
			switch (msg.what) {
			case loadfirst://首次加载
				listData.clear();
				if(Check.isNetworkAvailable(context)){
					if(result!=null)listData.addAll(result);
				}
				swiperefresh.setRefreshing(false);
				mAdapter.notifyDataSetChanged();
			    MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);
				if(mDialog!=null&&mDialog.isShowing()){
					MyLoadWaitingAnm.closeDialog(mDialog);
				}
			break;
			case loadmore://加载更多
				if(Check.isNetworkAvailable(context)){
					if(result!=null)listData.addAll(result);
				}
				// An empty page ends loading through loadMoreEnd; otherwise the grid is refreshed
				// and the loading footer hidden.
				if(result.size()==0){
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
		};
	};
	/**
	 * 首次加载方法！
	 */
	private void onFirstLoad(){
		// The dialog is kept in the static field so handler can close it when the first page
		// arrives.
		mDialog=MyLoadWaitingAnm.showWaitDialog(context);
		commonData(loadfirst);
	}
	/**
	 * ==================下拉刷新begin============================
	 */
	//ID
	private void init_Refresh() {
		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		//颜色
		swiperefresh.setColorSchemeColors(Color.RED, getResources()
				.getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
		//事件
		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The load-more footer is hidden before page 1 is reloaded, so one left from an
				// earlier load-more does not stay visible.
				mListView.loadingMoreFooter_Gone();
				commonData(loadfirst);
			}
		});
	}
	/**
	 * ==================底部加载更多========================
	 */
	private void init_bottom_loadMore(){
		mListView.setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				commonData(loadmore);
			}
		});
	}
	/**
	 * ==================获取数据========================
	 */
	private void commonData(final int what){
	    // Each call starts a new thread that sleeps 1000 ms, sets page_now and calls getDianpuList
	    // off the main thread. It then hands the rows to handler, so all list and view changes
	    // happen on the handler's thread. A first load or refresh asks for page 1 and each
	    // load-more increments first, so two load-mores after a refresh request pages 2 and 3.
	    new Thread(new Runnable() {
	        @Override
	        public void run() {
	            try {
	                Thread.sleep(1000);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            Message msg = handler.obtainMessage();
	            	msg.what=what;
	    		if(what==loadfirst){
	    			page_now=1;
	    			print.string("首次载入vs下拉刷新..."+"page_now="+page_now);
	    			ArrayList<HashMap<String, Object>> resultData=getGmyData.getDianpuList(context,return_id_1,return_id_2,page_now);
	                msg.obj=resultData;
	    		}else if(what==loadmore){
	    			++page_now;
	    			print.string("加载更多..."+"page_now="+page_now);
	    			ArrayList<HashMap<String, Object>> resultData=getGmyData.getDianpuList(context,return_id_1,return_id_2,page_now);
	                msg.obj=resultData;                                                                  
	    		}
	            print.string("加载第 "+page_now+" 页数据！");
	            handler.sendMessage(msg);
	        }
	    	}).start();
	}
	
}
