/*
 * Order detail screen that lists order rows through OrderForMyorder_listAdapter. onCreate sets the
 * layout; initView, overriding the GMYStatusBarActivity hook, sets the title, builds the row list
 * in memory and attaches the adapter and an item listener. initListener and onClick do nothing.
 */
package com.lorralia.gmyshop.activity.person.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.adapter.person.OrderForMyorder_listAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyorderDetails  extends GMYStatusBarActivity implements  View.OnClickListener{

    private Context context;private ListView mmlistview;
    private OrderForMyorder_listAdapter orderListAdapter;

    /**
     * Backing list for the adapter; the item listener looks rows up in it by position, so it must
     * stay the list the adapter was given.
     */
    private ArrayList<HashMap<String,String>>  dataList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_details);
        context = this;

    }

    @Override
    protected void initView() {
        ((TextView)this.findViewById(R.id.title_bar_name)).setText("订单详情");

        mmlistview = (ListView) findViewById(R.id.my_listview);
        //1.准备数据源
        dataList = new ArrayList<>();
        // Each row is a map with "title" and "state" keys that the adapter reads.
        HashMap<String,String> order = new HashMap<>();
        order.put("title","中式嫁衣");
        order.put("state","待发货");


        // The same map object is added twice, so the list shows two rows that share it; a change
        // to one changes both.
        dataList.add(order);
        dataList.add(order);




        //3.生成Adapter
        orderListAdapter = new OrderForMyorder_listAdapter(dataList,this);

        //4.为listview分配配置器
        mmlistview.setAdapter(orderListAdapter);


        //5.设置item的监听事件
        mmlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> getdata = dataList.get(position);
            }
        });
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onClick(View v) {
        // Only the default case exists, so no tap does anything.
        switch (v.getId()) {
            default:
                break;
        }
    }


}
