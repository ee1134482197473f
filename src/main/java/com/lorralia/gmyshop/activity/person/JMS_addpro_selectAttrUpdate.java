/*
 * Edits the five stored figures of one generated combination row. onCreate loads the table-c row
 * named by the index_num intent extra, lists its attribute pairs one per line and fills the edit
 * fields. The update button writes the edited values back to that row and closes the screen.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.melvefen.SQLManage_c;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.JsonUtil;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class JMS_addpro_selectAttrUpdate extends GMYStatusBarActivity implements View.OnClickListener {



    SQLManage_c MySqlManage_c;

    private Context context;

    /**
     * Key of the row being edited; it is read once from the intent and reused by update_goods to
     * write the same row.
     */
    private String index_num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_attr_updateattr);
        context = this;


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_red_bg));
        }


        MySqlManage_c = new SQLManage_c(context);




        Intent intent = getIntent();
        index_num = intent.getStringExtra("index_num");
        print.string("index_num="+index_num);

        // When no row matches, the fields stay empty and the update button gets no listener, so
        // nothing can be saved.
        ArrayList<HashMap<String, Object>> myOneData = MySqlManage_c.get_data_by_index_num(index_num);
        if(myOneData.size()>0){
            print.object(myOneData);
            String attr_mm_data = myOneData.get(0).get("attr_nei").toString();
            // attr_nei holds the JSON item list stored when the combination was built; only each
            // item's name_value is shown.
            ArrayList<HashMap<String, Object>> jsonListObject = JsonUtil.parseJsonToarraylist(attr_mm_data);
            print.object(jsonListObject);

            String name_value_string = "";
            for (int cc=0; cc<=(jsonListObject.size() - 1); cc++) {

                // Each pair is followed by a space and a newline, so the TextView shows one
                // attribute per line.
                name_value_string = name_value_string + jsonListObject.get(cc).get("name_value").toString() +" \n";

            }



            TextView show_attr_listss = (TextView)findViewById(R.id.show_attr_listss);
            show_attr_listss.setText(name_value_string);


            String sell_price = myOneData.get(0).get("sell_price").toString();
            String cost_price = myOneData.get(0).get("cost_price").toString();
            String market_price = myOneData.get(0).get("market_price").toString();
            String kucun = myOneData.get(0).get("kucun").toString();
            String zhongliang = myOneData.get(0).get("zhongliang").toString();

            MyComFunction.setEditViewString(context,R.id.sell_price, sell_price);
            MyComFunction.setEditViewString(context,R.id.cost_price, cost_price);
            MyComFunction.setEditViewString(context,R.id.market_price, market_price);
            MyComFunction.setEditViewString(context,R.id.kucun, kucun);
            MyComFunction.setEditViewString(context,R.id.zhongliang, zhongliang);



            // The listener is attached only inside this branch, so updates are possible only for a
            // row that was found.
            MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
            findViewById(R.id.ok_update).setOnClickListener(mMainClickL);

        }



    }




    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.ok_update:
                    update_goods();
                    break;



            }

        }
    }




    private void update_goods() {

        String kucun = MyComFunction.getEditTextString(context,R.id.kucun);
        String market_price = MyComFunction.getEditTextString(context,R.id.market_price);
        String sell_price = MyComFunction.getEditTextString(context,R.id.sell_price);
        String cost_price = MyComFunction.getEditTextString(context,R.id.cost_price);
        String zhongliang = MyComFunction.getEditTextString(context,R.id.zhongliang);

        // All five fields must be non-empty; if any is empty, a toast appears and the row stays
        // unchanged.
        if(kucun.equals("") || market_price.equals("") || sell_price.equals("") || cost_price.equals("") || zhongliang.equals("")){
            MyToast.show(context,"请输入属性");
        } else {
            // Writes by index_num, the same key used to load the row, and then the screen closes.
            MySqlManage_c.update_one_data(index_num,kucun,market_price,sell_price,cost_price,zhongliang);
            MyToast.show(context,"信息已提交");
            finish();
        }



    }




    /**
     * Clicks are handled by MainActivityOnClickListener; this handler has no cases.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    /**
     * Left empty; the views are set up directly in onCreate.
     */
    @Override
    protected void initView() {

    }



    /**
     * Left empty; the only listener is attached in onCreate once the row is found.
     */
    @Override
    protected void initListener() {

    }



}
