/*
 * Shows the wallet: the balance passed in by the caller, a paged list of transaction records, and
 * buttons to top up or withdraw. commonData fetches pages on a background thread and tags each
 * message with its mode and page number. The main-thread handler then either replaces the list
 * (first load or pull-to-refresh) or appends to it (load more). page_now is the last page applied
 * and changes only inside the handler, which lets it drop a load-more reply that no longer follows
 * the current list.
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
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.GetData.getGmyData;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.user_jiaoyijilu_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyLoadWaitingAnm;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class User_qianbao extends GMYStatusBarActivity implements View.OnClickListener {

	private Context context;

	private HaoRecyclerView mListView;
	private SwipeRefreshLayout swiperefresh;

	/**
	 * Last page whose data is in listData; a load-more asks for page_now + 1.
	 */
	private int page_now = 1;
	private user_jiaoyijilu_Adapter mAdapter;


	/**
	 * Shared with the adapter, so it is changed in place and then announced with
	 * notifyDataSetChanged instead of being replaced.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private ImageView no_net = null;
	private ImageView no_data = null;

	String balance = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qianbao);
		this.context = this;
		Intent intent = this.getIntent();
		balance = intent.getStringExtra("balance");
		MyComFunction.setTextViewString(context, R.id.my_yuee, balance);

		// The title-bar button is relabelled as a second withdraw entry that does the same as
		// u_tixian.
		findViewById(R.id.ok_submitttt).setVisibility(View.VISIBLE);
		MyComFunction.setTextViewString(context, R.id.ok_submitttt, "提现");
		MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
		findViewById(R.id.u_chongzhi).setOnClickListener(mMainClickL);
		findViewById(R.id.u_tixian).setOnClickListener(mMainClickL);
		findViewById(R.id.ok_submitttt).setOnClickListener(mMainClickL);

		init_Refresh();
		mListView = (HaoRecyclerView) findViewById(R.id.mListView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mListView.setLayoutManager(layoutManager);


		mListView.setFootLoadingView(context);
		mListView.setFootEndView(context);


		init_bottom_loadMore();
		mAdapter = new user_jiaoyijilu_Adapter(context, listData);
		mListView.setAdapter(mAdapter);


		no_net = (ImageView) findViewById(R.id.no_net);
		no_data = (ImageView) findViewById(R.id.no_data);
		//点击图片重新加载
		no_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFirstLoad();
			}
		});
		//点击图片重新加载
		no_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFirstLoad();
			}
		});
		// The initial load shows the waiting dialog, while pull-to-refresh relies on the swipe
		// spinner instead.
		onFirstLoad();
	}


	static Dialog mDialog;

	private void onFirstLoad() {
		// Stored so the handler can close it once the first page arrives.
		mDialog = MyLoadWaitingAnm.showWaitDialog(context);
		commonData(loadfirst);
	}


	private void init_Refresh() {
		swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		//设置刷新时动画的颜色
		swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				//隐藏底部加载更多视图，重新加载第一页
				mListView.loadingMoreFooter_Gone();
				commonData(loadfirst);

			}

		});
	}

	private void init_bottom_loadMore() {
		//底部加载更多监听事件
		mListView.setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				commonData(loadmore);
			}
		});
	}

	/**
	 * Message codes for the two fetch modes; msg.what carries one of these to the handler.
	 */
	public static final int loadfirst = 0;
	public static final int loadmore = 1;


	/**
	 * Created on the main thread during activity construction, so handleMessage runs there and may
	 * touch views and listData.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
			switch (msg.what) {
				case loadfirst:
					page_now = 1;
					listData.clear();
					// The network check runs when the reply arrives. With no connection the list
					// stays empty, and handle_no_DataNet can show the matching placeholder image.
					if (Check.isNetworkAvailable(context) && result != null) {
						listData.addAll(result);
					}
					//结束下拉刷新
					swiperefresh.setRefreshing(false);

					mAdapter.notifyDataSetChanged();

					MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);
					if (mDialog != null && mDialog.isShowing())
						MyLoadWaitingAnm.closeDialog(mDialog);
					break;
				case loadmore:
					// 刷新之前请求的页，接不上刷新后的列表
					if (msg.arg1 != page_now + 1) {
						mListView.loadingMoreFooter_Gone();
						break;
					}
					// Example: page_now is 2 and a load-more asks for 3; arg1 is 3, which equals 2
					// + 1, so page_now becomes 3. If a refresh had reset page_now to 1 in the
					// meantime, 3 would not equal 2 and the reply would be dropped above.
					page_now = msg.arg1;
					// 把新获取的数据加入到原来的数据集合中
					if (Check.isNetworkAvailable(context) && result != null) {
						listData.addAll(result);
					}
                    // An empty or missing page switches the footer to its end state instead of
                    // refreshing the list.
                    if (result == null || result.size() == 0) {
                        mListView.loadMoreEnd();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mListView.loadingMoreFooter_Gone();

                    }

				break;
				default:
					MyToast.show(context,"为什么是我！");
			}
		}

	};

	private void commonData(final int what) {
		// The page is fixed on the calling thread before the worker starts, so arg1 reflects
		// page_now at request time, not when the reply lands.
		final int page = what == loadmore ? page_now + 1 : 1;
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.arg1 = page;
				try {
					// A fixed one-second pause comes before every fetch, so even a fast reply
					// keeps the loading state visible for about that long.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ArrayList<HashMap<String, Object>> resultData;
				//首次加载数据
				if (what == loadfirst) {
					print.string("首次载入vs下拉刷新...page=" + page);
					// get_user_jiaoyijilu runs on this worker thread; its result, which may be
					// null, travels to the handler in msg.obj.
					resultData = getGmyData.get_user_jiaoyijilu(context, page);

					msg.obj = resultData;
				}
				//加载下一页数据
				else if (what == loadmore) {
					print.string("加载更多...page=" + page);
					resultData = getGmyData.get_user_jiaoyijilu(context, page);
					msg.obj = resultData;
				}

				print.string("加载第 " + page + " 页数据！");
				handler.sendMessage(msg);
			}
		}).start();


	}


	@Override
	protected void initView() {
		TextView ll_top = (TextView) findViewById(R.id.title_bar_name);
		ll_top.setText("我的钱包");
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {

			default:
				break;
		}
	}


	class MainActivityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

				// Both withdraw buttons pass the current balance on to User_tixian.
				case R.id.ok_submitttt:
					//提现
					Intent intent26 = new Intent(context, User_tixian.class);
					intent26.putExtra("balance", balance);
					startActivity(intent26);
					break;
				case R.id.u_tixian:
					Intent intent27 = new Intent(context, User_tixian.class);
					intent27.putExtra("balance", balance);
					startActivity(intent27);
					break;
				case R.id.u_chongzhi:
					startActivity(new Intent(context, User_chongzhi.class));
					break;


			}
		}
	}

}
