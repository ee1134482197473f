/*
 * Builds a category browsing screen: a left list of categories fetched over the network and a
 * right two-column product grid that pages in more items. onCreateView inflates the layout and
 * starts the category request; only when that response arrives are the left list, the grid, the
 * pull-to-refresh and load-more wired up, so those views stay null until then. Each product load
 * runs getGmyData.getData on a new thread and posts the result to the handler on the main thread.
 * The handler replaces or extends listData, the list shared with the grid adapter. page_now,
 * load_no and cat_id are shared between commonData and the handler and worker.
 */
package com.lorralia.gmyshop.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.GetData.getGmyData;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.HomeProductList;
import com.lorralia.gmyshop.activity.SousuoPro;
import com.lorralia.gmyshop.activityAdapter.GridSpacingItemDecoration;
import com.lorralia.gmyshop.activityAdapter.HomeProductListAdapter;
import com.lorralia.gmyshop.adapter.category.GMYCateLstvAdapter;
import com.lorralia.gmyshop.adapter.category.GMYCatgGdvvAdapter;
import com.lorralia.gmyshop.common.GMYMobileConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myReload.LoadMoreListener;
import rennevia.myTools.Check;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class CategoryFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Message codes passed through msg.what: loadfirst replaces the grid contents, loadmore
	 * appends to them.
	 */
	public final static int loadfirst = 0;
	public final static int loadmore = 1;
	private View view;
	private ListView CatNav_listView;
	private GridView gridView;
	private GMYCateLstvAdapter listViewAdapter;
	private GMYCatgGdvvAdapter gridViewAdapter;
	private HaoRecyclerView mListView;
	private int page_now = 1;//用于产品ListView 控制加载页面所用；
	// Raised by each first load or refresh; the handler drops a page asked for before the latest one.
	private int load_no = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	private Context context;
	private ArrayList<HashMap<String, Object>> catNavlistViewData;
	private ArrayList<HashMap<String,Object>> listData = new ArrayList<>();

	/**
	 * Resets every visible row to the unselected colour, then colours only the row at position as
	 * selected (child views are indexed from the first visible position).
	 */
	public void handleListviewColor(int position)
	{
		// Records the selection in the adapter so rows built later while scrolling can use it.
		listViewAdapter.selected = position;
		int childCount = CatNav_listView.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = CatNav_listView.getChildAt(i);
			TextView childText = (TextView) child.findViewById(R.id.category_lstv_item_txt);
			childText.setTextColor(getResources().getColor(R.color.category_clicknot));
		}
		// getChildAt takes an index among visible rows, so position 7 with first visible position
		// 5 colours child 2.
		View selected = CatNav_listView.getChildAt(position - CatNav_listView.getFirstVisiblePosition());
		TextView selectedText = (TextView) selected.findViewById(R.id.category_lstv_item_txt);
		selectedText.setTextColor(getResources().getColor(R.color.category_click));
	}


	//获取分类数据；
	private void volley_catNav_get_data()
	{
		// The category list comes from a fixed query against BASE_NAME, sent as a POST.
		String httpurl = GMYMobileConstants.BASE_NAME+"index.php?controller=index_api&action=secondary_classify&top_classify_id=4";
		RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(getActivity());
		// 请求队列
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				httpurl,
				new com.android.volley.Response.Listener<String>()
				{
					@Override
					public void onResponse (String response)
					{
						// response
						String resString = response.toString();
						// An empty body leaves the list, grid and refresh unset, since they are
						// only built below.
						if (!resString.equals(""))
						{
							catNavlistViewData = JsonToJava.switch_json_to_java_category_nav(resString);
							// Appends one extra local entry after the server categories; its id is
							// matched in the click handler below.
							HashMap<String,Object> hashMap = new HashMap<String,Object>();
							hashMap.put("id","jms_product_list_tuijian");
							hashMap.put("name","加盟商推荐");
							hashMap.put("img", GMYMobileConstants.BASE_NAME);
							catNavlistViewData.add(hashMap);
							print.object(catNavlistViewData);
							handleCatNavListShow();
							// The grid is set up only after the category data exists, because
							// MyInitView reads an entry from it.
							MyInitView();
						}
					}
				},
				new com.android.volley.Response.ErrorListener()
				{
					@Override
					public void onErrorResponse (VolleyError error)
					{
						MyToast.show(context, "网络异常!");
					}
				}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				// Sends two fixed form fields with each request.
				Map<String, String> params = new HashMap<String, String>();
				params.put("pare1", "value1");
				params.put("pare2", "value2");
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}


	public void handleCatNavListShow()
	{
		CatNav_listView = (ListView) view.findViewById(R.id.category_left_lstv);
		listViewAdapter = new GMYCateLstvAdapter(catNavlistViewData, context);
		CatNav_listView.setAdapter(listViewAdapter);
		CatNav_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
			{
				String cc_cat_id = catNavlistViewData.get(position).get("id").toString();
				String cc_cat_name = catNavlistViewData.get(position).get("name").toString();
				print.string("click " + cc_cat_id + " " + cc_cat_name);
				// These three ids, including the appended entry, open HomeProductList with the id
				// and name instead of reloading the grid here.
				if(cc_cat_id.equals("19") || cc_cat_id.equals("26")||cc_cat_id.equals("jms_product_list_tuijian"))
				{
					Intent intent = new Intent(getActivity(), HomeProductList.class);
					intent.putExtra("cat_id", cc_cat_id);
					intent.putExtra("cat_title",cc_cat_name);
					startActivity(intent);
				}
				else
				{
					handleListviewColor(position);
					// cat_id must be set before onFirstLoad, since the worker thread reads the
					// field when it runs rather than taking a copy.
					cat_id = cc_cat_id;
					onFirstLoad();
				}
			}
		});
	}

	private ImageView no_net = null;
	private ImageView no_data = null;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent, so the root's layout parameters are not taken from a container.
		view = inflater.inflate(R.layout.category_fragment, null);
		volley_catNav_get_data();
		view.findViewById(R.id.mm_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				MyComFunction.shareText(context,getString(R.string.string_title),getString(R.string.string_info),getString(R.string.string_context));
			}
		});
		LinearLayout sousuo_pro = (LinearLayout) view.findViewById(R.id.sousuo_pro);
		sousuo_pro.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick (View v)
	{
		int id = v.getId();
		switch (id)
		{
			// 产品搜索；
			case R.id.sousuo_pro:
				Intent intent = new Intent(context, SousuoPro.class);
				context.startActivity(intent);
				break;

			default:
				break;
		}
	}



	private HomeProductListAdapter mAdapter;
	/**
	 * Sets up refresh, the load-more footer and a two-column grid with 10-unit spacing. The grid
	 * layout manager set last is the one the view uses. Needs catNavlistViewData to hold at least
	 * two entries, as the second entry (index 1) gives the starting category.
	 */
	protected void MyInitView ()
	{
		init_Refresh();
		mListView = (HaoRecyclerView) view.findViewById(R.id.category_left_gdvv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);//定义线性布局管理器
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置线性布局管理器为垂直布局
		mListView.setLayoutManager(layoutManager);
		mListView.setFootLoadingView(context);
		mListView.setFootEndView(context);
		init_bottom_loadMore();

		GridLayoutManager mgr = new GridLayoutManager(context, 2);
		mListView.setLayoutManager(mgr);
		int spanCount = 2;
		int spacing = 10;
		boolean includeEdge = true;
		mListView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

		//自定义的adapter
		cat_id = catNavlistViewData.get(1).get("id").toString();
		mAdapter = new HomeProductListAdapter(context, listData, cat_id);
		mListView.setAdapter(mAdapter);
		onFirstLoad();

	}

	//销毁时清空数据
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		print.string("onDestroy ....");
		// catNavlistViewData is still null if the category request never succeeded.
		if (catNavlistViewData != null)
		{
			catNavlistViewData.clear();
		}
		listData.clear();
	}



	//类别；主要为加载更多的时候，使用；
	private String cat_id = "20";

	//首次加载
	private void onFirstLoad()
	{
		// Hides the footer so a fresh load does not show a leftover loading indicator.
		mListView.loadingMoreFooter_Gone();
		commonData(loadfirst);
	}

	private SwipeRefreshLayout swiperefresh;
	//ListView下拉刷新
	private void init_Refresh ()
	{
		swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

		// 加载颜色是循环播放的，只要没有完成刷新就会一直转
		swiperefresh.setColorSchemeColors(Color.RED, context.getResources().getColor(R.color.colorPrimaryDark), Color.GREEN,
				Color.BLUE);
		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh ()
			{
				// Pull-to-refresh takes the same path as a first load, restarting at page 1.
				mListView.loadingMoreFooter_Gone();
				commonData(loadfirst);
			}
		});
	}


	//ListView 底部加载网络数据
	private void init_bottom_loadMore ()
	{
		mListView.setLoadMoreListener(new LoadMoreListener()
		{
			@Override
			public void onLoadMore ()
			{
				// Each scroll to the bottom asks for the next page; page_now is raised before the
				// fetch.
				commonData(loadmore);
			}
		});
	}


	/**
	 * 数据加载通用化：
	 * 0 首次加载或下拉刷新、1 加载更多；
	 */
	private void commonData(final int what)
	{
		// A first load or pull-to-refresh restarts at page 1; load-more increments before
		// fetching, so the first load-more asks for page 2. Both are set here on the UI thread.
		if (what == loadfirst)
		{
			page_now = 1;
			load_no++;
		}
		else if (what == loadmore)
		{
			page_now++;
		}
		final int page = page_now;
		final int no = load_no;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// The message carries the load kind in what and the load number in arg1; obj holds
				// the fetched rows.
				final Message msg = handler.obtainMessage();
				msg.what = what;
				msg.arg1 = no;
				if (what == loadfirst)
				{
					print.string("首次载入vs下拉刷新..."+"page_now="+page);
					ArrayList<HashMap<String,Object>> resultData = getGmyData.getData(context,page,cat_id);
					msg.obj = resultData;
				}
				else if (what == loadmore)
				{
					print.string("加载更多..."+"page_now="+page);
					ArrayList<HashMap<String,Object>> resultData = getGmyData.getData(context,page,cat_id);
					msg.obj = resultData;
				}
				print.string("加载第 "+page+" 页数据！");
				handler.sendMessage(msg);
			}
		}).start();
	}


	/**
	 * 处理加载任务结果给显示出来; 直接加载到data上，itemlistview是同一个adapter
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs on the main thread, the only place listData is changed while loads are in
			// flight.
			ArrayList<HashMap<String,Object>> result = (ArrayList<HashMap<String,Object>>)msg.obj;
			// Discards replies tagged with an earlier load number so stale pages never mix into a
			// newer list.
			if (msg.arg1 != load_no)
			{
				return;
			}
			switch (msg.what)
			{
				case loadfirst:
					// The list is cleared even when there is no network or no result, leaving the
					// grid empty.
					listData.clear();
					if(Check.isNetworkAvailable(context) && (result!=null))
					{
						listData.addAll(result);
					}
					swiperefresh.setRefreshing(false);
					mAdapter.notifyDataSetChanged();
					break;
				case loadmore:
					//加载更多
					if(Check.isNetworkAvailable(context) && (result!=null))
					{
						listData.addAll(result);
					}
					// A null or empty page marks the end of loading; page_now keeps its raised
					// value.
					if(result==null || result.size()==0)//说明数据加载完成了...
					{
						mListView.loadMoreEnd();
					}
					else
					{
						mAdapter.notifyDataSetChanged();
						// The footer is hidden after each page that returns rows, so the next
						// scroll to the bottom can show it again.
						mListView.loadingMoreFooter_Gone();
					}
					break;
				default:
					MyToast.show(context, "为什么是我！");
					break;
			}
		}
	};



}
