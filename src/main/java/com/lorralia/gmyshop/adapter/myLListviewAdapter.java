/*
 * Shows shipping addresses, one map per row, with the recipient, the mobile number, and city, area
 * and address joined together. Rows are recycled through a holder stored as the view's tag. The
 * edit link opens ShouhuoAddressUpdate with the entry's fields as string extras. The delete link
 * first asks for confirmation in an AlertDialog. On confirm it passes the entry's "id" to
 * MyComFunction.volley_del_shouhuo_address, removes the entry from the shared list and redraws.
 */
package com.lorralia.gmyshop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.person.address.ShouhuoAddressUpdate;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class myLListviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps the caller's list object, so a delete here also removes the entry from the
     * caller's list.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    //图片缓存
    private RequestQueue queue;
    private ImageLoader imageLoader;
    private LayoutInflater layoutInflater;

    public myLListviewAdapter(ArrayList<HashMap<String, Object>> dataList, Context mcontext) {
        this.context = mcontext;
        queue = GMYMobileApplication.getRequestQueue(this.context);
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());
        this.layoutInflater = LayoutInflater.from(this.context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is the id, so ids of later rows shift after a delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated and its holder built only when no recycled row is offered.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.person_addrlist_item, null);
            holder = new ViewHolder();
            holder.mm_accept_name = (TextView) convertView.findViewById(R.id.mm_accept_name);
            holder.mm_telphone = (TextView) convertView.findViewById(R.id.mm_telphone);
            holder.mm_address = (TextView) convertView.findViewById(R.id.mm_address);

            holder.update_shou = (TextView) convertView.findViewById(R.id.update_shou);
            holder.del_shou = (TextView) convertView.findViewById(R.id.del_shou);

            // Store the holder with the view.
            convertView.setTag(holder);

        } else {
            // A recycled row gets back the holder set on it when it was created.
            holder = (ViewHolder) convertView.getTag();
        }
        //绑定数据
        holder.mm_accept_name.setText(this.dataList.get(position).get("accept_name").toString());

        // The row shows the "mobile" value, while "telphone" is only passed on to the edit page.
        holder.mm_telphone.setText(this.dataList.get(position).get("mobile").toString());
        //市+区+详细地址
        String city = this.dataList.get(position).get("city").toString();
        String area = this.dataList.get(position).get("area").toString();
        String address = this.dataList.get(position).get("address").toString();
        // The parts are joined with nothing between them. For example, city "A", area "B" and
        // address "C" show as "ABC". The province is left out here.
        holder.mm_address.setText(city + area + address);

        //修改收货地址
        holder.update_shou.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on each bind, so the click reads the map at the position this
            // row holds now.
            @Override
            public void onClick(View v) {
                //去修改页面 ShouhuoAddressUpdate

                //这些字段都需要传入到要去的页面  跳转页面并携带数据
                Intent intent = new Intent(context, ShouhuoAddressUpdate.class);

                //id  accept_name   quyu   address  zip   telphone  mobile  province_id  city_id  area_id
                intent.putExtra("id", dataList.get(position).get("id").toString());
                // Each value goes through toString, so the edit page gets every field as a String,
                // ids included.
                intent.putExtra("accept_name", dataList.get(position).get("accept_name").toString());
                // Unlike the row text, this region string starts with the province: province, city
                // and area are joined with no separator.
                String quyu = dataList.get(position).get("province").toString() + dataList.get(position).get("city").toString() + dataList.get(position).get("area").toString();
                intent.putExtra("quyu", quyu);
                intent.putExtra("address", dataList.get(position).get("address").toString());
                intent.putExtra("zip", dataList.get(position).get("zip").toString());
                intent.putExtra("telphone", dataList.get(position).get("telphone").toString());
                intent.putExtra("mobile", dataList.get(position).get("mobile").toString());
                intent.putExtra("province_id", dataList.get(position).get("province_id").toString());
                intent.putExtra("city_id", dataList.get(position).get("city_id").toString());
                intent.putExtra("area_id", dataList.get(position).get("area_id").toString());
                context.startActivity(intent);
            }
        });
        //删除收货信息
        holder.del_shou.setOnClickListener(new View.OnClickListener() {
            // Nothing is deleted or sent until the user presses the positive button.
            @Override
            public void onClick(View v) {
                //弹出二次确认
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            // The id is read when the user confirms, from the entry at the
                            // position captured for this row.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //先获取选中条目的内容
                                String id = dataList.get(position).get("id").toString();
                                print.string("id=" + id);
                                // The server delete is called first. The local row is removed as
                                // soon as this call returns.
                                MyComFunction.volley_del_shouhuo_address(context, id);

                                //页面中移除
                                dataList.remove(position);
                                //当adapter中的数据源改变的时候会调用notifyDataSetChanged（）方法刷新界面。
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            // Cancelling only logs, and the list and server data stay as they
                            // were.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                print.string("do nothing....");
                            }
                        })
                        .show();
            }
        });

        return convertView;
    }

    /**
     * Caches the five child views of one address row.
     */
    private class ViewHolder {
        TextView mm_accept_name;
        TextView mm_telphone;
        TextView mm_address;
        TextView update_shou;
        TextView del_shou;
    }
}
