/*
 * Lets a user build a product listing and submit it to a seller endpoint as one form POST. Images
 * chosen through ImageSelector fill path, and returning from the picker starts one upload per
 * entry in path; each successful upload appends the returned image address to url_list_data. A
 * category picker fills id_s and name_s, a switch sets is_mian_yunfei, and rows read from
 * MySqlManage_c supply per-variant prices, stock, weight and spec attributes. The submit view runs
 * fabu_product_ok, which reshapes those rows and calls volley_post_product; that method validates
 * the inputs, queues a request whose parameters are sorted by key, and clears all three stores
 * when the server answers with status "1".
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.select9pic.GlideLoader;
import com.lorralia.select9pic.upListshowPicAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landavo.SQLManage_a;
import com.obtatia.SQLManage_b;
import com.melvefen.SQLManage_c;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.JsonUtil;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class JMS_addpro extends GMYStatusBarActivity implements View.OnClickListener {
    /**
     * Shared by every instance of the activity; UpFile replaces it on each call, and uploadMethod
     * sends through whichever instance was set last.
     */
    private static HttpUtils httpUtils;
    /**
     * Passed to startActivityForResult for the category picker, but the result is matched in
     * onActivityResult by JMS_select_fenlei.result_code rather than by this value.
     */
    private static final int request_code = 1;
    private static final int request_code2 = 2;
    SQLManage_a MySqlManage_a;
    SQLManage_b MySqlManage_b;
    SQLManage_c MySqlManage_c;
    private Context context;
    private RecyclerView recycler;
    private upListshowPicAdapter adapter;
    private TextView T_pro_shang, T_pro_xia;
    /**
     * Sent as is_delivery_fee; starts at "1" and becomes "1" or "0" whenever the switch changes
     * state.
     */
    private String is_mian_yunfei = "1";
    /**
     * Set to "shang" or "xia" by MyListener and logged before submission.
     */
    private String pro_sell_state = "shang";
    /**
     * Replaced in fabu_product_ok by the rows from MySqlManage_c; getParams reads this field when
     * the request body is built.
     */
    ArrayList<HashMap<String, Object>> all_my_need_data = new ArrayList<HashMap<String, Object>>();//该arrays里面装入全部的需要上传的参数数据
    /**
     * The same list object is handed to the adapter and to ImageConfig, so it is changed in place
     * with clear and addAll rather than reassigned, which keeps the grid showing the current
     * selection.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Caps how many images the picker lets the user select at once.
     */
    private int max_pic = 9;
    /**
     * Filled asynchronously by upload callbacks, one map with key "img" per successful upload, in
     * the order the responses arrive.
     */
    ArrayList<HashMap<String, Object>> url_list_data = new ArrayList<HashMap<String, Object>>();//该arrayx里面存入上传的图片网路地址列表
    public String yunfei_money = "", shou_money = "", zu_money = "";
    /**
     * id_s holds comma-separated category ids from the picker and stays empty until one is chosen;
     * volley_post_product refuses to send while it is empty.
     */
    private String id_s = "", name_s = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_addpro);

        // Kept as a field so the anonymous listeners and network callbacks can reach the activity.
        context = this;
        MyComFunction.shenqing_cunchu((Activity) context);

        // One instance of each store per screen; a successful submission clears all three.
        MySqlManage_a = new SQLManage_a(context);
        MySqlManage_b = new SQLManage_b(context);
        MySqlManage_c = new SQLManage_c(context);

        // A single listener instance serves four views and dispatches on the view id.
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.select_fenlei).setOnClickListener(mMainClickL);
        findViewById(R.id.up_picccccc).setOnClickListener(mMainClickL);
        findViewById(R.id.tijiao_fabu).setOnClickListener(mMainClickL);
        findViewById(R.id.ccc_ccmi_attr).setOnClickListener(mMainClickL);


        recycler = (RecyclerView) super.findViewById(R.id.recycler);
        // Selected images are shown four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new upListshowPicAdapter(this, path);

        recycler.setAdapter(adapter);


        // Each view gets its own MyListener, which decides by id which of the two states to apply.
        findViewById(R.id.pro_shang).setOnClickListener(new MyListener());
        findViewById(R.id.pro_xia).setOnClickListener(new MyListener());


        T_pro_shang = (TextView) findViewById(R.id.pro_shang);
        T_pro_xia = (TextView) findViewById(R.id.pro_xia);

        Switch mswitch = (Switch) findViewById(R.id.switch_yunfei);
        //设置免运费开关的监听器
        mswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            //开关状态改变时触发
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                // Checked maps to "1" and unchecked to "0"; this string is sent unchanged as
                // is_delivery_fee.
                if (isChecked)
                {
                    is_mian_yunfei="1";
                }
                else
                {
                    is_mian_yunfei="0";
                }
            }
        });



    }


    /**
     * Re-reads every attribute row from the store, stops with a toast if there are none, and
     * otherwise turns each row's "attr_nei" from a JSON string into a list in place before calling
     * volley_post_product. Because the rows are fetched again on every press, the conversion
     * always starts from strings, and a second press does not try to parse an already converted
     * list.
     */
    private void fabu_product_ok()
    {
        all_my_need_data = MySqlManage_c.get_data_all();
        print.object(all_my_need_data);

        if (all_my_need_data.size() <= 0)
        {
            MyToast.show(context, "请添加产品属性");
        }
        else
        {
            for (int cc = 0; cc <= all_my_need_data.size() - 1; cc++)
            {
                // For example, a row whose attr_nei is a JSON array of two objects ends up holding
                // an ArrayList of two maps, which getParams later casts and iterates.
                String attr = all_my_need_data.get(cc).get("attr_nei").toString();

                ArrayList<HashMap<String, Object>> attr_list = JsonUtil.parseJsonToarraylist(attr);
                all_my_need_data.get(cc).put("attr_nei", attr_list);//对应就位
            }

            print.object(all_my_need_data);

            volley_post_product();//开始上传
        }
    }


    /**
     * Returns null for a null or empty map; otherwise it copies every entry into a TreeMap ordered
     * by MapKeyComparator. Keys that comparator treats as equal collapse into one entry, as with
     * any TreeMap. getParams always adds fixed keys, so the map it passes is never empty here.
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map)
    {

        if (map == null || map.isEmpty())
        {
            return null;
        }

        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }


    /**
     * Opens the multi-select picker with at most max_pic images, with the camera enabled and path
     * passed as the already-selected list; photos taken go under the given filePath, and the
     * selection comes back through onActivityResult with ImageSelector.IMAGE_REQUEST_CODE.
     */
    private void start_up_pic()
    {
        ImageConfig imageConfig
                = new ImageConfig.Builder(this, new GlideLoader())
                // 修改状态条颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.blue))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(max_pic)
                // 已选择的图片路径
                .pathList(path)
                // 拍照后存放的图片路径
                .filePath("/app_gmy_shop_ymz/up_pic_paizhao")
                // 开启拍照功能
                .showCamera()
                .build();

        ImageSelector.open(imageConfig);   // 开启图片选择器


    }

    @Override
    public void onResume()
    {
        super.onResume();

    }


    /**
     * Builds a multipart form with an empty "msg" field, the file under "img" and the session
     * cookie as a header, then sends it at once. A new HttpUtils with a 10000 timeout replaces the
     * static instance on every call, so each upload goes out through the instance created just
     * before it.
     */
    public void UpFile(String local_file_path, String net_url, String user_local_cookie)
    {
        httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("msg", "");
        params.addBodyParameter("img", new File(local_file_path));
        params.addHeader("Cookie", user_local_cookie);


        uploadMethod(params, net_url);

    }


    /**
     * Sends asynchronously. Failures are only logged, and a success adds an entry only when the
     * response carries "img", so url_list_data can hold fewer entries than path.
     */
    private void uploadMethod(RequestParams params, String url)
    {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException exception, String message)
                    {
                        print.string("上传失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        String result_string = responseInfo.result;
                        print.string("上传成功" + result_string);

                        HashMap<String, Object> sData = handle_json(result_string);
                        print.object(sData);
                        // handle_json returns an empty map both when the body is not valid JSON
                        // and when "img" is missing, so this single check covers both cases.
                        if (!sData.containsKey("img"))
                        {
                            print.string("上传失败");
                            return;
                        }

                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("img", sData.get("img"));

                        url_list_data.add(hashMap);
                    }
                });
    }

    /**
     * getString throws when "img" is absent, and the catch turns any parse error into an empty
     * map; the method never returns null.
     */
    public HashMap<String, Object> handle_json(String jsonstring)
    {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();

        try
        {
            JSONObject jsonObject = new JSONObject(jsonstring);

            hashMap.put("img", jsonObject.getString("img"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hashMap;

    }



    /**
     * Checks, in order, that at least one image address exists, that a cookie is stored, that a
     * name was entered and that a category was chosen, showing a toast for the first failed check.
     * Only after all of them pass does it queue the POST.
     */
    private void volley_post_product()
    {
        print.string("is_mian_yunfei=" + is_mian_yunfei);
        print.string("(上架or下架) pro_sell_state=" + pro_sell_state);

        print.object(url_list_data);
        if (url_list_data.size() <= 0)
        {
            MyToast.show(context, "请上传图片！");
        }
        else
        {
            final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
            if (user_local_cookie.equals(""))
            {

            }
            else
            {
                // Captured as final locals so the anonymous request's getParams can read them when
                // it builds the body.
                final String name = MyComFunction.getEditTextString(context, R.id.name);
                if (name.equals(""))
                {
                    MyToast.show(context, "请输入名称！");
                }
                else if (id_s.equals(""))
                {
                    MyToast.show(context, "请选择分类！");
                }
                else
                {
                    final String unit = MyComFunction.getEditTextString(context, R.id.unit);
                    final String sort = MyComFunction.getEditTextString(context, R.id.sort);
                    final String search_words = MyComFunction.getEditTextString(context, R.id.search_words);

                    String httpurl = "https://shop-api.example/seller_api/goods_update";

                    // Uses the application-wide request queue rather than creating one per
                    // submission.
                    RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response)
                                {
                                    String res = response.toString();
                                    // An empty response body is ignored, with no toast and no
                                    // state change.
                                    if (!res.equals(""))
                                    {
                                        print.string(res);

                                        HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(res);
                                        print.object(stateInfo);

                                        MyToast.show(context, stateInfo.get("msg").toString());

                                        // finish does not end this method, so the three stores are
                                        // still cleared after it is called.
                                        if (stateInfo.get("status").toString().equals("1"))
                                        {
                                            finish();

                                            MySqlManage_a.clear_all();
                                            MySqlManage_b.clear_all();
                                            MySqlManage_c.clear_all();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // Any network or HTTP error produces the same generic toast.
                            MyToast.show(context, "error");

                        }
                    })//StringRequest
                    {
                        // Volley calls this when it builds the request body, not when the request
                        // is created, so it reads the field values current at that moment.
                        @Override
                        protected Map<String, String> getParams()
                        {

                            String first_img = "";
                            if (url_list_data.size() >= 1)
                            {
                                first_img = url_list_data.get(0).get("img").toString();
                            }
                            print.string(first_img);

                            String img_list_string = "";
                            // Joins the addresses with a trailing comma and then drops the last
                            // character. For example, "a.jpg" and "b.jpg" give "a.jpg,b.jpg," and
                            // then "a.jpg,b.jpg". The request is only queued after url_list_data
                            // was found non-empty.
                            for (int cc = 0; cc <= url_list_data.size() - 1; cc++)
                            {
                                img_list_string = img_list_string + url_list_data.get(cc).get("img").toString() + ',';
                            }
                            img_list_string = img_list_string.substring(0, img_list_string.length() - 1);
                            print.string(img_list_string);

                            Map<String, String> params = new HashMap<String, String>();

                            // For example, id_s "3,7" produces _goods_category[0]=3 and
                            // _goods_category[1]=7.
                            String[] my_fenlei_ids = id_s.split(",");
                            print.object(my_fenlei_ids);
                            for (int zz = 0; zz <= my_fenlei_ids.length - 1; zz++)
                            {
                                params.put("_goods_category[" + zz + "]", my_fenlei_ids[zz]);
                            }


                            // Each row's keys are indexed by that row's own index_num, not by the
                            // loop position, so two rows with the same index_num write to the same
                            // keys and the later row wins.
                            for (int cc = 0; cc <= all_my_need_data.size() - 1; cc++)
                            {
                                String index_num = all_my_need_data.get(cc).get("index_num").toString();
                                String cost_price = all_my_need_data.get(cc).get("cost_price").toString();
                                params.put("_cost_price[" + index_num + "]", cost_price);

                                String goods_no = all_my_need_data.get(cc).get("goods_no").toString();
                                params.put("_goods_no[" + index_num + "]", goods_no);

                                params.put("_groupPrice[" + index_num + "]", "0");

                                String market_price = all_my_need_data.get(cc).get("market_price").toString();
                                params.put("_market_price[" + index_num + "]", market_price);

                                String sell_price = all_my_need_data.get(cc).get("sell_price").toString();
                                params.put("_sell_price[" + index_num + "]", sell_price);

                                String kucun = all_my_need_data.get(cc).get("kucun").toString();
                                params.put("_store_nums[" + index_num + "]", kucun);

                                String zhongliang = all_my_need_data.get(cc).get("zhongliang").toString();
                                params.put("_weight[" + index_num + "]", zhongliang);


                                // This cast works only because fabu_product_ok has already
                                // replaced the stored JSON string with a parsed list.
                                ArrayList<HashMap<String, Object>> spec_list = (ArrayList<HashMap<String, Object>>) all_my_need_data.get(cc).get("attr_nei");
                                for (int qq = 0; qq <= spec_list.size() - 1; qq++)
                                {
                                    String index_cc_num = spec_list.get(qq).get("index_cc_num").toString();
                                    String id = spec_list.get(qq).get("id").toString();
                                    String value = spec_list.get(qq).get("value").toString();
                                    String type = spec_list.get(qq).get("type").toString();
                                    String key = spec_list.get(qq).get("key").toString();
                                    String name1 = spec_list.get(qq).get("name").toString();

                                    // Keyed by both row and attribute index. For instance, row "0"
                                    // with index_cc_num "1" fills _spec_array[0][1] with a JSON
                                    // object, and the attribute's "key" field is sent under the
                                    // name "tip".
                                    params.put("_spec_array[" + index_num + "][" + index_cc_num + "]",
                                            "{\"id\":\"" + id + "\",\"value\":\"" + value +
                                                    "\",\"type\":\"" + type + "\",\"name\":\"" + name1 + "\",\"tip\":\"" + key + "\"}");


                                }


                            }//for end

                            // Only the first uploaded address is sent as the main image; all of
                            // them go in _imgList.
                            params.put("img", first_img);//第一张图片
                            params.put("_imgList", img_list_string);//所有图片的字符串
                            params.put("brand_id", "0");
                            params.put("id", "0");
                            params.put("is_del", "3");
                            params.put("is_delivery_fee", is_mian_yunfei);//0 需要1 不需要
                            params.put("model_id", "0");
                            params.put("name", name);
                            params.put("search_words", search_words);//产品关键词
                            params.put("sort", sort);
                            params.put("unit", unit);

                            // The sale window opens at the current time and ends at a fixed
                            // far-future value.
                            String now_time = MyComFunction.getNowTime();
                            print.string("now_time=" + now_time);

                            params.put("rush_star_time", now_time);
                            params.put("rush_end_time", "2099/01/01 00:00:00");


                            print.object(params);
                            // The body is sent in the key order given by MapKeyComparator.
                            Map<String, String> resultMap = sortMapByKey(params);
                            print.object(resultMap);
                            return resultMap;

                        }

                        // Every submission carries the stored session cookie, just as the image
                        // uploads do.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError
                        {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Cookie", user_local_cookie);
                            return headers;
                        }

                    };

                    requestQueue.add(stringRequest);
                }
            }
        }
    }

    /**
     * The picker branch and the category branch are tested one after the other, and both always
     * run their check; the grid refresh at the end runs for every result except when the picker
     * branch returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        print.string("" + requestCode);
        print.string("" + resultCode);


        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK)//表示从相册中选择图片
        {
            // Addresses from an earlier selection are discarded so that only uploads started here
            // are submitted.
            url_list_data.clear();

            String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");

            if (user_local_cookie.equals(""))
            {
                // Returning here also skips the category and grid handling below.
                return;
            }
            else
            {
                String net_url = "https://shop-api.example/site/goods_img_upload";

                // Starts one upload per entry currently in path; the uploads run concurrently and
                // each one adds to url_list_data when it finishes.
                for (int i = 0; i <= path.size() - 1; i++)
                {
                    print.string(path.get(i));

                    String local_file_path = path.get(i);

                    UpFile(local_file_path, net_url, user_local_cookie);

                }
            }
        }

        // The category result is recognised by its result code alone, whichever request it
        // answers.
        if (resultCode == JMS_select_fenlei.result_code)
        {
            // Comma-separated ids later split in getParams; name_s is only displayed.
            id_s = data.getStringExtra("id_s");
            name_s = data.getStringExtra("name_s");

            print.string("id_s=" + id_s);
            print.string("name_s=" + name_s);

            MyComFunction.setTextViewString(context, R.id.my_select_fenlei, name_s);
        }


        Log.e("path_size", "" + path.size());
        // With no paths a fresh adapter is attached to the same list; otherwise an OK result
        // copies "select_result" into path.
        if (path.size() == 0)
        {
            adapter = new upListshowPicAdapter(this, path);
            recycler.setAdapter(adapter);
        }
        else
        {
            // 处理选择完的图片集合
            if (resultCode == RESULT_OK)
            {
                List<String> pathList = data.getStringArrayListExtra("select_result");

                for (String path : pathList)
                {
                    Log.e("ImagePathList", path);
                }
                // Refilled in place so the adapter, which holds this same list, sees the new
                // selection after notifyDataSetChanged.
                path.clear();
                path.addAll(pathList);
                adapter.notifyDataSetChanged();

            }


        }

    }


    @Override
    protected void initView()
    {
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        // Sets the screen title text.
        title_bar_name.setText("加盟商发布产品");
    }

    @Override
    protected void initListener()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }


    /**
     * Routes the four views set up in onCreate: the category picker, the attribute screen, the
     * image picker and submission.
     */
    class MainActivityOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.select_fenlei:
                    Intent fenlei_intent = new Intent(context, JMS_select_fenlei.class);
                    fenlei_intent.putExtra("cc1", "111");
                    fenlei_intent.putExtra("cc2", "222");
                    // Starts the category picker; its chosen ids and names come back in
                    // onActivityResult.
                    startActivityForResult(fenlei_intent, request_code);
                    break;

                case R.id.ccc_ccmi_attr:
                    Intent attr_intent = new Intent(context, JMS_addpro_selectAttr.class);
                    // Started without expecting a result.
                    startActivity(attr_intent);
                    break;

                case R.id.up_picccccc:
                    // The comparison is strict, so with exactly max_pic (9) paths selected the
                    // picker still opens.
                    if (path.size() > max_pic)
                    {
                        MyToast.show(context, "已超图片上限");
                    }
                    else
                    {
                        start_up_pic();
                    }
                    break;

                case R.id.tijiao_fabu:
                    fabu_product_ok();
                    break;

            }

        }
    }


    /**
     * Highlights the tapped option with shape_myzushou1, dims the other with shape_myzushou2, and
     * records the choice in pro_sell_state.
     */
    private class MyListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.pro_shang:
                    T_pro_shang.setBackgroundResource(R.drawable.shape_myzushou1);
                    T_pro_xia.setBackgroundResource(R.drawable.shape_myzushou2);
                    pro_sell_state = "shang";
                    break;

                case R.id.pro_xia:
                    T_pro_xia.setBackgroundResource(R.drawable.shape_myzushou1);
                    T_pro_shang.setBackgroundResource(R.drawable.shape_myzushou2);
                    pro_sell_state = "xia";
                    break;

            }

        }
    }


}
