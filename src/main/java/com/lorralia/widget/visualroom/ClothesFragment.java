/*
 * Runs a virtual fitting room: the user picks one of four model types, loads a clothing list from
 * Api, and taps items to put them on the VisutalRoom view or take them off, while a try-on list
 * and a running total stay in step. The field current_sex drives most choices: the category ids
 * requested, the model shown, the clothes scaling and which buttons are visible. The map clothers
 * and the list buyClotherInfos must always hold the same worn items. On resume, a category id left
 * in QQLocalSave switches the model and loads that category, then the item matching cc_product_id
 * is worn automatically, and that id is cleared 1.5 s later. Backgrounds can come from four preset
 * scenes, the camera or the gallery, and a scored snapshot can be saved as a PNG.
 */
package com.lorralia.widget.visualroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSONObject;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.ProductAddShopCart;
import com.lorralia.gmyshop.adapter.clothes.GMYClothesClassifyAdapter;
import com.lorralia.gmyshop.adapter.clothes.GMYClothesManBuyListAdapter;
import com.lorralia.gmyshop.adapter.clothes.GMYClothesManClassifyAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rennevia.myConfig.CommonPart;
import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class ClothesFragment extends Fragment {

    /**
     * Codes for the four model kinds (man, woman, boy, girl). They serve both as values of
     * current_sex and, in switchSex, as the category id of each model's default clothing list, so
     * boy loads "48" and girl loads "47".
     */
    public static final int mm_nan = 5;
    public static final int mm_nv = 12;
    public static final int mm_x_nan = 48;
    public static final int mm_x_nv = 47;

    /**
     * String forms of the man and woman codes, passed straight to requestData as category ids "5"
     * and "12".
     */
    public static final String MAN =  mm_nan + "";
    public static final String WOMAN = mm_nv + "";

    private GMYClothesManClassifyAdapter adapterMenClass;
    private GMYClothesManBuyListAdapter adapterMenBuy;

    public ListView buysListView;
    public ListView clothersListView;
    private GridView classifyGridView;

    /**
     * Backs clothersListView. requestData replaces it and builds a new adapter over it, while a
     * category click refills it in place so the existing adapter sees the new rows.
     */
    private List<GMYManBean.DataBean> clotherInfos;
    /**
     * Items currently worn, shown by buysListView through adapterMenBuy; every add or remove here
     * is paired with the same change to clothers.
     */
    private List<GMYManBean.DataBean> buyClotherInfos = new ArrayList<>();

    private RelativeLayout bgbg_ceng, mote_ceng, changjing_ceng;
    private TextView tools_set, mote_xuanze, toos_lan, cancle, adjustment, big, save_picc, quxiao_picc, score_real;
    private ImageView image;
    private LinearLayout immmm_sa_pic;

    public ImageView left;
    public ImageView right;

    public TextView selectModelSex;
    public TextView countPrice;
    public RelativeLayout visualBg;
    public VisutalRoom visutalRoom;

    private OptionPicker picker;
    private OptionPicker manModelSelect;
    /**
     * Starts as the man model, matching the MAN list that onCreateView loads.
     */
    private int current_sex = mm_nan;

    /**
     * Aliases with the same values as mm_nan and mm_nv; comparisons against either name behave the
     * same.
     */
    private int sex_man = mm_nan;
    private int sex_woman = mm_nv;

    private LinearLayout bottom_tools_ceng;
    private ImageView m_nan, m_nv, m_xnan, m_xnv, m_bg1, m_bg2, m_bg3, cj1, cj2, cj3, cj4, ccc_ccmi11, ccc_ccmi22;
    public TextView score;
    /**
     * Base horizontal scales for the body-shape choices; the scale methods below add 0.05 for the
     * adult models.
     */
    private float scale_model = 0.95f;
    private float scale_model_big = 1.25f;
    private float scale_model_small = 0.75f;
    /**
     * Last horizontal and vertical scales chosen; handle_cloth_size copies them into every garment
     * it sizes, so a new garment matches the model's current shape.
     */
    private float current_scale = 1.0f;
    private float current_scale_y = 1.0f;

    private AutoRelativeLayout cut_picture, shouye_class_page_rela;
    private AutoLinearLayout shouye_classify_linear;

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int CROP_PICTURE_XIANGCE = 21;
    private static final int CROP_PICTURE_PAISHE = 22;
    private Context context;
    /**
     * Worn garment views keyed by item id; removal looks the view up here, so an id must map to
     * the same Clothes instance that was added to the room.
     */
    public Map<String, Clothes> clothers = new HashMap<>();
    private String local_path = CommonPart.app_local_path;// 文件

    /**
     * Fixed camera output name: each shot overwrites the previous one, and onActivityResult reads
     * this same file back.
     */
    private String paishe_fileName = "shiyi_paishe_pic_for_gmy_shiyi_jian_20180817_gmy.jpg";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.visual_room, null);
        // Both adapters are built before initView because initView registers listeners on them;
        // classifies is still null here and is filled in later by requestClassify.
        adapterMenBuy = new GMYClothesManBuyListAdapter(buyClotherInfos, getContext());
        classifyAdapter = new GMYClothesClassifyAdapter(classifies, getActivity());

        initView(rootView);
        buysListView.setAdapter(adapterMenBuy);
        classifyGridView.setAdapter(classifyAdapter);

        // Set after initView; the click handlers bound there only read context when tapped, by
        // which time it is assigned.
        context = getContext();
        //文件
        File f = new File(CommonPart.app_local_path);
        // Creates the local folder that holds the camera output file before any shot can be taken.
        if (!f.exists()) {
            f.mkdirs();
        }

        MyComFunction.shenqing_paizhao((Activity) context);


        // When the flag is "ok" it is reset and the default man list is not loaded here; otherwise
        // the MAN category ("5") is requested.
        if ((QQLocalSave.get(context, "from_product_detail")).equals("ok")) {
            //来自普通商品详情
            QQLocalSave.save(context, "from_product_detail", "");
        } else {
            requestData(MAN);
        }


        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        String cc_product_id = QQLocalSave.get(context, "cc_product_id");

        //获取商品一级分类id
        String cc_cat_id = QQLocalSave.get(context, "cc_cat_id");
        // An empty value means no category was handed over, so the current model and list stay as
        // they are.
        if (cc_cat_id.isEmpty()) {
            //本地无值
            return;
        } else {
            //本地有值
            cat_id_for_clickOne = cc_cat_id;
            // Each stored id list is searched for "@id@", so ids must be wrapped in @ signs; with
            // "@43@" stored, id "4" does not match because "@4@" is not a substring. The checks
            // run man, woman, boy, girl, so when an id matches more than one, the last match wins,
            // and when none match, current_sex is left unchanged.
            String shiyi_ids_nan = QQLocalSave.get(context, "shiyi_ids_nan");
            print.string(shiyi_ids_nan);


            if (cc_cat_id.equals("2") || shiyi_ids_nan.contains("@" + cc_cat_id + "@")) {
                current_sex = sex_man;
            }

            String shiyi_ids_nv = QQLocalSave.get(context, "shiyi_ids_nv");
            print.string(shiyi_ids_nv);
            if (cc_cat_id.equals("3") || shiyi_ids_nv.contains("@" + cc_cat_id + "@")) {
                current_sex = sex_woman;
            }

            String shiyi_ids_x_nan = QQLocalSave.get(context, "shiyi_ids_x_nan");
            print.string(shiyi_ids_x_nan);
            if (cc_cat_id.equals("43") || shiyi_ids_x_nan.contains("@" + cc_cat_id + "@")) {
                current_sex = mm_x_nan;
            }

            String shiyi_ids_x_nv = QQLocalSave.get(context, "shiyi_ids_x_nv");
            print.string(shiyi_ids_x_nv);
            if (cc_cat_id.equals("46") || shiyi_ids_x_nv.contains("@" + cc_cat_id + "@")) {
                current_sex = mm_x_nv;
            }


            // Uses switchSexWithoutList rather than switchSex because the list request just below passes
            // cc_cat_id. switchSex would instead request the list for the sex's own id.
            switchSexWithoutList();

            // The success callback of this request is what wears the item named by cc_product_id,
            // which is why that id is only cleared later and not here.
            requestData( cc_cat_id);


            // Cleared so the next resume does not repeat the switch; cat_id_for_clickOne keeps the
            // id for sizing the auto-worn item in addClothes.
            QQLocalSave.save(context, "cc_cat_id", "");//用完即时清除
            print.string("--------------------------- 清除本地 cc_cat_id=" + cc_cat_id);
            //延迟清除本地 cc_product_id
            clearProductIdLater();
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the fragment
     * and handleMessage runs there. Message 123456 is the only case handled: it empties the stored
     * cc_product_id.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 123456:

                    String cc_product_id = QQLocalSave.get(context, "cc_product_id");
                    QQLocalSave.save(context, "cc_product_id", "");
                    print.string("--------33---------延迟清除本地 cc_product_id=" + cc_product_id);

                    break;

            }
        }
    };

    /**
     * A background thread sleeps 1500 ms and then posts message 123456, so cc_product_id stays
     * readable for that long. If the list response from onResume arrives after the delay, no item
     * is worn automatically. An interrupted sleep still posts the message, only earlier.
     */
    private void clearProductIdLater() {
        //1.5秒后发送消息通知主线程
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                Message msg = handler.obtainMessage();
                msg.what = 123456;
                handler.sendMessage(msg);


            }
        }).start();
    }


    /**
     * Empties the current list first so stale rows are not shown while the request runs. On
     * success the parsed list is passed through visutalRoom.getGoOffClothers, a new adapter is
     * set, and every row whose id equals the stored cc_product_id is worn through addClothes. Only
     * a success callback is supplied here.
     */
    private void requestData(String category_id) {
        // The adapter is null until the first successful load, hence the guards.
        if (adapterMenClass != null) {
            adapterMenClass.clear();
        }
        if (adapterMenClass != null) {
            adapterMenClass.notifyDataSetChanged();
        }


        print.string("category_id=" + category_id);

        Api.requestClothers(category_id, new Api.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                clotherInfos = JSONObject.parseObject(result, GMYManBean.class).getData();
                clotherInfos = visutalRoom.getGoOffClothers(clotherInfos);

                adapterMenClass = new GMYClothesManClassifyAdapter(clotherInfos, getActivity());
                clothersListView.setAdapter(adapterMenClass);


                print.object(clotherInfos);


                //商品信息准备好之后 如果有商品id 则直接穿到模特身上
                for (int i = 0; i <= clotherInfos.size() - 1; i++) {
                    GMYManBean.DataBean mmData = clotherInfos.get(i);
                    // Read on each pass; clearProductIdLater may empty it while the loop runs,
                    // after which nothing more matches.
                    String cc_product_id = QQLocalSave.get(context, "cc_product_id");

                    if (mmData.getId().equals(cc_product_id)) {
                        print.string("-------22----------cc_product_id=" + cc_product_id);
                        // addClothes sizes the garment by cat_id_for_clickOne, the category handed
                        // over in onResume, rather than by the row's own cid.
                        addClothes(mmData);
                    }

                }
            }


        });
    }


    private GMYClothesClassifyAdapter classifyAdapter;
    private List<ClotherTypeBean.DataBean> classifies;

    /**
     * The top-level category id is derived from current_sex: 5 maps to "2", 12 to "3", 48 to "43"
     * and 47 to "46", and any other value keeps the default "2". The old categories are cleared
     * before the request, and the grid is refilled when the response arrives.
     */
    public void requestClassify(String sex) {

        classifyAdapter.clear();

        print.string("current_sex=" + current_sex);

        String top_nav = "2";
        if (current_sex == mm_nan) {
            top_nav = "2";
        } else if (current_sex == mm_nv) {
            top_nav = "3";
        } else if (current_sex == mm_x_nan) {
            top_nav = "43";
        }else if (current_sex == mm_x_nv) {
            top_nav = "46";
        }

        Api.requestClotherType(top_nav, new Api.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                classifies = JSONObject.parseObject(result, ClotherTypeBean.class).getData();

                classifyAdapter.setData(classifies);
                classifyAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Returns silently when content is null or empty. The subject extra is added only when it is
     * non-empty, and a non-empty dlgTitle wraps the intent in a system chooser; otherwise the
     * intent is started directly.
     */
    private void shareText(String dlgTitle, String subject, String content) {
        if (content == null || "".equals(content))
            return;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        if (subject != null && !"".equals(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (dlgTitle == null || "".equals(dlgTitle)) {
            startActivity(shareIntent);
        } else {
            startActivity(Intent.createChooser(shareIntent, dlgTitle));
        }

    }

    private void initView(View rootView) {
        // Builds both OptionPickers first; several handlers below show them when tapped.
        initPicker();

        bottom_tools_ceng = (LinearLayout) rootView.findViewById(R.id.bottom_tools_ceng);
        mote_ceng = (RelativeLayout) rootView.findViewById(R.id.mote_ceng);
        bgbg_ceng = (RelativeLayout) rootView.findViewById(R.id.bgbg_ceng);
        changjing_ceng = (RelativeLayout) rootView.findViewById(R.id.changjing_ceng);
        tools_set = (TextView) rootView.findViewById(R.id.tools_set);
        mote_xuanze = (TextView) rootView.findViewById(R.id.mote_xuanze);
        toos_lan = (TextView) rootView.findViewById(R.id.toos_lan);
        m_nan = (ImageView) rootView.findViewById(R.id.m_nan);
        m_nv = (ImageView) rootView.findViewById(R.id.m_nv);
        m_xnan = (ImageView) rootView.findViewById(R.id.m_xnan);
        m_xnv = (ImageView) rootView.findViewById(R.id.m_xnv);
        m_bg1 = (ImageView) rootView.findViewById(R.id.m_bg1);
        m_bg2 = (ImageView) rootView.findViewById(R.id.m_bg2);
        m_bg3 = (ImageView) rootView.findViewById(R.id.m_bg3);
        cj1 = (ImageView) rootView.findViewById(R.id.cj1);
        cj2 = (ImageView) rootView.findViewById(R.id.cj2);
        cj3 = (ImageView) rootView.findViewById(R.id.cj3);
        cj4 = (ImageView) rootView.findViewById(R.id.cj4);
        ccc_ccmi11 = (ImageView) rootView.findViewById(R.id.ccc_ccmi11);
        ccc_ccmi22 = (ImageView) rootView.findViewById(R.id.ccc_ccmi22);


        // bottom_string records whether the bottom tool bar is open ("1") or closed ("0"); the
        // model buttons set it back to "0" when they hide the bar, so the next tap here opens it
        // again.
        tools_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottom_string.equals("0")) {
                    bottom_string = "1";
                    bottom_tools_ceng.setVisibility(View.VISIBLE);
                } else {
                    bottom_string = "0";
                    bottom_tools_ceng.setVisibility(View.GONE);
                }
            }
        });



        mote_xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mote_ceng.setVisibility(View.VISIBLE);

                // Updates m_bg1 visibility for the current model kind before the overlay is used.
                handle_tixing_select();

            }
        });

        toos_lan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgbg_ceng.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the overlay background closes it; changjing_ceng and mote_ceng follow the same
        // pattern below.
        bgbg_ceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgbg_ceng.setVisibility(View.GONE);
            }
        });

        // Opens the body-shape picker; handle_tixing_select hides this button for the two child
        // models.
        m_bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manModelSelect.show();
                bgbg_ceng.setVisibility(View.GONE);

            }
        });
        m_bg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changjing_ceng.setVisibility(View.VISIBLE);

                bgbg_ceng.setVisibility(View.GONE);

            }
        });
        // Shares a plain-text sign-up link whose recom_id is the fixed seller_id "0".
        m_bg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String seller_id = "0";

                shareText("示例APP", "主题", "http://shop.example/simple/reg?recom_id=" + seller_id + "&recom_type=1");
                bgbg_ceng.setVisibility(View.GONE);

            }
        });


        changjing_ceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changjing_ceng.setVisibility(View.GONE);

            }
        });
        cj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each preset scene replaces the room background and closes the scene overlay.
                visutalRoom.setBackgroundDrawable(getResources()
                        .getDrawable(R.mipmap.cj1));

                changjing_ceng.setVisibility(View.GONE);

            }
        });
        cj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                visutalRoom.setBackgroundDrawable(getResources()
                        .getDrawable(R.mipmap.cj2));

                changjing_ceng.setVisibility(View.GONE);
            }
        });
        cj3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                visutalRoom.setBackgroundDrawable(getResources()
                        .getDrawable(R.mipmap.cj3));

                changjing_ceng.setVisibility(View.GONE);

            }
        });
        cj4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                visutalRoom.setBackgroundDrawable(getResources()
                        .getDrawable(R.mipmap.cj4));

                changjing_ceng.setVisibility(View.GONE);

            }
        });



        ccc_ccmi11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                print.string("选择拍摄");


                // The camera is launched only when the device reports the camera feature;
                // otherwise the tap just logs.
                if (!checkCameraHardware(context)) {
                    print.string("没有摄像头");

                } else {

                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    print.string("拍摄的文件（本文件固定，本次拍摄覆盖上一次拍摄的）：" + local_path + paishe_fileName);
                    // The file Uri is passed as EXTRA_OUTPUT so the camera writes the full image
                    // to the fixed path that onActivityResult reads.
                    Uri imageUri = Uri.fromFile(new File(local_path, paishe_fileName));

                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(openCameraIntent, CROP_PICTURE_PAISHE);
                }


            }
        });
        ccc_ccmi22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A gallery pick returns the chosen image's content Uri in the result intent's
                // data.
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//开启Pictures画面Type设定为image
                startActivityForResult(openAlbumIntent, CROP_PICTURE_XIANGCE);

            }
        });


        m_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each model button sets current_sex and calls switchSex, which takes off all worn
                // clothes and reloads lists; then the overlay and tool bar close and the toggle
                // state resets.
                current_sex = mm_nan;
                switchSex();

                mote_ceng.setVisibility(View.GONE);
                bottom_string = "0";
                bottom_tools_ceng.setVisibility(View.GONE);
            }
        });
        m_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_sex = mm_nv;
                switchSex();

                mote_ceng.setVisibility(View.GONE);
                bottom_string = "0";
                bottom_tools_ceng.setVisibility(View.GONE);

            }
        });
        m_xnan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_sex = mm_x_nan;
                switchSex();

                mote_ceng.setVisibility(View.GONE);
                bottom_string = "0";
                bottom_tools_ceng.setVisibility(View.GONE);

            }
        });
        m_xnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_sex = mm_x_nv;
                switchSex();

                mote_ceng.setVisibility(View.GONE);
                bottom_string = "0";
                bottom_tools_ceng.setVisibility(View.GONE);

            }
        });



        mote_ceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mote_ceng.setVisibility(View.GONE);
            }
        });



        visualBg = (RelativeLayout) rootView.findViewById(R.id.visual_bg);
        visutalRoom = (VisutalRoom) rootView.findViewById(R.id.visual_room);
        selectModelSex = (TextView) rootView.findViewById(R.id.select_model);
        countPrice = (TextView) rootView.findViewById(R.id.count_pay);
        clothersListView = (ListView) rootView.findViewById(R.id.clothers_listview);
        buysListView = (ListView) rootView.findViewById(R.id.buys);
        left = (ImageView) rootView.findViewById(R.id.left);
        right = (ImageView) rootView.findViewById(R.id.right);
        big = (TextView) rootView.findViewById(R.id.big);
        shouye_class_page_rela = (AutoRelativeLayout) rootView.findViewById(R.id.shouye_class_page_rela);
        cancle = (TextView) rootView.findViewById(R.id.cancle);
        adjustment = (TextView) rootView.findViewById(R.id.adjustment);
        score = (TextView) rootView.findViewById(R.id.score);
        score_real = (TextView) rootView.findViewById(R.id.score_real);
        image = (ImageView) rootView.findViewById(R.id.image);
        save_picc = (TextView) rootView.findViewById(R.id.save_picc);
        quxiao_picc = (TextView) rootView.findViewById(R.id.quxiao_picc);
        immmm_sa_pic = (LinearLayout) rootView.findViewById(R.id.immmm_sa_pic);
        TextView my_yichuccc = (TextView) rootView.findViewById(R.id.my_yichuccc);
        my_yichuccc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the fragment's context field, which is assigned after initView returns and
                // so is set by the time this is tapped.
                Intent intent = new Intent(context, MyYichuList.class);
                context.startActivity(intent);
            }
        });

        shouye_classify_linear = (AutoLinearLayout) rootView.findViewById(R.id.shouye_classify_linear);
        classifyGridView = (GridView) rootView.findViewById(R.id.shouye_classify_gridview);
        cut_picture = (AutoRelativeLayout) rootView.findViewById(R.id.cut_picture);


        adjustment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manModelSelect.show();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the category grid together with its page.
                classifyGridView.setVisibility(View.GONE);
                shouye_class_page_rela.setVisibility(View.GONE);
                print.string("11--11");
            }
        });

        save_picc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Saves the snapshot layout shown by the score handler, not the fitting room
                // itself.
                viewSaveToImage(immmm_sa_pic);


            }
        });

        quxiao_picc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cut_picture.setVisibility(View.GONE);
            }
        });

        score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int buyes_size = buyClotherInfos.size();

                // Scoring needs at least one worn item. nextInt(9) returns 0 to 8, so the score
                // shown is 90 to 98; the room is then captured into the snapshot panel.
                if (buyes_size == 0) {
                    MyToast.show(context, "请试穿衣服再进行评分!");
                } else {
                    int points = new Random().nextInt(9) + 90;
                    score_real.setText(points + "分");


                    cut_picture.setVisibility(View.VISIBLE);
                    image.setImageBitmap(visutalRoom.createViewBitmap());
                }

            }
        });

        shouye_classify_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                classifyGridView.setVisibility(View.VISIBLE);
                shouye_class_page_rela.setVisibility(View.VISIBLE);

                print.string("22--22");
                print.string("current_sex=" + current_sex);

                //获取分类
                requestClassify(current_sex + "");

            }
        });

        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Woman model gets 1.25 - 0.05 = 1.20 and every other model gets 1.25, applied to
                // both model and worn clothes along X only.
                if (current_sex == sex_woman) {
                    current_scale = scale_model_big - 0.05f;
                } else {
                    current_scale = scale_model_big;
                }

                visutalRoom.setModelScaleX(current_scale);
                visutalRoom.setClothesScaleX(current_scale);

            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftRotate();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightRotate();
            }
        });

        clothersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //先查询当前类别衣服是否被穿着 如果被穿着则脱掉 如果未被穿着则穿着
                GMYManBean.DataBean man = clotherInfos.get(i);

                print.object(man);


                String cat_id = man.getCid();

                if (man.isGetoff()) {//原来是穿着的状态 then 下架

                    man.setGetoff(false);
                    // Takes the view out of the room before the map entry is dropped, since the
                    // lookup needs the entry.
                    visutalRoom.removeClother(clothers.get(man.getId()));

                    clothers.remove(man.getId());
                    buyClotherInfos.remove(man);
                } else { //原来未穿着状态 then 穿着

                    //如果已经有穿着该类型衣服了，先移除原来的，再穿上当前选择的衣服

                    Clothes sameSlot = null;
                    // Keeps the last match; with one garment per cid there is at most one.
                    for (Clothes c : clothers.values()) {
                        if (c.getGmyMan().getCid().equals(cat_id)) {
                            sameSlot = c;
                        }
                    }

                    if (sameSlot != null) {
                        clothers.remove(sameSlot.getGmyMan().getId());
                        sameSlot.getGmyMan().setGetoff(false);
                        visutalRoom.removeClother(sameSlot);
                        buyClotherInfos.remove(sameSlot.getGmyMan());
                    }

                    Clothes clothes = new Clothes(getContext());

                    // sex is set before sizing; here the row's own cid decides whether the child
                    // scaling applies.
                    clothes.sex = current_sex;

                    handle_cloth_size(clothes, cat_id);

                    // The new garment copies the model's current rudder value; addClothes does not
                    // do this step.
                    clothes.setCurrentRudder(visutalRoom.manModel.getCurrentRudder());
                    clothes.setGmyMan(man);
                    buyClotherInfos.add(man);

                    man.setGetoff(true);

                    visutalRoom.addClother(clothes);
                    clothers.put(man.getId(), clothes);
                }

                // Both lists and the total are refreshed because the toggle changes the worn flag,
                // the buy list and the price together.
                adapterMenClass.notifyDataSetChanged();
                adapterMenBuy.notifyDataSetChanged();
                countPrice();
            }
        });

        countPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        selectModelSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });


        // The first callback takes an item off exactly like a second tap on its row. The second
        // opens the product page with the row's goods id, position and is_sell, under request code
        // 1.
        adapterMenBuy.setOnItemMenGetoffClickListener(new GMYClothesManBuyListAdapter.OnBuyListListener() {
            @Override
            public void onMenGetOffClick(GMYManBean.DataBean gmyMan) {
                removeGoods(gmyMan);
            }

            @Override
            public void selectArgs(GMYManBean.DataBean gmyMan, int position) {

                //商品详情
                print.string("__" + gmyMan.getBy_goods_id());
                Intent cartIntent = new Intent(getContext(), ProductAddShopCart.class);
                cartIntent.putExtra("pro_id", gmyMan.getBy_goods_id());
                cartIntent.putExtra("position", position);
                cartIntent.putExtra("is_sell", gmyMan.getIs_sell());

                startActivityForResult(cartIntent, 1);
            }
        });


        classifyAdapter.setOnItemClassifyListener(new GMYClothesClassifyAdapter.onItemClassifyListener() {
            @Override
            public void onClassifyClick(int i, final String iid) {
                // Loads the tapped category's clothes, hides the grid, and refills clotherInfos in
                // place so the existing list adapter shows them; when the response carries no
                // data, the server message is shown as a toast instead.
                Api.requestClothers(iid, new Api.ApiCallback() {
                    @Override
                    public void onSuccess(String result) {

                        Log.i("onSuccess ", result);

                        print.string("iid=" + iid);


                        if (iid.equals("37")) {

                        }


                        //处理转向
                        handle_xuanzhuan(iid);


                        classifyGridView.setVisibility(View.GONE);

                        shouye_class_page_rela.setVisibility(View.GONE);

                        GMYManBean gmyManBean = JSONObject.parseObject(result, GMYManBean.class);

                        List<GMYManBean.DataBean> dataBean = gmyManBean.getData();
                        dataBean = visutalRoom.getGoOffClothers(dataBean);

                        if (dataBean != null) {
                            clotherInfos.clear();
                            clotherInfos.addAll(dataBean);
                            adapterMenClass.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), gmyManBean.getReturnMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private boolean checkCameraHardware(Context context) {
        // Returns true only when the device reports PackageManager.FEATURE_CAMERA, the back-facing
        // camera feature.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }



    // 处理拍照或相册选取返回的图片，设为背景
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        Log.i("onActivityResult ====","");


            // Neither case reads resultCode. A gallery result loads the bitmap from the returned
            // Uri, and the camera case ignores data and loads the fixed file when it exists. In
            // both, a failed load is swallowed and the background stays unchanged; a success also
            // closes the scene overlay.
            super.onActivityResult(requestCode, resultCode, data);
            Uri uri = null;// 图片的路径

            switch (requestCode) {
                case CROP_PICTURE_XIANGCE:
                    //从本地相册选取图片
                    if (data != null && (uri = data.getData()) != null) {
                        print.string("选择相册中：：" + uri.toString());
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);


                            visutalRoom.setBackground(new BitmapDrawable(getResources(), bitmap));
                            changjing_ceng.setVisibility(View.GONE);


                        } catch (Exception e) {


                        }
                    }else {
                        print.string("nothing...");
                    }
                    break;

                case CROP_PICTURE_PAISHE:


                    // The same fixed path the camera intent was told to write to.
                    File f = new File(local_path + paishe_fileName);

                    if (f.exists()) {

                        print.string("拍摄的路径：" + local_path + paishe_fileName);

                        uri = Uri.fromFile(new File(local_path, paishe_fileName));
                        print.string("拍摄图片：：" + uri.toString());
                        try {


                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);


                            visutalRoom.setBackground(new BitmapDrawable(getResources(), bitmap));
                            changjing_ceng.setVisibility(View.GONE);

                        } catch (Exception e) {


                        }

                    }else {
                        print.string("nothing...");
                    }

                    break;

            }


    }


    /**
     * Takes off every worn item, updates buttons for the new model kind, requests its categories,
     * switches the model and resets both scales to 1.0 before loading the model's default list
     * ("5", "12", "48" or "47"). The total then shows 0.00 because clothers is empty.
     */
    public void switchSex() {

        buyClotherInfos.clear();

        // Garments are removed from the room before the model is switched, and clothers is cleared
        // at the same time so the map and room stay matched.
        visutalRoom.removeAllClother();
        clothers.clear();

        print.string("current_sex=" + current_sex);
        handle_tixing_select();
        handle_xuanzhuan("");

        //获取分类
        requestClassify(current_sex + "");


        visutalRoom.switchModelSex(current_sex);
        current_scale = 1.0f;
        current_scale_y = 1.0f;
        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
        adapterMenBuy.notifyDataSetChanged();
        if (current_sex == sex_man) {

            requestData(MAN);

        } else if (current_sex == sex_woman) {
            requestData(WOMAN);

        } else if (current_sex == mm_x_nan) {

            requestData(mm_x_nan+"");

        }else if (current_sex == mm_x_nv) {
            requestData(mm_x_nv+"");
        }


        countPrice();

    }


    /**
     * Same reset as switchSex but without loading a clothing list or updating the m_bg1 and arrow
     * buttons; the caller must request the list itself, as onResume does with the handed-over
     * category.
     */
    public void switchSexWithoutList() {

        buyClotherInfos.clear();

        visutalRoom.removeAllClother();
        clothers.clear();

        print.string("current_sex=" + current_sex);
        //获取分类
        requestClassify(current_sex + "");


        visutalRoom.switchModelSex(current_sex);
        current_scale = 1.0f;
        current_scale_y = 1.0f;
        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
        adapterMenBuy.notifyDataSetChanged();
        if (current_sex == sex_man) {

        } else if (current_sex == sex_woman) {

        }


        countPrice();

    }


    /**
     * Reverses a wear in the same order as the row-click take-off: worn flag, room, map, buy list,
     * then both lists and the total are refreshed.
     */
    public void removeGoods(GMYManBean.DataBean gmyMan) {
        gmyMan.setGetoff(false);
        visutalRoom.removeClother(clothers.get(gmyMan.getId()));
        clothers.remove(gmyMan.getId());
        buyClotherInfos.remove(gmyMan);
        adapterMenBuy.notifyDataSetChanged();
        adapterMenClass.notifyDataSetChanged();
        countPrice();
    }

    public void leftRotate() {
        visutalRoom.rotateModel(ManModel.LEFT_ROTATE);
    }

    public void rightRotate() {
        visutalRoom.rotateModel(ManModel.RIGHT_ROTATE);
    }

    /**
     * Sums cost_price of every worn garment; parseDouble throws NumberFormatException for a
     * non-numeric price. Example: "59.9" and "120" give "179.90". String.format uses the default
     * locale, so the decimal separator follows it.
     */
    public void countPrice() {
        double sum = 0;
        for (Clothes c : clothers.values()) {
            sum += Double.parseDouble(c.getGmyMan().getCost_price());
        }
        countPrice.setText("试穿清单  合计：¥" + String.format("%.2f", sum));
    }


    private void viewSaveToImage(View view) {
        // These drawing-cache settings apply to the view, but the saved bitmap comes from
        // loadBitmapFromView, which draws into its own bitmap.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片

        Bitmap cachebmp = loadBitmapFromView(view);
        String imagePath = "";
        try {
            // 判断手机设备是否有SD卡
            boolean isHasSDCard = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            // Only writes when external storage is mounted; otherwise an exception sends control
            // to the catch, imagePath stays empty and the toast shows an empty path.
            if (isHasSDCard) {
                // SD卡根目录
                File sdRoot = Environment.getExternalStorageDirectory();
                // Named by the current time in milliseconds, so each save makes a new file in the
                // storage root.
                File file = new File(sdRoot, Calendar.getInstance().getTimeInMillis() + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                imagePath = file.getAbsolutePath();
                // PNG is lossless, so the quality value 90 has no effect on the output.
                cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            } else throw new Exception("创建文件失败!");
        } catch (Exception e) {
            cut_picture.setVisibility(View.GONE);
            e.printStackTrace();
        }

        print.string("imagePath=" + imagePath);
        Toast.makeText(context, "保存路径：" + imagePath, Toast.LENGTH_SHORT).show();
        // The panel is hidden and the cache released whether or not the save succeeded.
        cut_picture.setVisibility(View.GONE);
        view.destroyDrawingCache();
    }

    /**
     * 把一个View转换成图片
     */
    private Bitmap loadBitmapFromView(View v) {
        // Bitmap.createBitmap throws IllegalArgumentException when width or height is zero, as
        // happens before the view has been laid out.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);
        c.drawColor(android.graphics.Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 穿衣服
     */
    public void addClothes(GMYManBean.DataBean dataBean) {


        // Used for the auto-worn item from requestData. Unlike the row-click path it does not take
        // off a same-category garment, copy the model's rudder value, set the worn flag or refresh
        // the clothing list.
        Clothes clothes = new Clothes(getContext());
        clothes.sex = current_sex;
        clothes.setGmyMan(dataBean);



        handle_cloth_size(clothes, cat_id_for_clickOne);


        visutalRoom.addClother(clothes);



        print.string("----------------------------------------current_sex=" + current_sex);


        clothers.put(dataBean.getId(), clothes);
        buyClotherInfos.add(dataBean);

        adapterMenBuy.notifyDataSetChanged();

        countPrice();
    }


    /**
     * "0" or "1" state of the bottom tool bar toggle.
     */
    private String bottom_string = "0";
    /**
     * Category handed over through onResume; addClothes sizes auto-worn items by it.
     */
    private String cat_id_for_clickOne = "";


    /**
     * Hides m_bg1 (the body-shape choice) for the two child models and shows it for the adult
     * ones.
     */
    void handle_tixing_select() {


        if (current_sex == mm_x_nan || current_sex == mm_x_nv) {
            m_bg1.setVisibility(View.GONE);
        } else {
            m_bg1.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Hides both rotate arrows for child models and shows them for adults; this_cat_id does not
     * affect the result.
     */
    void handle_xuanzhuan(String this_cat_id) {


        if (current_sex == mm_x_nan || current_sex == mm_x_nv) {
            right.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
        } else {
            right.setVisibility(View.VISIBLE);
            left.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Also refreshes the m_bg1 and arrow buttons. For a child category, "43", "46" or an id in
     * either stored child list, the current scales are overwritten with smaller values: one
     * specific Build.MODEL gets 0.62 by 0.58, every other device 0.53 by 0.48. These values stay
     * in current_scale and current_scale_y and apply to later garments too. Otherwise the garment
     * simply gets the existing current scales.
     */
    void handle_cloth_size(Clothes clothes, String this_cat_id) {


        handle_tixing_select();
        handle_xuanzhuan(this_cat_id);


        print.string("this_cat_id=" + this_cat_id);
        print.string("current_sex=" + current_sex);


        //童装分类的衣服需要缩小
        String shiyi_ids_x_nan = QQLocalSave.get(context, "shiyi_ids_x_nan");
        print.string(shiyi_ids_x_nan);

        String shiyi_ids_x_nv = QQLocalSave.get(context, "shiyi_ids_x_nv");
        print.string(shiyi_ids_x_nv);


        if(this_cat_id.equals("43") || this_cat_id.equals("46") ||  shiyi_ids_x_nan.contains("@" + this_cat_id + "@") || shiyi_ids_x_nv.contains("@" + this_cat_id + "@")) {

            if (Build.MODEL.equals("PBAM00")) {
                current_scale = 0.62f;
                current_scale_y = 0.58f;
            } else {
                current_scale = 0.53f;
                current_scale_y = 0.48f;
            }
        }

        clothes.setScale_count_x(current_scale);
        clothes.setScale_count_y(current_scale_y);
    }







    private void initPicker() {
        // Option order fixes the index mapping: 0 man, 1 woman, 2 boy, 3 girl. Tapping outside
        // does not cancel this picker.
        picker = new OptionPicker((Activity) getContext(), new String[]{"男模特", "女模特", "男孩模特", "女孩模特"});
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(0); //男模特
        picker.setCycleDisable(true);
        picker.setTextSize(13);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {

                switch (i) {
                    case 0:
                        current_sex = mm_nan;
                        break;
                    case 1:
                        current_sex = mm_nv;
                        break;
                    case 2:
                        current_sex = mm_x_nan;
                        break;
                    case 3:
                        current_sex = mm_x_nv;
                        break;

                }

                // Any pick, even of the already current model, runs switchSex and so takes off all
                // worn clothes.
                switchSex();
            }
        });


        // Indices 0 to 4 run from heaviest to slimmest and map to bigMore, big, standard, small
        // and smallMore; index 2 is preselected.
        manModelSelect = new OptionPicker((Activity) getContext(), new String[]{"胖", "偏胖", "正常", "偏瘦", "瘦"});
        manModelSelect.setCanceledOnTouchOutside(true);
        manModelSelect.setDividerRatio(0);
        manModelSelect.setShadowColor(Color.RED, 40);
        manModelSelect.setCycleDisable(true);
        manModelSelect.setTextSize(18);
        manModelSelect.setGravity(Gravity.CENTER);
        manModelSelect.setSelectedIndex(2); //正常
        manModelSelect.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                switch (i) {

                    case 0://胖
                        bigMore();
                        break;
                    case 1://偏胖
                        big();
                        break;
                    case 2://正常
                        standard();
                        break;
                    case 3://偏瘦
                        small();
                        break;
                    case 4://瘦
                        smallMore();
                        break;

                }
            }

        });


    }

    /**
     * Resulting X scales for man and woman: bigMore 1.30, big 1.20, standard 1.00, small 0.80,
     * smallMore 0.65. For child models: 1.25, 1.25, 0.95, 0.75 and 0.60, so bigMore and big give
     * the same size.
     */
    private float scale_model_big_more = 1.4f;
    private float scale_model_small_more = 0.6f;

    /**
     * Adult models get 0.6 + 0.05 = 0.65 and child models 0.6; only the X scale of model and
     * clothes changes.
     */
    private void smallMore() {
        if (current_sex == sex_woman || current_sex == sex_man) {
            current_scale = scale_model_small_more + 0.05f;
        } else {
            current_scale = scale_model_small_more;
        }

        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
    }

    /**
     * Builds on scale_model_big: 1.25 + 0.05 = 1.30 for adults, 1.25 for children.
     */
    private void bigMore() {
        if (current_sex == sex_woman || current_sex == sex_man) {
            current_scale = scale_model_big + 0.05f;
        } else {
            current_scale = scale_model_big;
        }

        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
    }

    /**
     * Adults get 1.25 - 0.05 = 1.20; children stay at 1.25, the same as bigMore.
     */
    public void big() {

        if (current_sex == sex_woman || current_sex == sex_man) {
            current_scale = scale_model_big - 0.05f;
        } else {
            current_scale = scale_model_big;
        }


        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
    }

    /**
     * Adults get 0.75 + 0.05 = 0.80 and children 0.75.
     */
    public void small() {

        if (current_sex == sex_woman || current_sex == sex_man) {
            current_scale = scale_model_small + 0.05f;
        } else {
            current_scale = scale_model_small;
        }


        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
    }

    /**
     * Adults get 0.95 + 0.05, which is 1.0 within float rounding, and children 0.95.
     */
    public void standard() {

        if (current_sex == sex_woman || current_sex == sex_man) {
            current_scale = scale_model + 0.05f;
        } else {
            current_scale = scale_model;
        }

        visutalRoom.setModelScaleX(current_scale);
        visutalRoom.setClothesScaleX(current_scale);
    }

}
