/*
 * Builds a seller's store screen: it reads the stored seller id, requests the store info to set a
 * background image, and requests a category list that fills a left-side ListView. Tapping a
 * category records its id, shows its name in the title and the second tab, hides the list, and
 * starts a first load of that category's products. Each product page is fetched on a new
 * background thread in commonData, which posts a Message to handler on the main thread. The
 * handler replaces listData on a first load or appends to it on load-more. page_now, load_no,
 * listData and the category fields are shared by the tap, refresh, retry and load-more paths.
 */
package com.lorralia.dianpu;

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
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.lorralia.gmyshop.adapter.category.DianpuGetNavAdapter;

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

public class Fragment4 extends Fragment {
	private View mmView;
	private Context context;
	private RequestQueue queue;
	private ListView CatNav_listView;

	/**
	 * Static, so one dialog reference is shared by every instance; onFirstLoad sets it and the
	 * handler closes it when a first-load reply arrives.
	 */
	static Dialog mDialog;
	
	private ImageView title_bar_return;
	private DianpuGetNavAdapter listViewAdapter;
	private ArrayList<HashMap<String, Object>> catNavlistViewData;

	private HaoRecyclerView mListView;
	private AllDianpuProductListAdapter mAdapter;

	private ImageLoader imageLoader;

	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;

	private View rb1UnderLine;
	private View rb2UnderLine;


	/**
	 * Read from local storage in onCreateView and sent with the store-info request, the search
	 * intent and every product request.
	 */
	String local_seller_id = "";

	/**
	 * These values are both the argument of commonData and the Message.what the handler switches
	 * on, so they must stay distinct.
	 */
	public final static int loadfirst = 0;
	public final static int loadmore = 1;


	/**
	 * Set back to 1 on every first load and raised by one before each load-more. It is written on
	 * the UI thread, before the worker starts.
	 */
	private int page_now = 1;
	// Raised by each first load or refresh; the handler drops a page asked for before the latest one.
	private int load_no = 0;
	/**
	 * The adapter keeps this same list object, so it is only cleared and appended in place;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	private SwipeRefreshLayout swiperefresh;

	private ImageView no_net = null;
	private ImageView no_data = null;

	/**
	 * Both start empty and are set when a category is tapped; a refresh or load-more before any
	 * tap sends them empty.
	 */
	private String com_from_dianpu="";
	private String cc_cat_id="";
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		print.string("onDestroy ....");

		listData.clear();
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the container argument plays no part in the layout.
		mmView = View.inflate(getActivity(), R.layout.fragment4, null);
		context = getActivity();
		local_seller_id=QQLocalSave.get(context, "local_seller_id");

		title_bar_return = mmView.findViewById(R.id.title_bar_return);
		title_bar_return.setVisibility(View.GONE);

		rb1UnderLine = mmView.findViewById(R.id.rb1_Underline);
		rb2UnderLine = mmView.findViewById(R.id.rb2_Underline);

		rb1 = mmView.findViewById(R.id.rb1);
		rb2 = mmView.findViewById(R.id.rb2);
		rb3 = mmView.findViewById(R.id.rb3);
		// Only the first tab shows at first; the second appears once a category is picked, and the
		// third stays hidden.
		rb1.setText("分类");
		rb2.setVisibility(View.INVISIBLE);
		rb3.setVisibility(View.INVISIBLE);
		CatNav_listView = mmView.findViewById(R.id.category_left_lstv);

		// Returns to the category view: shows the list, hides the return button, and moves the
		// underline back to the first tab while hiding the second tab.
		rb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CatNav_listView.setVisibility(View.VISIBLE);
				title_bar_return.setVisibility(View.GONE);

				rb1UnderLine.setVisibility(View.VISIBLE);

				rb2.setVisibility(View.INVISIBLE);
				rb2UnderLine.setVisibility(View.INVISIBLE);
			}
		});


		//volley image loader
		queue = GMYMobileApplication.getRequestQueue(context);
		imageLoader = new ImageLoader(queue, new VolleyCacheApis());

		// The category reply is delivered later on the main thread; its handler uses only views
		// already inflated, not mListView.
		volley_catNav_get_data();
		
		// The refresh listener touches mListView only when a refresh fires, by which time the line
		// below has assigned it.
		init_Refresh();
		mListView = mmView.findViewById(R.id.mListView);
		//配置
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		// The grid manager set further down replaces this one, so the list ends up in two columns.
		mListView.setLayoutManager(layoutManager);
		mListView.setFootLoadingView(context);
		mListView.setFootEndView(context);

		init_bottom_loadMore();
		
		//2列表格排列的设置

		GridLayoutManager mgr = new GridLayoutManager(context, 2);
		mListView.setLayoutManager(mgr);
		int spanCount = 2; // 2 columns
		int spacing = 10; // 10px
		boolean includeEdge = true;
		mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
		
		
		//适配器
		mAdapter = new AllDianpuProductListAdapter(context, listData);
		mListView.setAdapter(mAdapter);
		no_net = mmView.findViewById(R.id.no_net);
		no_data = mmView.findViewById(R.id.no_data);

		// Tapping either empty-state image retries a first load with the category chosen last.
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
		
		// Unlike the first tab's click, this brings back the list without changing the tabs or
		// underlines.
		title_bar_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CatNav_listView.setVisibility(View.VISIBLE);
				title_bar_return.setVisibility(View.GONE);
			}
		});

		mmView.findViewById(R.id.dp_go_sousuo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SousuoPro.class);
				intent.putExtra("seller_id", local_seller_id);
				intent.putExtra("sousuo_for_dp", "true");
				context.startActivity(intent);
			}
		});

		volley_get_dianpu_info();

		return mmView;
	}


	@Override
	public void onResume() {
		super.onResume();
		print.string("111111111111111111");
	}


	private void volley_get_dianpu_info() {
		String httpurl = "https://shop.example/index_api/getSellerInfoById?id=" + local_seller_id;
		print.string(httpurl);
		RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				httpurl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						String resString = response.toString();
						// An empty reply is ignored; of the store info, only backgroundImg is
						// used, with the same placeholder for loading and error.
						if (!resString.equals("")) {
							HashMap<String, Object> getmyData = JsonToJava.switch_get_dianpu_info(resString);
							print.object(getmyData);
							if (getmyData.containsKey("backgroundImg")) {
								String backgroundImg_string = getmyData.get("backgroundImg").toString();
								print.string("backgroundImg_string=" + backgroundImg_string);
								NetworkImageView dianpu_bgbg = mmView.findViewById(R.id.dp_bgbg);

								String imageUrl = backgroundImg_string;

								if (null != imageUrl && !imageUrl.equals("")) {
									dianpu_bgbg.setDefaultImageResId(R.mipmap.bgbg);
									dianpu_bgbg.setErrorImageResId(R.mipmap.bgbg);
									dianpu_bgbg.setImageUrl(imageUrl, imageLoader);
								}
							}

						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyToast.show(context, "error");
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


	private void volley_catNav_get_data() {
		String httpurl = "https://shop.example/index.php?controller=index_api&action=secondary_classify&top_classify_id=4";
		RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getActivity());
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				httpurl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						String resString = response.toString();
						if (!resString.equals("")) {
							// Each reply replaces the whole category list, and the adapter is
							// rebuilt from it below.
							catNavlistViewData = JsonToJava.switch_json_to_java_category_nav_noXianzhi(resString);
							print.object(catNavlistViewData);
							handleCatNavListShow();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						MyToast.show(context, "网络异常!");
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
	 * nav listView显示出来 点击后加载该分类的商品列表
	 */
	public void handleCatNavListShow() {
		CatNav_listView = mmView.findViewById(R.id.category_left_lstv);
		listViewAdapter = new DianpuGetNavAdapter(catNavlistViewData, context);
		CatNav_listView.setAdapter(listViewAdapter);

		CatNav_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				com_from_dianpu="true";
				// position indexes catNavlistViewData directly, so the adapter must show the items
				// in that order; each item needs non-null id and name values.
				cc_cat_id=catNavlistViewData.get(position).get("id").toString();
				String cc_cat_name=catNavlistViewData.get(position).get("name").toString();
				print.string(cc_cat_name+"__"+cc_cat_id);


				TextView titlebarNameTxt = mmView.findViewById(R.id.title_bar_name);
				titlebarNameTxt.setText(cc_cat_name);
				// The worker reads com_from_dianpu and cc_cat_id when it runs, about a second
				// later, so they must be set before this call; a second tap in that time bumps
				// load_no, and the earlier reply is dropped.
				onFirstLoad();  //加载商品列表
				
				title_bar_return.setVisibility(View.VISIBLE);
				CatNav_listView.setVisibility(View.GONE); //隐藏分类列表

				rb2.setVisibility(View.VISIBLE);
				rb2.setText(cc_cat_name);

				rb1UnderLine.setVisibility(View.INVISIBLE);
				rb2UnderLine.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 首次加载
	 */
	private void onFirstLoad() {
		// The dialog lands in the static field so the handler can close it once the page arrives.
		mDialog = MyLoadWaitingAnm.showWaitDialog(context);
		// As on a refresh, the footer of the previous list is reset so the new one can page.
		mListView.loadingMoreFooter_Gone();
		commonData(loadfirst);
	}

	/**
	 * 设置默认刷新样式初始化
	 */
	private void init_Refresh() {
		swiperefresh = mmView.findViewById(R.id.swipe_container);
		swiperefresh.setColorSchemeColors(Color.RED, getResources().getColor(R.color.colorPrimaryDark), Color.GREEN, Color.BLUE);
		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Same steps as onFirstLoad except for the wait dialog, which the spinner
				// replaces.
				mListView.loadingMoreFooter_Gone();
				commonData(loadfirst);
			}
		});
	}

	/**
	 * 底部预加载
	 */
	private void init_bottom_loadMore() {
		mListView.setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is advanced inside commonData, not here.
				commonData(loadmore);
			}
		});
	}

	/**
	 * @param what 区分上拉加载还是首次加载（下拉刷新）
	 */
	private void commonData(final int what) {
		// Example: a first load sets page 1 and load_no to 3; two load-mores ask for pages 2 and
		// 3, both tagged 3; a refresh then sets page 1 and load_no 4, so a late reply for page 3
		// tagged 3 is dropped.
		if (what == loadfirst) {
			page_now = 1;
			load_no++;
		} else if (what == loadmore) {
			page_now = page_now + 1;
		}
		// Copied into finals so the thread uses this call's values even if another load changes
		// the fields meanwhile.
		final int page = page_now;
		final int no = load_no;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The fetch always waits one second before it starts, on this thread and not
					// the UI thread.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// arg1 carries the load number the handler compares with load_no.
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.arg1 = no;
				// Both branches make the same request with the captured page; only the log text
				// differs.
				if (what == loadfirst) {
					print.string("首次载入vs下拉刷新...page_now=" + page);
					ArrayList<HashMap<String, Object>> resultData = getGmyData.getDianpuProductList(context, page,
							local_seller_id, com_from_dianpu, cc_cat_id);
					msg.obj = resultData;
				} else if (what == loadmore) {
					print.string("加载更多...page_now=" + page);
					ArrayList<HashMap<String, Object>> resultData = getGmyData.getDianpuProductList(context, page,
							local_seller_id, com_from_dianpu, cc_cat_id);
					msg.obj = resultData;
				}
				print.string("加载第 " + page + " 页数据！");
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) msg.obj;
			// Replies from an earlier first load or refresh, including their load-mores, are
			// discarded.
			if (msg.arg1 != load_no) {
				return;
			}
			switch (msg.what) {
				case loadfirst:
					// Cleared even with no network or a null result, so an empty list reaches the
					// empty-state check below.
					listData.clear();
					if (Check.isNetworkAvailable(context)) {
						if (null != result) {
							listData.addAll(result);
						}
					}
					swiperefresh.setRefreshing(false);
					mAdapter.notifyDataSetChanged();
					MyComFunction.handle_no_DataNet(no_net, no_data, context, listData);

					// A refresh opens no dialog, and the last one may already be closed, so it is
					// checked first.
					if (mDialog != null && mDialog.isShowing()) {
						MyLoadWaitingAnm.closeDialog(mDialog);
					}
					break;
				case loadmore:
					if (Check.isNetworkAvailable(context)) {
						if (null != result) {
							listData.addAll(result);
						}
					}
					// A null or empty page means the end: the footer switches to its end view and
					// no further pages are requested through it.
					if (result == null || result.size() == 0) {
						//没有更多了，不在更新
						mListView.loadMoreEnd();
					} else {
						mAdapter.notifyDataSetChanged();
						mListView.loadingMoreFooter_Gone();
					}
					break;
				default:
					// commonData sends only loadfirst or loadmore, so the shown code never reaches
					// this branch.
					MyToast.show(context, "为什么是我！");
					break;
			}
		}
	};



}
