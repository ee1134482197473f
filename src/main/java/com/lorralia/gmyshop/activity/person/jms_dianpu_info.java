/*
 * Lets a seller view and edit a shop record: on creation it fetches the record by seller id, fills
 * the name and phone fields, and shows the logo, background and up to three banner images. Each
 * select button records which image slot it is for, then opens an image picker. Each picked file
 * is uploaded with the saved cookie, and the returned path updates the matching in-memory slot and
 * its image view. The submit button sends the name, phone and an addons JSON string built from
 * those slots. The slot fields are the state that the load, upload and submit paths share, so
 * images picked after loading replace the loaded values before submit.
 */
package com.lorralia.gmyshop.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorralia.gmyshop.global.GMYMobileApplication;
import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.select9pic.GlideLoader;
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
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;

public class jms_dianpu_info extends GMYStatusBarActivity implements View.OnClickListener{

    /**
     * Taken from the launching intent's "seller_id" extra; it becomes the query id for the load
     * and the "id" form field on submit.
     */
    String seller_id="";

    private Context context;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Static and replaced by UpFile on every upload, so uploadMethod must run only after UpFile
     * has just assigned it.
     */
    private static HttpUtils httpUtils;
    /**
     * Set by each select button before the picker opens. Each upload keeps the value it had when
     * the upload started, and that decides which image slot receives the uploaded path.
     */
    private String up_type="";

    /**
     * Given to the picker as its path list and cleared before each pick; onActivityResult uploads
     * every entry it holds.
     */
    private ArrayList<String> local_path =new ArrayList<>();
    /**
     * Caps the picker at one image per pick, so each select button normally yields one upload for
     * its slot.
     */
    private int        max_pic = 1;
    /**
     * Cleared when a new picker result arrives; each successful upload in that batch adds its
     * parsed map.
     */
    ArrayList<HashMap<String,Object>> url_list_data =new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jms_dianpu_info);

        context=this;
        seller_id=getIntent().getStringExtra("seller_id");
        print.string("seller_id="+seller_id);

        queue = GMYMobileApplication.getRequestQueue(context);
        // Image loads for every slot go through this loader, which uses the shared request queue
        // and a VolleyCacheApis cache.
        imageLoader = new ImageLoader(queue, new VolleyCacheApis());


        TextView title_name=(TextView)findViewById(R.id.title_bar_name);
        title_name.setText("商铺信息");

        // The load is asynchronous, so the fields may stay empty until the response arrives, and
        // the listeners below are already active before then.
        volley_get_dianpu_info();

        findViewById(R.id.ok_update22).setOnClickListener(this);
        findViewById(R.id.select_logo).setOnClickListener(this);
        findViewById(R.id.select_bg).setOnClickListener(this);
        findViewById(R.id.select_ban0).setOnClickListener(this);
        findViewById(R.id.select_ban1).setOnClickListener(this);
        findViewById(R.id.select_ban2).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.select_logo:
                up_type="logo";
                start_up_pic();
                break;

            case R.id.select_bg:
                up_type="bg";
                start_up_pic();
                break;
            case R.id.select_ban0:
                up_type="ban0";
                start_up_pic();
                break;
            case R.id.select_ban1:
                up_type="ban1";
                start_up_pic();
                break;
            case R.id.select_ban2:
                up_type="ban2";
                start_up_pic();
                break;
            case R.id.ok_update22:
                volley_update_info();
                break;

        }
    }
    private void start_up_pic()
    {
        // Clearing first stops paths from an earlier pick from being uploaded again with the new
        // up_type.
        local_path.clear();

        ImageConfig imageConfig
                = new ImageConfig.Builder((Activity) context, new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(max_pic)
                .pathList(local_path)
                .filePath("/app_gmy_shop_ymz/up_pic_paizhao")
                .showCamera()
                .build();
        ImageSelector.open(imageConfig);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        print.string(""+requestCode);
        print.string(""+resultCode);
        // Uploads start only for the picker's request code with RESULT_OK; other results only reach the
        // logging below.
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode ==RESULT_OK)
        {
            // The batch is reset before the cookie check, so a missing cookie still leaves
            // url_list_data empty.
            url_list_data.clear();
            String user_local_cookie=QQLocalSave.get(context,"user_local_cookie");
            // Without a stored login cookie, nothing is uploaded and the picked files are ignored.
            if(user_local_cookie.equals(""))
            {
                return;
            }
            String net_url="https://shop.example/site/goods_img_upload";
            // Runs from 0 to size-1 and starts one independent upload per path, so with several
            // paths the responses can finish in any order.
            for(int i=0;i<=local_path.size()-1;i++) {
                print.string(local_path.get(i));
                String local_file_path = local_path.get(i);
                //开始上传
                UpFile(local_file_path, net_url, user_local_cookie);
            }
        }



        // Only logs the picker's "select_result" list, and only when some paths were picked and
        // the result was OK; the UI is not changed here.
        if (local_path.size()!=0) {
            if(resultCode== Activity.RESULT_OK){
                List<String> pathList = data.getStringArrayListExtra("select_result");
                for (String path : pathList) {
                    print.string("path_string=" + path);
                }
            }
        }
    }

    public void UpFile(String local_file_path,String net_url,String user_local_cookie)
    {

        // 10*1000 sets a 10 000 ms connection timeout for this upload.
        httpUtils = new HttpUtils(10*1000);//设置连接超时时间
        RequestParams params = new RequestParams();
        // The file goes in the "img" part and the cookie in the header; "msg" is always sent as an
        // empty field.
        params.addBodyParameter("msg", "");
        //开始上传
        params.addBodyParameter("img",new File(local_file_path));
        params.addHeader("Cookie",user_local_cookie);
        uploadMethod(params,net_url);
    }
    private void uploadMethod(RequestParams params,String url) {
        // Copying the field into a final local ties this upload to the slot that was chosen when
        // it started, even if another button is pressed before the response.
        final String up_type=this.up_type;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                print.string("上传失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result_string=responseInfo.result;
                print.string("上传成功"+result_string);
                // An empty map from handle_json means the response was not JSON with an "img"
                // string; that counts as failure and no slot changes.
                HashMap<String,Object>  img_data=handle_json(result_string);
                if(!img_data.containsKey("img")) {
                    print.string("上传失败");
                    return;
                }
                url_list_data.add(img_data);


                // Logo and background fields keep the full URL with the host prefix, while banner
                // entries below keep only the relative path returned by the server.
                if(up_type.equals("logo")) {
                    logoImg_string="http://shop.example/"+ img_data.get("img").toString();
                    print.string("logoImg_string="+logoImg_string);
                    set_img_src(logoImg_string,R.id.m_logo);
                }
                if(up_type.equals("bg")) {
                    backgroundImg_string="http://shop.example/"+img_data.get("img").toString();
                    print.string("backgroundImg_string="+backgroundImg_string);
                    set_img_src(backgroundImg_string,R.id.m_bg);
                }
                if(up_type.equals("ban0"))
                {
                    print.object(banner_array);
                    // Example: with banner_array ["a.png"], a ban0 upload of "n.png" gives
                    // ["n.png"]; with an empty array, n.png is added as the only entry.
                    if(banner_array.length>=1){
                        banner_array[0] = img_data.get("img").toString();
                    }else {
                        banner_array  = MyComFunction.string_add_field(banner_array, img_data.get("img").toString());
                    }
                    print.object(banner_array);
                    set_img_src("http://shop.example/"+img_data.get("img").toString(),R.id.m_b0);
                }

                if(up_type.equals("ban1"))
                {
                    print.object(banner_array);
                    // Same rule for index 1: replaced if present, otherwise appended after
                    // empty entries for the slots before it.
                    if(banner_array.length>=2){
                        banner_array[1] = img_data.get("img").toString();
                    }else {
                        while(banner_array.length<1) banner_array = MyComFunction.string_add_field(banner_array, "");
                        banner_array  = MyComFunction.string_add_field(banner_array, img_data.get("img").toString());
                    }
                    print.object(banner_array);
                    set_img_src("http://shop.example/"+img_data.get("img").toString(),R.id.m_b1);
                }
                if(up_type.equals("ban2"))
                {
                    print.object(banner_array);
                    // Same rule for index 2: replaced if present, otherwise appended after
                    // empty entries for the slots before it.
                    if(banner_array.length>=3){
                        banner_array[2] = img_data.get("img").toString();
                    }else {
                        while(banner_array.length<2) banner_array = MyComFunction.string_add_field(banner_array, "");
                        banner_array  = MyComFunction.string_add_field(banner_array, img_data.get("img").toString());
                    }
                    print.object(banner_array);
                    set_img_src("http://shop.example/"+img_data.get("img").toString(),R.id.m_b2);
                }
            }
        });
    }
    //解析 图片 JSON  -
    public HashMap<String,Object> handle_json(String jsonstring){
        // Only the "img" key is ever stored, and only when the whole parse succeeds.
        HashMap<String,Object>  img_data=new HashMap<>();
        JSONObject myParser= null;
        try {
            //把总的字符串变成JSON
            myParser = new JSONObject(jsonstring);
            // getString throws when "img" is missing, so a reply without that key also ends with
            // an empty map.
            img_data.put("img",myParser.getString("img"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img_data;
    }


    private void volley_update_info()
    {
        // Checks run in order, name then phone; the first empty field shows its toast and stops
        // before any request is built.
        final String user_local_cookie=QQLocalSave.get(context,"user_local_cookie");
        final String true_name=MyComFunction.getEditTextString(context,R.id.true_name);
        if(true_name.isEmpty())
        {
            MyToast.show(context,"请输入商铺名称");
            return;
        }
        final String mobile=MyComFunction.getEditTextString(context,R.id.mobile);
        if(mobile.isEmpty())
        {
            MyToast.show(context,"请输入联系方式");
            return;
        }


        print.string("logoImg_string="+logoImg_string);
        print.string("backgroundImg_string="+backgroundImg_string);

        // Example: ["a.png", "b.png"] gives "a.png,b.png," in the loop, and the substring removes
        // the last comma to give "a.png,b.png"; an empty array leaves "".
        String banner_string="";
        if(banner_array.length>0) {
            for (int cc = 0; cc <= banner_array.length - 1; cc++) {
                banner_string += banner_array[cc] + ",";
            }
            banner_string =banner_string.substring(0,banner_string.length()-1);
        }


        // Removing the host prefix sends relative paths, e.g. a logo URL of host prefix plus
        // "x.png" is sent as "x.png"; an empty logo is sent as "".
        final String  addons="{\"logoImg\":\""+ logoImg_string.replace("http://shop.example/","")+"\",\"backgroundImg\":\""+backgroundImg_string.replace("http://shop.example/","")+"\",\"banner\":\""+banner_string+"\"}";
        print.string("addons="+addons);
        //开始 上传。
        String httpurl="https://shop.example/index.php?controller=ymzapi&action=edit_seller";
        RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String  resString=response.toString();
                        if(!resString.equals(""))
                        {
                            print.string(resString);
                            // The parsed map must contain "returnCode", because both checks below
                            // call toString on it.
                            HashMap<String,Object> stateInfo= JsonToJava.switch_json_to_java_state_info_returnCode(resString);
                            print.object(stateInfo);
                            // Both "FAILD" (shown as no change) and "SUCCESS" close the screen;
                            // any other code leaves it open without a message.
                            if(stateInfo.get("returnCode").toString().equals("FAILD"))
                            {
                                MyToast.show(context,"无变动");
                                finish();
                            }
                            if(stateInfo.get("returnCode").toString().equals("SUCCESS"))
                            {
                                MyToast.show(context,"编辑成功");
                                finish();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToast.show(context,"error");
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // The values were captured before the request was queued, so later edits to the
                // fields do not change this submission.
                params.put("id",seller_id);
                params.put("true_name",true_name);
                params.put("mobile",mobile);
                params.put("addons",addons);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>() ;
                // Sends the same stored cookie used for uploads so the server can identify the
                // seller session.
                headers.put("Cookie", user_local_cookie);
                return headers;
            }
        };
        requestQueue.add(stringRequest);//网络请求放置到队列里面

    }
    /**
     * Hold the full display URLs for the logo and background, set by the load or by an upload;
     * both start empty, so submit can send empty values.
     */
    private String logoImg_string="";
    private String backgroundImg_string="";
    /**
     * Relative banner paths in slot order, starting empty; its length decides which banner views
     * the load shows and whether uploads replace or append.
     */
    private String[] banner_array=new String[0];
    private void volley_get_dianpu_info()
    {
       // The seller id travels in the query string even though the request is a POST.
       String httpurl="https://shop.example/index_api/getSellerInfoById?id="+seller_id;
        print.string(httpurl);
       RequestQueue requestQueue= GMYMobileApplication.getRequestQueue(context);
       StringRequest stringRequest=new StringRequest(Request.Method.POST,
               httpurl,
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {
                       String  resString=response.toString();
                       if(!resString.equals(""))
                       {
                          HashMap<String,Object> getmyData= JsonToJava.switch_get_dianpu_info(resString);
                           print.object(getmyData);

                           MyComFunction.setEditViewString(context,R.id.true_name,getmyData.get("true_name").toString());
                           MyComFunction.setEditViewString(context,R.id.mobile,getmyData.get("mobile").toString());
                           // Loaded logo, background and banner paths are shown with the host
                           // prefix, whether they arrive relative or as full URLs.
                           if(getmyData.containsKey("logoImg"))
                           {
                               // Removing the prefix first and then adding it avoids doubling it,
                               // e.g. a full URL and its relative form both give the same display
                               // URL.
                               logoImg_string="http://shop.example/"+getmyData.get("logoImg").toString().replace("http://shop.example/","");
                               print.string("logoImg_string="+logoImg_string);
                               set_img_src(logoImg_string,R.id.m_logo);
                           }
                           if(getmyData.containsKey("backgroundImg"))
                           {
                               backgroundImg_string="http://shop.example/"+getmyData.get("backgroundImg").toString().replace("http://shop.example/","");
                               print.string("backgroundImg_string="+backgroundImg_string);
                               set_img_src(backgroundImg_string,R.id.m_bg);
                           }
                           if(getmyData.containsKey("banner"))
                           {

                               String banner_string=getmyData.get("banner").toString();
                               print.string("banner_string="+banner_string);
                               // Example: "a.png,b.png" splits into ["a.png", "b.png"], and slots
                               // m_b0 and m_b1 are shown; a list of more than three entries
                               // matches none of the branches below, so no banner view is set.
                               banner_array=banner_string.replace("http://shop.example/","").split(",");
                               print.object(banner_array);
                               if(banner_array.length==1)
                               {
                                   set_img_src("http://shop.example/"+banner_array[0],R.id.m_b0);
                               }
                               if(banner_array.length==2)
                               {
                                   set_img_src("http://shop.example/"+banner_array[0],R.id.m_b0);
                                   set_img_src("http://shop.example/"+banner_array[1],R.id.m_b1);
                               }
                               if(banner_array.length==3)
                               {
                                   set_img_src("http://shop.example/"+banner_array[0],R.id.m_b0);
                                   set_img_src("http://shop.example/"+banner_array[1],R.id.m_b1);
                                   set_img_src("http://shop.example/"+banner_array[2],R.id.m_b2);
                               }

                           }
                       }
                   }
               },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       MyToast.show(context,"error");
                   }
               })
       {
           @Override
           protected Map<String, String> getParams() {
               Map<String,String> params=new HashMap<>();
               // Fixed form fields sent with the load request; the seller id is not among them.
               params.put("pare1","value1");
               params.put("pare2","value2");
               return params;
           }
       };
       requestQueue.add(stringRequest);//网络请求放置到队列里面

   }
    void set_img_src(String img_url,int R_ID)
    {
        // R_ID must name a NetworkImageView in this layout; the view is made visible before its
        // image starts loading through the shared loader.
        NetworkImageView picture=(NetworkImageView)findViewById(R_ID);
        picture.setVisibility(View.VISIBLE);
        picture.setImageUrl(img_url, imageLoader);
    }
}
