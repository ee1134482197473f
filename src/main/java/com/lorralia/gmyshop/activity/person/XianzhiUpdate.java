/*
 * Lets a user edit an existing idle listing. The screen is prefilled from the launching intent,
 * and category and price come back from two picker activities through onActivityResult. Chosen
 * photos are each uploaded as soon as the image selector returns, and every successful upload
 * appends its server image address to url_list_data. volley_post_xianzhi_info later joins those
 * addresses into the submit form along with the text fields and the picked category and prices.
 * Submitting needs a saved login cookie and the picker-filled fenlei_id and total_money; the
 * uploads and the final POST both send that cookie as a header.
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

public class XianzhiUpdate extends GMYStatusBarActivity implements View.OnClickListener
{
    /**
     * Request codes passed to startActivityForResult for the two pickers; onActivityResult never
     * reads them and tells the picker results apart by their result codes instead.
     */
    private static final int    request_code_fenlei    = 1;
    private static final int    request_code_jiage    = 2;
    
    private upListshowPicAdapter adapter;
    private Context              context;
    private RecyclerView         recycler;
    /**
     * Static and replaced on every UpFile call; uploadMethod sends through whichever instance was
     * set last.
     */
    private static HttpUtils     httpUtils;
    /**
     * Category id and name returned by the category picker; an empty fenlei_id blocks submission.
     */
    private String fenlei_id="";
    private String fenlei_name="";
    /**
     * Listing id from the launching intent, sent back unchanged as the id form field.
     */
    private String id="";
    
    /**
     * Local paths of the selected images; the grid adapter is built on this same list object, so
     * changing it in place and calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<String>    path            = new ArrayList<String>();
    /**
     * Cap handed to the image selector as its multi-select size and checked by the photo button.
     */
    private int                  max_pic         = 9;
    /**
     * One map per finished upload, holding the server's img address; upload callbacks fill it and
     * the submit form reads it.
     */
    ArrayList<HashMap<String, Object>> url_list_data    = new ArrayList<HashMap<String, Object>>();
    
    /**
     * Amounts from the price picker: total_money is only checked for emptiness before submitting,
     * while yunfei_money, shou_money and zu_money become the delivery fee, sell price and cost
     * price fields.
     */
    public String total_money="";
    public String yunfei_money="";
    public String shou_money="";
    public String zu_money="";
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xianzhi_update);
        
        context = this;
        
        Intent intent = getIntent();
        id=intent.getStringExtra("id");
        String name=intent.getStringExtra("name");
        String sell_price=intent.getStringExtra("sell_price");
        String market_price=intent.getStringExtra("market_price");
        String store_nums=intent.getStringExtra("store_nums");
        String cost_price=intent.getStringExtra("cost_price");
        
        // The single name extra prefills the name, keyword and description fields, each of which
        // can be edited before submitting.
        MyComFunction.setEditViewString(context, R.id.c_name,name);
        MyComFunction.setEditViewString(context, R.id.search_words,name);
        MyComFunction.setEditViewString(context, R.id.c_info,name);
        
        MyComFunction.shenqing_cunchu(this);
        
        // One listener serves the four buttons, dispatching on view id.
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.select_fenlei).setOnClickListener(mMainClickL);
        findViewById(R.id.select_jiage).setOnClickListener(mMainClickL);
        findViewById(R.id.up_picccccc).setOnClickListener(mMainClickL);
        findViewById(R.id.xianzhi_add).setOnClickListener(mMainClickL);
        
        recycler = (RecyclerView) super.findViewById(R.id.recycler);
        // 4列网格
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        
        adapter = new upListshowPicAdapter(this, path);
        recycler.setAdapter(adapter);
        
    }

    /**
     * Opens the multi-select image picker with a camera entry, capped at max_pic images and given
     * the current path list; the chosen paths come back in onActivityResult under
     * ImageSelector.IMAGE_REQUEST_CODE.
     */
    private void start_up_pic()
    {
        /** 每个页面的configBuilder **/
        
        ImageConfig imageConfig = new ImageConfig.
                Builder( this, new GlideLoader()).
                steepToolBarColor( getResources().getColor(R.color.blue)).
                titleBgColor(getResources().getColor(R.color.blue)).
                titleSubmitTextColor(getResources().getColor(R.color.white)).
                titleTextColor(getResources().getColor(R.color.white)).
                mutiSelect().
                mutiSelectMaxSize(max_pic).
                pathList(path).
                filePath("/app_gmy_shop_ymz/up_pic_paizhao").
                showCamera().
                build();
        ImageSelector.open(imageConfig);
    }
    
    public void onResume()
    {
        super.onResume();
    }
    
    /*
     * 需上传的地址net_url，本地被上传的图片路径及cookie
     */
    /*
     * 通过xutils上传这里不用手动的开线程
     */
    public void UpFile(String local_file_path, String net_url, String user_local_cookie)
    {
        // Builds a multipart POST with an empty msg field, the file under img and the login
        // cookie, on a fresh client with a 10000 ms timeout. It must set httpUtils before
        // uploadMethod runs, because uploadMethod reads that field.
        httpUtils = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("msg", "");
        params.addBodyParameter("img", new File(local_file_path));
        params.addHeader("Cookie", user_local_cookie);
        uploadMethod(params, net_url);
    }
    
    /**
     * Sends asynchronously and each response comes back on its own callback, so url_list_data
     * grows in the order the uploads finish, which can differ from the order of path.
     */
    private void uploadMethod(RequestParams params, String url)
    {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
        {
            
            @Override
            public void onFailure(HttpException error, String msg)
            {
                // A failed upload adds nothing, so that image is left out of the submitted list
                // and the user sees no message.
                print.string("上传失败");
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                String result_string = responseInfo.result;
                print.string("上传成功" + result_string);
                
                // handle_json returns an empty map when the body is not JSON or has no img, which
                // makes the null check below skip this response.
                HashMap<String, Object> sData = handle_json(result_string);
                print.object(sData);
                HashMap<String, Object> hashMap_new = new HashMap<String, Object>();
                // 回复里没有图片地址，跟上传失败一样不记
                if (sData.get("img") == null)
                {
                    return;
                }
                hashMap_new.put("img", sData.get("img"));
                url_list_data.add(hashMap_new);
            }
        });
    }
    
    /**
     * Turns a body like {"img":"x.jpg"} into a map holding img = x.jpg. Any parse error or missing
     * key is caught, and the method returns an empty map instead of throwing.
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
     * Validates in a fixed order and stops at the first failure. A missing saved cookie returns
     * silently; an empty name, description, keywords, category or total amount each shows its own
     * toast. Only when every check passes is the POST queued on the app-wide Volley queue.
     */
    private void volley_post_xianzhi_info()
    {
        print.object(url_list_data);
        
        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if(user_local_cookie.equals(""))
        {
            return;
        }
        
        // Declared final because the anonymous request below reads these values in getParams.
        final String c_name = MyComFunction.getEditTextString(context, R.id.c_name);
        if (c_name.equals(""))
        {
            MyToast.show(context, "请输入名称！");
            return;
        }
        
        final String c_info = MyComFunction.getEditTextString(context, R.id.c_info);
        if (c_info.equals(""))
        {
            MyToast.show(context, "请输入描述！");
            return;
        }
        
        final String  search_words = MyComFunction.getEditTextString(context, R.id.search_words);
        if (search_words.equals(""))
        {
            MyToast.show(context, "请输入关键词！");
            return;
        }
        
        if (fenlei_id.equals(""))
        {
            MyToast.show(context, "请选择分类！");
            return;
        }

        if (total_money.equals(""))
        {
            MyToast.show(context, "请输入金额！");
            return;
        }
        
        String httpurl = "https://shop.example/index.php?controller=user_api&action=idle_update";
        
        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // An empty body is ignored with no toast. Otherwise the parsed msg is
                        // shown, and only status 1 closes the screen.
                        String resString = response.toString();
                        
                        if (!resString.equals(""))
                        {
                            print.string(resString);
                            HashMap<String, Object> stateInfo = JsonToJava.
                                    switch_json_to_java_state_info(resString);
                            print.object(stateInfo);
                            
                            MyToast.show(context, stateInfo.get("msg").toString());
                            
                            if (stateInfo.get("status").toString().equals("1"))
                            {
                                // 提交成功，关闭页面
                                XianzhiUpdate.this.finish();
                            }
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network or HTTP errors show only a generic toast; nothing is cleared, so
                        // the form stays filled for another try.
                        MyToast.show(context, "error");
                    }
                })
        
        {
            // Volley calls this when it builds the body, so it reads url_list_data at send time;
            // uploads still in flight when submit is tapped are not included.
            protected Map<String, String> getParams()
            {
                String first_img="";
                // img and ad_img both get the first uploaded address, or an empty string when no
                // upload has succeeded yet.
                if(url_list_data.size()>=1)
                {
                    first_img=url_list_data.get(0).get("img").toString();
                }
                print.string(first_img);
                
                // 图片地址以逗号拼接
                String img_list_string = "";
                
                // Joins every address with a trailing comma, then trims the last one. For
                // addresses a and b the loop gives "a,b," and the trim leaves "a,b"; with no
                // uploads the length guard leaves the empty string as it is.
                for (int i = 0; i <= (url_list_data.size() - 1); i++)
                {
                    img_list_string = img_list_string + url_list_data.get(i).get("img").toString() + ",";
                }
                print.string(img_list_string);
                
                if(img_list_string.length() > 0)
                img_list_string=img_list_string.substring(0, img_list_string.length()-1);
                print.string(img_list_string);
                
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("id", id);
                params.put("name", c_name);
                
                // The category id goes into an array-style field. Store count, market price and
                // weight are fixed constants, while sell and cost prices come from the price
                // picker.
                params.put("_goods_category[]", fenlei_id);

                params.put("sort", "99");
                params.put("unit", "个");
                params.put("is_delivery_fee", yunfei_money);
                
                params.put("_store_nums[0]", "100");
                params.put("_market_price[0]", "0.00");
                params.put("_sell_price[0]", shou_money);
                params.put("_cost_price[0]", zu_money);
                params.put("_weight[0]", "0.00");
                
                params.put("is_del", "3");
                params.put("model_id", "0");
                params.put("search_words", search_words);
                params.put("content", c_info);
                
                params.put("img", first_img);
                params.put("ad_img", first_img);
                params.put("is_idle", "1"); // 这个 固定1
                params.put("_imgList", img_list_string);
                
                return params;
            }
            
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the same saved login cookie that the uploads used.
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
        
    }

    /**
     * Handles all three kinds of result in one pass. The image selector's result starts uploads,
     * and the price and category results are told apart only by resultCode. The final block runs
     * after any of these and resyncs the photo grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        print.string(""+requestCode);
        print.string(""+resultCode);
        
        
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            // Drops earlier uploaded addresses, so a new selection replaces the whole image set
            // instead of adding to it.
            url_list_data.clear();

            String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
            if(user_local_cookie.equals(""))
            {
                return;
            }

            String net_url="https://shop.example/site/goods_img_upload";
            
            // Uploads each entry currently held in path; path itself is replaced with the
            // selector's select_result list further down in this method.
            for(int i=0;i<=path.size()-1;i++)
            {
                print.string(path.get(i));
                String local_file_path=path.get(i);
                UpFile(local_file_path, net_url, user_local_cookie);
                
            }
        }
        
        
        // Matched on resultCode alone. The returned extras fill all four amount fields, but only
        // the total is shown on screen.
        if(resultCode==Xianzhi_select_jiage.result_code)
        {
            total_money=data.getStringExtra("total_money");
            yunfei_money=data.getStringExtra("yunfei_money");
            shou_money=data.getStringExtra("shou_money");
            zu_money=data.getStringExtra("zu_money");
            
            print.string("total_money="+total_money);
            MyComFunction.setTextViewString(context, R.id.total_money, total_money);
        }
        
        if(resultCode==Xianzhi_select_fenlei.result_code)
        {
            // Stores the picked category; the submit sends fenlei_id, while the name is only
            // displayed.
            fenlei_id=data.getStringExtra("fenlei_id");
            fenlei_name=data.getStringExtra("fenlei_name");
            
            print.string("fenlei_id="+fenlei_id);
            print.string("fenlei_name="+fenlei_name);
            
            MyComFunction.setTextViewString(context, R.id.fenlei_name, fenlei_name);
        }
        
        // 获得选择返回的图片列表
        Log.e("ccccccccc", "" + path.size());
        // With no selected paths, the adapter is rebuilt on the empty list and the method returns
        // before reading any extras.
        if (path.size() == 0)
        {
            adapter = new upListshowPicAdapter(this, path);
            recycler.setAdapter(adapter);
            return;
        }
        // Copies the selector's select_result into path in place, keeping the list reference the
        // adapter holds, then redraws the grid.
        if (resultCode == RESULT_OK)
        {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList)
            {
                Log.e("ImagePathList", path);
            }
            path.clear();
            path.addAll(pathList);
            adapter.notifyDataSetChanged();
        }
        
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_bar_name)).setText("信息发布");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){

        }

    }

    /**
     * Routes the four buttons. The two pickers open for a result, and the photo button opens the
     * selector unless path already holds more than max_pic entries. The submit button runs
     * validation and the POST.
     */
    class MainActivityOnClickListener implements View.OnClickListener
        {
            
            public void onClick(View view)
            {
                switch (view.getId())
                {
                
                    case R.id.select_fenlei:
                    {
                        Intent mIntent = new Intent(context,Xianzhi_select_fenlei.class);
                        mIntent.putExtra("cc1", "111");
                        mIntent.putExtra("cc2", "222");
                        startActivityForResult(mIntent, request_code_fenlei);
                    }
                        
                        break;
                
                    case R.id.up_picccccc:
                    {
                        if (path.size() > max_pic)
                        {
                            MyToast.show(context, "已超图片上限");
                            return;
                        }
                        start_up_pic();
                        
                    }
                        break;
                    case R.id.xianzhi_add:
                    {
                        volley_post_xianzhi_info();
                        
                    }
                        break;
                    case R.id.select_jiage:
                    {
                        Intent mIntent = new Intent(context,Xianzhi_select_jiage.class);
                        mIntent.putExtra("cc1", "111");
                        mIntent.putExtra("cc2", "222");
                        startActivityForResult(mIntent, request_code_jiage);
                    }
                        
                        break;
                    default:
                        break;
                }
            }
        }
    
    
}
