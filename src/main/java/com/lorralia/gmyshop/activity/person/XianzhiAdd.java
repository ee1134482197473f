/*
 * Publishes an item listing: the user enters a name, description and keywords, picks a category
 * and a price set in two child screens, and picks images. Each image pick starts one upload per
 * local path right away, and each upload reply that carries a URL is appended to url_list_data.
 * The submit button checks the fields and then posts one Volley form. That form carries those URLs
 * and the category and price values that onActivityResult stored. A reply status of "1" closes the
 * screen.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * The onClick declared for OnClickListener handles no ids; the buttons use the inner
 * MainActivityOnClickListener instead.
 */
public class XianzhiAdd extends GMYStatusBarActivity implements View.OnClickListener {
    /**
     * Passed when opening the category screen, but onActivityResult matches that screen's reply on
     * Xianzhi_select_fenlei.result_code, not on this request code.
     */
    private static final int request_code_fenlei = 1; //设置请求码
    /**
     * Passed when opening the price screen; its reply is likewise matched on
     * Xianzhi_select_jiage.result_code.
     */
    private static final int request_code_jiage = 2; //设置请求码
    /**
     * Replaced by a new instance on every UpFile call, and uploadMethod sends on whichever
     * instance the latest call created.
     */
    private static HttpUtils httpUtils;
    private upListshowPicAdapter adapter;
    private Context context;
    private RecyclerView recycler;

    /**
     * Stays empty until the category screen returns, and submission is refused while it is empty.
     */
    private String fenlei_id = "";
    private String fenlei_name = "";


    /**
     * Local image paths, shared by reference with the grid adapter, so changing this list and
     * calling notifyDataSetChanged redraws the grid.
     */
    private ArrayList<String> path = new ArrayList<>();
    private int max_pic = 9;

    /**
     * One map per upload whose reply had a URL, holding it under "img". It is cleared on each new
     * image pick and read when the submit request builds its form.
     */
    ArrayList<HashMap<String, Object>> url_list_data = new ArrayList<>();



    /**
     * Filled from the price screen's reply. Only total_money is checked before submit; the other
     * three go into the form as they are.
     */
    public String total_money = "";
    public String yunfei_money = "";
    public String shou_money = "";
    public String zu_money = "";





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.xianzhi_add);

        this.context = this;
        MyComFunction.shenqing_cunchu(this);

        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.select_fenlei).setOnClickListener(mMainClickL);
        findViewById(R.id.select_jiage).setOnClickListener(mMainClickL);
        findViewById(R.id.up_picccccc).setOnClickListener(mMainClickL);
        findViewById(R.id.xianzhi_add).setOnClickListener(mMainClickL);


        this.recycler = ((RecyclerView) super.findViewById(R.id.recycler));
        // Picked images are shown in a four-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new upListshowPicAdapter(this, path);
        recycler.setAdapter(adapter);
    }

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.select_fenlei:
                {
                    Intent intent = new Intent(context, Xianzhi_select_fenlei.class);
                    intent.putExtra("cc1", "111");
                    intent.putExtra("cc2", "222");
                    startActivityForResult(intent, request_code_fenlei);
                    break;
                }

                case R.id.select_jiage:
                {
                    Intent intent = new Intent(context, Xianzhi_select_jiage.class);
                    intent.putExtra("cc1", "111");
                    intent.putExtra("cc2", "222");
                    startActivityForResult(intent, request_code_jiage);
                    break;
                }

                case R.id.up_picccccc:
                {
                    // The selector opens with the current paths preselected and is capped at
                    // max_pic, so reopening it edits the existing pick rather than adding to it.
                    if(path.size() > max_pic){
                        MyToast.show(context, "已超图片上限");
                    }else{
                        start_up_pic();
                    }
                    break;
                }
                case R.id.xianzhi_add:
                {
                    volley_post_xianzhi_info();
                    break;
                }

            }
        }
    }

    private void start_up_pic() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(XianzhiAdd.this, new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.blue))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启多选
                .mutiSelect()
                // 多选图片的最大数量
                .mutiSelectMaxSize(max_pic)
                // 已选择的图片路径
                .pathList(path)
                // 拍照后存放的图片路径
                .filePath("/app_gmy_shop_ymz/up_pic_paizhao")
                .showCamera() // 显示拍照按钮
                .build();

        // The result returns to onActivityResult under ImageSelector.IMAGE_REQUEST_CODE.
        ImageSelector.open(imageConfig);
    }


    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Builds a multipart POST with an empty msg field and the file under img, plus the stored
     * login cookie. The 10 * 1000 gives the new HttpUtils a 10,000 ms timeout.
     */
    public void UpFile(String local_file_path, String net_url, String user_local_cookie) {
        httpUtils = new HttpUtils(10 * 1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("msg", "");
        params.addBodyParameter("img", new File(local_file_path));

        params.addHeader("Cookie", user_local_cookie);
        uploadMethod(params, net_url);

    }

    private void uploadMethod(RequestParams params, String url) {
        // Runs asynchronously, so url_list_data grows in completion order, which can differ from
        // the order of path when several uploads overlap. Failures are only logged, so a failed
        // file is simply absent from the submitted list.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                print.string("上传失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result_string = responseInfo.result;
                print.string("上传成功"+result_string);
                HashMap<String, Object> sData = handle_json(result_string);
                print.object(sData);
                HashMap<String, Object> hashMap = new HashMap<>();
                // handle_json returns an empty map when the reply has no "img" or is not JSON, so
                // such a reply adds nothing, as a failed upload does.
                if (sData.get("img") == null) {
                    return;
                }
                hashMap.put("img", sData.get("img"));
                url_list_data.add(hashMap);
            }
        });
    }

    /**
     * getString throws when "img" is missing, and the catch leaves the map empty. For example,
     * {"img":"u.jpg"} gives {img=u.jpg}, while {"err":1} or non-JSON text gives {}.
     */
    public HashMap<String, Object> handle_json(String jsonstring) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonstring);
            hashMap.put("img", jsonObject.getString("img"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Checks the name, description, keywords, category and total price in that order, stopping at
     * the first empty one with a toast. An empty stored cookie stops the post without any message.
     */
    private void volley_post_xianzhi_info() {
        print.object(url_list_data);
        final String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (user_local_cookie.equals("")) {
            return;
        }

        final String c_name = MyComFunction.getEditTextString(context, R.id.c_name);
        if(c_name.equals("")){
            MyToast.show(context,"请输入名称！");
            return;
        }

        final String c_info = MyComFunction.getEditTextString(context, R.id.c_info);
        if(c_info.equals("")){
            MyToast.show(context,"请输入描述！");
            return;
        }

        final String search_words = MyComFunction.getEditTextString(context, R.id.search_words);
        if(search_words.equals("")){
            MyToast.show(context,"请输入关键词！");
            return;
        }

        if(fenlei_id.equals("")){
            MyToast.show(context,"请选择分类！");
            return;
        }

        if(total_money.equals("")){
            MyToast.show(context,"请输入金额！");
            return;
        }



    String httpurl = "https://shop.example/index.php?controller=user_api&action=idle_update";
    RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
    // Volley calls getParams when it builds the body, so only uploads that have finished by then
    // are included. The submit button does not wait for uploads still running.
    StringRequest stringRequest = new StringRequest(
            Request.Method.POST,
            httpurl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String resString = response.toString();
                    // An empty reply is ignored. Otherwise the server's msg is shown, and status
                    // "1" finishes this screen.
                    if (!resString.equals("")) {
                        print.string(resString);

                        HashMap<String, Object> stateInfo = JsonToJava.switch_json_to_java_state_info(resString);
                        print.object(stateInfo);
                        MyToast.show(context, stateInfo.get("msg").toString());
                        if(stateInfo.get("status").toString().equals("1")){
                            finish();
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
    ){
        @Override
        protected Map<String,String> getParams() {


            // The first stored URL becomes both the main image and the ad image; with no
            // successful uploads, both are sent empty.
            String img = "";
            if(url_list_data.size() >= 1){
                img = url_list_data.get(0).get("img").toString();
            }
            print.string(img);


            String imgList = "";
            // Joins every URL followed by a comma, and the trailing comma is trimmed below. For
            // example, a.jpg and b.jpg become "a.jpg,b.jpg,", then "a.jpg,b.jpg".
            for(int i=0; i<=url_list_data.size()-1; i++){
                imgList = imgList+ url_list_data.get(i).get("img").toString()+",";
            }
            print.string(imgList);
            // 去掉末尾的逗号
            if(imgList.length() > 0){
                imgList = imgList.substring(0,imgList.length()-1);
            }
            print.string(imgList);

            String now_time = MyComFunction.getNowTime();
            print.string("now_time="+now_time);





            Map<String,String> params = new HashMap<String, String>();

            // The start time is the current time and the end time is a fixed far-off value. Stock,
            // sort, unit and the other numeric fields are constants, and the per-spec fields use
            // index 0 only.
            params.put("rush_star_time",now_time);
            params.put("rush_end_time","2099/01/01 00:00:00");

            params.put("name",c_name);
            params.put("_goods_category[]",fenlei_id);
            params.put("sort","99");
            params.put("unit","个");
            params.put("is_delivery_fee",yunfei_money);
            params.put("_store_nums[0]","100");
            params.put("_market_price[0]","0.00");
            params.put("_sell_price[0]",shou_money);
            params.put("_cost_price[0]",zu_money);
            params.put("_weight[0]", "0.00");
            params.put("is_del", "3");
            params.put("model_id", "0");

            params.put("search_words",search_words);
            params.put("content",c_info);
            params.put("img", img);
            params.put("ad_img", img);
            params.put("is_idle", "1");
            params.put("_imgList",imgList);

            return params;
        }
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            // Sends the same stored cookie that the image uploads use.
            headers.put("Cookie", user_local_cookie);
            return headers;

        }
    };
        requestQueue.add(stringRequest);






    }















    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        print.string(""+requestCode);
        print.string(""+resultCode);

        // A new pick discards the URLs from earlier uploads before uploading again.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            url_list_data.clear();
            String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
            // Returning here leaves the whole method, so the path list and grid further down are
            // not refreshed for this pick.
            if (user_local_cookie.equals("")) {
                return;
            }
            String net_url = "https://shop.example/site/goods_img_upload";
            // Uploads each entry that path holds at this point; the selector's new list is copied
            // into path only further down this method.
            for(int i=0; i<=path.size()-1; i++){
                print.string(path.get(i));
                String local_file_path = path.get(i);
                UpFile(local_file_path, net_url, user_local_cookie);
            }
        }


        // This branch and the category branch test resultCode only, without checking requestCode.
        if( resultCode == Xianzhi_select_jiage.result_code){
            total_money = data.getStringExtra("total_money");
            yunfei_money = data.getStringExtra("yunfei_money");
            shou_money = data.getStringExtra("shou_money");
            zu_money = data.getStringExtra("zu_money");
            print.string("total_money="+total_money);
            MyComFunction.setTextViewString(context, R.id.total_money, total_money);
        }



        if( resultCode == Xianzhi_select_fenlei.result_code){
            fenlei_id = data.getStringExtra("fenlei_id");
            fenlei_name = data.getStringExtra("fenlei_name");
            print.string("fenlei_id="+fenlei_id);
            print.string("fenlei_name="+fenlei_name);
            MyComFunction.setTextViewString(context, R.id.fenlei_name, fenlei_name);
        }






                // 解析返回的图片列表
                Log.e("ccccccccc", ""+path.size());
                // Runs for every result, not only image picks. With an empty path, only a fresh
                // adapter is attached. The selector's select_result list is copied into path only
                // when path already has entries and the result is RESULT_OK.
                if (path.size() == 0) {
                    adapter = new upListshowPicAdapter(this, path);
                    recycler.setAdapter(adapter);
                }else{
                    if (resultCode == RESULT_OK) {
                        List<String> pathList = data.getStringArrayListExtra("select_result");
                        // This loop variable shadows the field only inside the loop, so clear and
                        // addAll below act on the field.
                        for (String path : pathList) {
                            Log.e("ImagePathList", path);
                        }
                        path.clear();
                        path.addAll(pathList);
                        adapter.notifyDataSetChanged();
                    }

                }


            }

    @Override
    protected void initView() {

        TextView textView = (TextView) findViewById(R.id.title_bar_name);
        textView.setText("信息发布");
    }

    /**
     * Left empty because the click listeners are attached in onCreate.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Every id falls to the default branch and nothing happens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

}
