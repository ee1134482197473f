/*
 * Shows a user's orders, one row per map, each with a nested ListView of goods built from the
 * order's "goodsinfo" JSON string. Binding turns the status, pay_status and distribution_status
 * codes into a label and picks which action areas are visible. Cancel and confirm-receipt call
 * MyComFunction, then write a new status into the row's map and rebind only that row, so the label
 * and buttons change without a reload. Pay and refund start activities for a result with request
 * code 1001 and the row position as an extra, so the host Activity handles their outcome.
 */
package com.lorralia.gmyshop.activityAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.PayOrder_forMyorder_Jiesuan;
import com.lorralia.gmyshop.activity.User_shenqingTui;
import com.lorralia.gmyshop.activity.person.order.OrderDetails;
import com.lorralia.gmyshop.activity.person.order.OrderPingjiaList;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class UserOrderListAdapter extends RecyclerView.Adapter<UserOrderListAdapter.ViewHolder> {
	/**
	 * Holds the caller's list by reference, so the status written on cancel or confirm also
	 * changes the caller's maps.
	 */
	private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String,Object>>();
	private RequestQueue queue;
	private ImageLoader imageLoader;
	public Context context;
	
	/**
	 * The pay and refund screens both use this one code, so the host cannot tell their results
	 * apart by the code alone.
	 */
	private final static int request_code = 1001;

	public UserOrderListAdapter(Context xContext, ArrayList<HashMap<String,Object>> getListData) {
    	this.context = xContext;
    	this.listData = getListData;
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
    	public LinearLayout click_item;
        public TextView m_time;
        public TextView m_state;
        public TextView m_hao;
        public TextView m_total;
        public TextView liji_zhifu;
        public TextView quxiao_dingdan;
        public TextView cc_tui;
        public TextView cc_ping;
        
        public ListView my_order_product_listview;
        
        public LinearLayout quxiao_zhifu_order;
        public LinearLayout l_queren;
        
        public TextView l_queren_click;
        public TextView l_danhao_click;
        
        public TextView m_yunfei;
        
        public LinearLayout l_tui_ping;
        
        public ViewHolder(View itemView) {
            super(itemView);
            click_item = (LinearLayout) itemView.findViewById(R.id.click_item);
            m_time = (TextView) itemView.findViewById(R.id.m_time);
            m_state = (TextView) itemView.findViewById(R.id.m_state);
            m_hao = (TextView) itemView.findViewById(R.id.m_hao);
            m_total = (TextView) itemView.findViewById(R.id.m_total);
            liji_zhifu = (TextView) itemView.findViewById(R.id.liji_zhifu);
            quxiao_dingdan = (TextView) itemView.findViewById(R.id.quxiao_dingdan);
            cc_tui = (TextView) itemView.findViewById(R.id.cc_tui);
            cc_ping = (TextView) itemView.findViewById(R.id.cc_ping);
            
            my_order_product_listview = (ListView) itemView.findViewById(R.id.my_order_product_listview);
            
            quxiao_zhifu_order = (LinearLayout) itemView.findViewById(R.id.quxiao_zhifu_order);
            l_queren = (LinearLayout) itemView.findViewById(R.id.l_queren);
            
            l_queren_click = (TextView) itemView.findViewById(R.id.l_queren_click);
            l_danhao_click = (TextView) itemView.findViewById(R.id.l_danhao_click);
            
            m_yunfei = (TextView) itemView.findViewById(R.id.m_yunfei);
            
            l_tui_ping = (LinearLayout) itemView.findViewById(R.id.l_tui_ping);
            
         }
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	queue = GMYMobileApplication.getRequestQueue(context);
		imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myorderlist_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    	print.string("print：position="+position);
    	String create_time = listData.get(position).get("create_time").toString();
    	viewHolder.m_time.setText("下单时间:"+create_time);
    	
    	// 订单状态
    	String status = listData.get(position).get("status").toString();
    	String pay_status = listData.get(position).get("pay_status").toString();
    	String distribution_status = listData.get(position).get("distribution_status").toString();
    	// Unmatched cases leave the label empty. Examples: status "4", or status "2" with
    	// pay_status "0".
    	String status_string = "";
    	// 准备订单商品状态
    	if(status.equals("1")) { // 待付款
    		status_string = "待付款";
    	}else if(status.equals("2")) { // 已付款
    		// These are three separate ifs, and at most one matches because distribution_status
    		// holds one value. With pay_status "1" and distribution_status "2", the label is
    		// "部分发货".
    		if(pay_status.equals("1") && distribution_status.equals("0")) {
    			status_string = "待发货";
    		}
    		if(pay_status.equals("1") && distribution_status.equals("2")) {
    			status_string = "部分发货";
    		}
    		if(pay_status.equals("1") && distribution_status.equals("1")) {
    			status_string = "已发货";
    		}
    	}else if(status.equals("3")) { // 已取消
    		status_string = "已取消";
    	}else if(status.equals("5")) { // 已完成
    		status_string = "已完成";
    	}else if(status.equals("6") || status.equals("7")) { // 已退款
    		status_string = "已退款";
    	}
    	
    	// 控制 - 取消支付
    	if(status.equals("1")) { //待付款
    		viewHolder.quxiao_zhifu_order.setVisibility(View.VISIBLE);
    	}else {
    		viewHolder.quxiao_zhifu_order.setVisibility(View.GONE);
    	}
    	
    	// 控制 - 确认收货
    	if(status.equals("2") && pay_status.equals("1") && distribution_status.equals("1")) { //待收货
    		viewHolder.l_queren.setVisibility(View.VISIBLE);
    	}else {
    		viewHolder.l_queren.setVisibility(View.GONE);
    	}
    	
    	// 控制 - 申请退货
    	if(status.equals("5")) { //已完成
    		viewHolder.cc_tui.setVisibility(View.VISIBLE);
    	}else {
    		viewHolder.cc_tui.setVisibility(View.GONE);
    	}
    	
    	// 控制 - 评价或查看评价
    	if(status.equals("5") || status.equals("6") || status.equals("7")) { //已完成、已退款
    		viewHolder.cc_ping.setVisibility(View.VISIBLE);
    	}else {
    		viewHolder.cc_ping.setVisibility(View.GONE);
    	}
    	
    	viewHolder.m_state.setText(status_string);
    	String order_no = listData.get(position).get("order_no").toString();
    	viewHolder.m_hao.setText("订单号:"+order_no);
    	listData.get(position).get("real_amount").toString();
    	String order_amount = listData.get(position).get("order_amount").toString();
    	
    	viewHolder.m_total.setText("合计¥"+order_amount);
    	
    	viewHolder.m_yunfei.setText("运费¥"+listData.get(position).get("real_freight").toString());
    	
    	// 商品信息
    	String goodsinfo_string = listData.get(position).get("goodsinfo").toString();
    	// The goods JSON is parsed and a new UserOrderListProductAdapter is built on every bind,
    	// so the JSON is parsed again each time the row is rebound.
    	ArrayList<HashMap<String, Object>> goodsinfo_Data = JsonToJava.switch_json_to_java_order_product(goodsinfo_string);
    	print.object(goodsinfo_Data);
    	UserOrderListProductAdapter mmListviewAdapter = new UserOrderListProductAdapter(goodsinfo_Data, context);
    	viewHolder.my_order_product_listview.setAdapter(mmListviewAdapter);
    	
    	
    	
    	viewHolder.cc_ping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String order_id = listData.get(position).get("id").toString();
				print.string("评价或查看评价："+order_id);
				Intent intent = new Intent(context, OrderPingjiaList.class);
				intent.putExtra("order_id", order_id);
				context.startActivity(intent);
			}
		});
    	
    	
    	viewHolder.quxiao_dingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
		        .setTitle("提示")
		        .setMessage("确定要取消订单吗？")
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The order id is read when OK is pressed. Only the positive button acts,
						// and "返回" just logs.
						String order_id = listData.get(position).get("id").toString();
						print.string("取消订单："+order_id);
						// 取消订单
						MyComFunction.volley_quxiao_order(context, order_id);
						
						// Setting status to "3" and calling notifyItemChanged reruns the bind for
						// this row. It then shows "已取消" and hides the cancel/pay area, with no
						// check here of the request's result.
						listData.get(position).put("status", "3");
						notifyItemChanged(position);
						
					}
				})
		        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	print.string("do nothing....");
		            }
		        }).show();
			}
		});
    	
    	viewHolder.liji_zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String order_id = listData.get(position).get("id").toString();
				print.string("立即支付："+order_id);
				// startActivityForResult needs context to be an Activity. The result comes back to
				// that Activity's onActivityResult with request_code.
				Intent intent = new Intent(context, PayOrder_forMyorder_Jiesuan.class);
				intent.putExtra("order_id", order_id);
				// Position is sent as a String extra, so a reader must use getStringExtra and
				// parse it back to an int.
				intent.putExtra("position",String.valueOf(position));
				((Activity) context).startActivityForResult(intent, request_code);
			}
		});
    	
    	viewHolder.cc_tui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String order_id = listData.get(position).get("id").toString();
				print.string("申请退款："+order_id);
				// The refund screen gets the raw goodsinfo JSON string and the order_no, not the
				// parsed goods list.
				String goodsinfo_string = listData.get(position).get("goodsinfo").toString();
				// 跳转
				Intent intent = new Intent(context, User_shenqingTui.class);
				intent.putExtra("order_id", order_id);
				intent.putExtra("position",String.valueOf(position));
				intent.putExtra("goodsinfo_string",goodsinfo_string);
				intent.putExtra("order_no",listData.get(position).get("order_no").toString());

				((Activity) context).startActivityForResult(intent, request_code);
			}
		});
    	
    	viewHolder.l_queren_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String order_id = listData.get(position).get("id").toString();
				print.string("确认收获："+order_id);
				
				MyComFunction.volley_queren_shouhuo(context, order_id); // 确认收货
				
				// Setting status to "5" makes the rebind show "已完成", hide the confirm area, and
				// show the refund and review buttons.
				listData.get(position).put("status", "5");
				notifyItemChanged(position);
			}
		});
    	
    	// The label from this bind is copied into a variable that both detail listeners capture,
    	// so OrderDetails gets the label that was shown. order_amount is captured the same way,
    	// while goodsinfo is read again on each click.
    	String mm_state_str = status_string;
    	viewHolder.l_danhao_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String order_id = listData.get(position).get("id").toString();
				print.string("查看订单详情："+order_id);
				
				// 商品信息
		    	String goodsinfo_string = listData.get(position).get("goodsinfo").toString();
				Intent intent = new Intent(context, OrderDetails.class);
				intent.putExtra("order_id",order_id);
				intent.putExtra("order_amount",order_amount);
				intent.putExtra("goodsinfo_string",goodsinfo_string);
				intent.putExtra("status_string",mm_state_str);
				context.startActivity(intent);
			}
		});
    	
    	// Tapping the row opens OrderDetails with the same extras as the order-number link above.
    	viewHolder.click_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String order_id = listData.get(position).get("id").toString();
				print.string("查看订单详情："+order_id);
				
				// 商品信息
		    	String goodsinfo_string = listData.get(position).get("goodsinfo").toString();
				Intent intent = new Intent(context, OrderDetails.class);
				intent.putExtra("order_id",order_id);
				intent.putExtra("order_amount",order_amount);
				intent.putExtra("goodsinfo_string",goodsinfo_string);
				intent.putExtra("status_string",mm_state_str);
				context.startActivity(intent);
			}
		});
    	
    }

    @Override
    public int getItemCount() {
    	// The count comes from the shared list, so the caller's changes show after it notifies
    	// this adapter.
    	return listData.size();
    }
}
