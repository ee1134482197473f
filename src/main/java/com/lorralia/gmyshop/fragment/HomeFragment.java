/*
 * Builds the home page. onCreateView wires the search button and three "more" buttons, attaches
 * adapters over three lists the fragment owns to three grids, and sends four POST requests to
 * index_api, one per block. Each response is routed by its action name either to the banner
 * gallery or into the matching list, which is cleared, refilled from parsed JSON and announced to
 * its adapter. The requests run independently, so the blocks fill in whatever order the responses
 * arrive, and each response touches only its own list.
 */
package com.lorralia.gmyshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.common.MyAdGallery;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.HomeAllDianpuList;
import com.lorralia.gmyshop.activity.HomeProductList;
import com.lorralia.gmyshop.activity.SousuoPro;
import com.lorralia.gmyshop.activityAdapter.myGridview2Adapter;
import com.lorralia.gmyshop.activityAdapter.myGridview2TimeAdapter;
import com.lorralia.gmyshop.activityAdapter.myGridview2jmsAdapter;
import com.lorralia.gmyshop.common.GMYMobileConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rennevia.myTools.MyToast;
import rennevia.myTools.print;
import rennevia.my_view.MyGridViewForScrollview;

/**
 * 首页：搜索栏、轮播图、限时秒杀、加盟商产品、加盟商推荐四块，各块"更多"打开对应列表。
 */
public class HomeFragment extends Fragment implements View.OnClickListener
{
	private View view;
	private Context context;
	/**
	 * Passed to MyAdGallery.start beside the array of loaded picture addresses.
	 */
	private int[] imageId = new int[]{R.mipmap.ic_launcher};
	/**
	 * Responses clear and refill these same list objects rather than replacing them, because each
	 * adapter was constructed with them.
	 */
	private ArrayList<HashMap<String, Object>> miaoshaData = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> jmsProductData = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> jmsData = new ArrayList<>();
	private myGridview2Adapter miaoshaAdapter;
	private myGridview2TimeAdapter jmsProductAdapter;
	private myGridview2jmsAdapter jmsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept in a field because showBanner later looks up the gallery in it from a response
		// callback.
		view = inflater.inflate(R.layout.home_fragment, null);
		context = getActivity();
		view.findViewById(R.id.sousuo_pro).setOnClickListener(this);
		view.findViewById(R.id.home_more_miaosha).setOnClickListener(this);
		view.findViewById(R.id.home_more_jms_product).setOnClickListener(this);
		view.findViewById(R.id.home_more_jms).setOnClickListener(this);

		// The same "19" is sent as cat_id when the matching "more" button opens HomeProductList.
		miaoshaAdapter = new myGridview2Adapter(miaoshaData, context, "19");
		((MyGridViewForScrollview) view.findViewById(R.id.home_miaosha_grid)).setAdapter(miaoshaAdapter);
		jmsProductAdapter = new myGridview2TimeAdapter(jmsProductData, context);
		((MyGridViewForScrollview) view.findViewById(R.id.home_jms_product_grid)).setAdapter(jmsProductAdapter);
		jmsAdapter = new myGridview2jmsAdapter(jmsData, context);
		((MyGridViewForScrollview) view.findViewById(R.id.home_jms_grid)).setAdapter(jmsAdapter);

		// These four action names must match the branches in onResponse. A response for any other
		// name would only be logged.
		volley_home_get_data("home_banner");
		volley_home_get_data("home_rush_goods");
		volley_home_get_data("home_seller_goods");
		volley_home_get_data("home_sellers");
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 产品搜索；
			case R.id.sousuo_pro:
				startActivity(new Intent(context, SousuoPro.class));
				break;
			// Both "more" product entries open the same HomeProductList and are told apart by
			// their cat_id and cat_title extras.
			case R.id.home_more_miaosha:
				Intent intentMiaosha = new Intent(context, HomeProductList.class);
				intentMiaosha.putExtra("cat_id", "19");
				intentMiaosha.putExtra("cat_title", "限时秒杀");
				startActivity(intentMiaosha);
				break;
			case R.id.home_more_jms_product:
				Intent intentJms = new Intent(context, HomeProductList.class);
				intentJms.putExtra("cat_id", "jms_product_list");
				intentJms.putExtra("cat_title", "加盟商产品");
				startActivity(intentJms);
				break;
			case R.id.home_more_jms:
				startActivity(new Intent(context, HomeAllDianpuList.class));
				break;
			default:
				break;
		}
	}

	//首页各块数据：action 为 index_api 下该块的接口名；
	private void volley_home_get_data(final String action)
	{
		// action goes into the query string; the form fields come from getParams below.
		String httpurl = GMYMobileConstants.BASE_NAME + "index.php?controller=index_api&action=" + action;
		RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				httpurl,
				new com.android.volley.Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						// An empty body is dropped. So is any response arriving after the fragment
						// has left its activity, because getActivity then returns null and the
						// views may be gone.
						if (response.equals("") || getActivity() == null)
						{
							return;
						}
						print.string(action + ": " + response);
						if (action.equals("home_banner"))
						{
							// Banner data goes straight to the gallery and is not stored in a
							// field.
							showBanner(JsonToJava.switch_json_to_java_MyHomeBigImg(response));
						}
						else if (action.equals("home_rush_goods"))
						{
							miaoshaData.clear();
							miaoshaData.addAll(JsonToJava.switch_json_to_java_forHomeProduct(response));
							miaoshaAdapter.notifyDataSetChanged();
						}
						else if (action.equals("home_seller_goods"))
						{
							jmsProductData.clear();
							jmsProductData.addAll(JsonToJava.switch_json_to_java_forHomeProduct(response));
							jmsProductAdapter.notifyDataSetChanged();
						}
						else if (action.equals("home_sellers"))
						{
							jmsData.clear();
							jmsData.addAll(JsonToJava.switch_get_jms(response));
							jmsAdapter.notifyDataSetChanged();
						}
					}
				},
				new com.android.volley.Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						// A failure only shows a toast. The block keeps whatever it showed before,
						// which is empty on first load.
						MyToast.show(context, "网络异常!");
					}
				}
		)
		{
			@Override
			protected Map<String, String> getParams()
			{
				// Every block request posts the same two fixed form fields.
				Map<String, String> params = new HashMap<String, String>();
				params.put("pare1", "value1");
				params.put("pare2", "value2");
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}

	//轮播图：content 为图片地址；
	private void showBanner(ArrayList<HashMap<String, Object>> bannerList)
	{
		// Each banner map needs a non-null content value. An empty list gives an empty array,
		// which is passed to the gallery as it is.
		String[] mris = new String[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++)
		{
			mris[i] = bannerList.get(i).get("content").toString();
		}
		MyAdGallery gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
		// 5000, the ovalLayout container and the two dot drawables are handed to MyAdGallery.start
		// along with the addresses.
		gallery.start(context, mris, imageId, 5000, (LinearLayout) view.findViewById(R.id.ovalLayout),
				R.drawable.dot_focused, R.drawable.dot_normal);
	}
}
