/*
 * Shop home screen fragment. onCreateView inflates the layout, reads the stored seller id and
 * starts two POST requests through the application's shared Volley queue. One request fetches the
 * shop's product list and fills a grid. The other fetches shop info and sets the background image
 * and the banner gallery. A three-button radio group switches the underline, shows or hides the
 * banner container, and reloads the product list with a type. Both request URLs embed
 * local_seller_id, so it must be read before any request starts. Product responses refill
 * mydatalist, the list the grid adapter holds.
 */
package com.lorralia.dianpu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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
import com.lorralia.common.MyAdGallery;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.SousuoPro;
import com.lorralia.gmyshop.activityAdapter.AllDianpuProductListAdapter;
import com.lorralia.gmyshop.activityAdapter.myGridviewHomeDianpuAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import rennevia.myConfig.MyComFunction;
import rennevia.myReload.HaoRecyclerView;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.VolleyCacheApis;
import rennevia.myTools.print;
import rennevia.my_view.MyGridViewForScrollview;

public class Fragment1 extends Fragment implements View.OnClickListener{

    public static final int loadfirst = 0;
    public static final int loadmore = 1;

    /**
     * Appended to the product-list URL as the page parameter; it starts at 1.
     */
    private int page_now = 1;
    /**
     * Static, so one reference is shared by every instance of this fragment class.
     */
    static Dialog mDialog;

    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    private ImageView no_net = null;
    private ImageView no_data = null;
    /**
     * Records which tab (1, 2 or 3) was last selected; the radio listener sets it.
     */
    private int rg1checkNumber = 1;
    private AllDianpuProductListAdapter mAdapter;

    /**
     * Empty until onCreateView reads it from local storage; every request URL in this class is
     * built from it.
     */
    String local_seller_id="";
    private Context context;

    private View mmView;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    LinearLayout dp_top_top;
    RelativeLayout my_flash_height;

    private RadioGroup radioGroup;
    private View rb1UnderLine;
    private View rb2UnderLine;
    private View rb3UnderLine;
    private SwipeRefreshLayout swiperefresh;
    private HaoRecyclerView mListView;

    //prepare gridview
    ArrayList<HashMap<String,Object>> mydatalist=new ArrayList<HashMap<String,Object>>();
    /**
     * Bound to mydatalist; responses clear and refill that same list object and then notify this
     * adapter.
     */
    myGridviewHomeDianpuAdapter gridViewAdapter;

    //prepare flash image
    private MyAdGallery gallery;
    LinearLayout ovalLayout;
    /**
     * Passed to gallery.start together with the banner URLs in mris.
     */
    private int[] imageId=new int[]{R.mipmap.ic_launcher,R.mipmap.ic_launcher};
    /**
     * Banner image URLs, rebuilt from the comma-separated banner field on each shop info response.
     */
    private String [] mris={};
    private String [] mris_urls={};
    private String [] mris_gonggao_title={};
    private String [] mris_gonggao_time={};

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against a
        // container here.
        mmView=View.inflate(getActivity(),R.layout.fragment1,null);
        context=getActivity();
        // Must happen before the two requests below, since both put this id in their URLs.
        local_seller_id= QQLocalSave.get(context,"local_seller_id");
        print.string("local_seller_id="+local_seller_id);


        //prepare image Loader
        queue = GMYMobileApplication.getRequestQueue(context);
        // Loads network images through the same application request queue, with VolleyCacheApis as
        // the image cache.
        imageLoader = new ImageLoader(queue,new VolleyCacheApis());

        my_flash_height=(RelativeLayout) mmView.findViewById(R.id.my_flash_height);
        dp_top_top=(LinearLayout) mmView.findViewById(R.id.dp_top_top);

        //deal rb group
        radioGroup = (RadioGroup) mmView.findViewById(R.id.rg);
        rb1UnderLine = mmView.findViewById(R.id.rb1_Underline);
        rb2UnderLine = mmView.findViewById(R.id.rb2_Underline);
        rb3UnderLine = mmView.findViewById(R.id.rb3_Underline);


        // For each tab, this records the tab number, hides all underlines and then shows its own.
        // It shows the banner container only on the first tab and requests the product list for
        // that tab's type.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb1:
                        rg1checkNumber=1;
                        set_all_hide();
                        rb1UnderLine.setVisibility(View.VISIBLE);
                        my_flash_height.setVisibility(View.VISIBLE);
                        volley_get_data("index");
                        break;
                    case R.id.rb2:
                        rg1checkNumber=2;
                        set_all_hide();
                        rb2UnderLine.setVisibility(View.VISIBLE);
                        my_flash_height.setVisibility(View.GONE);
                        volley_get_data("xinpin");
                        break;
                    case R.id.rb3:
                        rg1checkNumber=3;
                        set_all_hide();
                        rb3UnderLine.setVisibility(View.VISIBLE);
                        my_flash_height.setVisibility(View.GONE);
                        volley_get_data("tuijian");
                        break;
                }
            }

        });


        //start_data

        volley_get_data("index");


        //display gridview
        MyGridViewForScrollview mmgridView=(MyGridViewForScrollview) mmView.findViewById(R.id.m_dp_pro);
        // The product request starts before this adapter is created. This works because Volley
        // delivers responses on the main thread after onCreateView returns, so gridViewAdapter is
        // set by the time onResponse uses it.
        gridViewAdapter= new myGridviewHomeDianpuAdapter(mydatalist,context);
        mmgridView.setAdapter(gridViewAdapter);


        //open product search for this shop
        mmView.findViewById(R.id.dp_go_sousuo).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Opens product search for this shop; the flag is passed as the string "true", not
                // as a boolean extra.
                Intent intent = new Intent(context, SousuoPro.class);
                intent.putExtra("seller_id",local_seller_id);
                intent.putExtra("sousuo_for_dp","true");
                context.startActivity(intent);

            }
        });


        // Runs alongside the product request, and either response may arrive first; they update
        // different views.
        volley_get_dianpu_info();

        init();
        return mmView;
    }

    @Override
    public void onResume() {
        super.onResume();
        print.string("111111111111111111");

    }

    /**
     * INVISIBLE keeps each underline's space in the layout, so the tab row does not shift when the
     * selection changes.
     */
    void set_all_hide()
    {
        rb1UnderLine.setVisibility(View.INVISIBLE);
        rb2UnderLine.setVisibility(View.INVISIBLE);
        rb3UnderLine.setVisibility(View.INVISIBLE);
    }



    private void init()
    {

    }

    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Does nothing when content is null or empty. The subject is attached only if it is non-empty.
     * With a non-empty title a chooser is shown; otherwise the intent starts directly.
     */
    private void shareText(String dlgTitle, String subject, String content) {
        if (content == null || "".equals(content)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null && !"".equals(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (dlgTitle != null && !"".equals(dlgTitle)) {
            startActivity(Intent.createChooser(intent, dlgTitle));
        } else {
            startActivity(intent);
        }
    }

    /**
     * Casts context to Activity, so it is only valid after onCreateView has set context. The alpha
     * is applied to the whole window together with the dim-behind flag.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        print.string("onDestroy ....");
        // Drops the product maps this fragment holds; System.gc below is only a request to the
        // runtime.
        mydatalist.clear();
        print.string("System.gc().............");
        System.gc();
    }




    /**
     * ll_type is index, xinpin or tuijian. Only tuijian adds commendFlag=1; for example, seller 12
     * on page 1 gives ...?id=12&commendFlag=1&page=1. Any other value keeps the default URL.
     */
    private void volley_get_data(String ll_type) {

        //ll_type=index/xinpin/tuijian

        String httpurl="https://api.example/index_api/seller_goods_list?id="+local_seller_id+"&page="+page_now;
        if(ll_type.equals("index") || ll_type.equals("xinpin"))
        {
            httpurl="https://api.example/index_api/seller_goods_list?id="+local_seller_id+"&page="+page_now;
        }
        else if(ll_type.equals("tuijian"))
        {
            httpurl="https://api.example/index_api/seller_goods_list?id="+local_seller_id+"&commendFlag=1&page="+page_now;
        }

        print.string(httpurl);

        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body returns early and leaves the grid showing its previous contents.
                String resString=response.toString();
                if(resString.equals(""))
                {
                    return;
                }

                // Parses the response into one map per product for the grid adapter.
                ArrayList<HashMap<String,Object>> getmyData=JsonToJava.switch_json_to_java_forDianPuHomeProduct(resString);
                print.object(getmyData);

                // Clear and addAll keep the same list instance the adapter was given; assigning a
                // new list would leave the adapter on the old one.
                mydatalist.clear();
                mydatalist.addAll(getmyData);
                gridViewAdapter.notifyDataSetChanged();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures only show a toast; the grid keeps its current data.
                MyToast.show(context, "error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form body sent with the POST; the same two fixed pairs go with every request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("pare1", "value1");
                params.put("pare2", "value2");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    ////////////////////////////////
    ///////////////////////Volley
    private void volley_get_dianpu_info() {

        // Shop info request; its response may set the background image and build the banner
        // gallery.
        String httpurl="https://api.example/index_api/getSellerInfoById?id="+local_seller_id;

        print.string(httpurl);

        RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resString=response.toString();
                if(resString.equals(""))
                {
                    return;
                }

                // Only keys present in the parsed map are acted on below, so a missing key leaves
                // that view unchanged.
                HashMap<String,Object> getmyData=JsonToJava.switch_get_dianpu_info(resString);
                print.object(getmyData);

                ///backgroundImg
                if(getmyData.containsKey("backgroundImg"))
                {
                    String backgroundImg_string=getmyData.get("backgroundImg").toString();
                    print.string("backgroundImg_string="+backgroundImg_string);

                    //deal image last
                    NetworkImageView dianpu_bgbg = (NetworkImageView) mmView.findViewById(R.id.dp_bgbg);
                    String imgUrl=backgroundImg_string;
                    // An empty URL leaves the view untouched; bgbg is shown while loading and if
                    // loading fails.
                    if(imgUrl != null && !imgUrl.equals("") ) {
                        dianpu_bgbg.setDefaultImageResId(R.mipmap.bgbg);
                        dianpu_bgbg.setErrorImageResId(R.mipmap.bgbg);
                        dianpu_bgbg.setImageUrl(imgUrl, imageLoader);
                    }
                }


                //deal banner image
                //===================
                //handle flash

                if(getmyData.containsKey("banner"))
                {
                    // Same container the tabs toggle. It is made visible whenever the banner key
                    // is present, even if another tab is selected when the response arrives.
                    RelativeLayout flashLayout=(RelativeLayout) mmView.findViewById(R.id.my_flash_height);
                    flashLayout.setVisibility(View.VISIBLE);

                    String banner_string=getmyData.get("banner").toString();
                    print.string("banner_string="+banner_string);
                    // For example, "a.jpg,b.jpg" gives two entries. mris is reset to empty first,
                    // so repeated responses replace the banner list instead of adding to it.
                    String [] banner_array=banner_string.split(",");

                    mris=new String[0];
                    for(int cc=0;cc<=banner_array.length-1;cc++)
                    {
                        String my_value=banner_array[cc];
                        mris= MyComFunction.string_add_field(mris,my_value);
                        print.string("my_value="+my_value);
                    }

                    print.object(mris);

                    FinalBitmap.create(context);
                    gallery=(MyAdGallery) mmView.findViewById(R.id.adgallery);
                    ovalLayout=(LinearLayout) mmView.findViewById(R.id.ovalLayout);
                    // Starts the gallery with the banner URLs, the fallback image ids, a ring of
                    // dots in ovalLayout, and the focused and normal dot drawables.
                    gallery.start(context, mris, imageId, 5000,
                            ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);

                    gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

                        @Override
                        public void onItemClick(int curIndex) {


                        }
                    });

                    // Returning false lets the gallery still receive every touch event, so its own
                    // swipe and click handling keeps working.
                    gallery.setOnTouchListener(
                            new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:



                                            break;
                                        case MotionEvent.ACTION_UP:


                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            }
                    );




                    //setting height
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int width_screen = dm.widthPixels;
                    // The banner height is 40% of the screen width; for example, a width of 1080
                    // gives 432.0.
                    double height_screen = width_screen * 0.4;

                    // Rounds to a whole number through a string; 1083 * 0.4 = 433.2 becomes "433"
                    // and then 433.
                    DecimalFormat fnum = new DecimalFormat("0");
                    String dd = fnum.format(height_screen);
                    int height_screen_My = Integer.parseInt(dd);

                    RelativeLayout mrlay = (RelativeLayout) mmView.findViewById(R.id.my_flash_height);
                    // Changes the existing layout params and sets them again so the container is
                    // laid out at the new size.
                    ViewGroup.LayoutParams params = mrlay.getLayoutParams();
                    params.width = width_screen;
                    params.height = height_screen_My;
                    mrlay.setLayoutParams(params);

                }




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shop info failures only show a toast; the background and banner keep their
                // defaults.
                MyToast.show(context, "error");
            }
        }) {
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


}
