/*
 * Lets a seller pick attribute and value pairs from two linked spinners, fills them from a server
 * spec request, stores the picks in three local tables, and expands them into every combination of
 * values, one list row per combination. volley_get_spec builds the provinces list, and
 * getProvinceNames and getCitys turn it into the spinner contents. add_selected_attr writes the
 * chosen pair to tables a and b, then calls rebuild_combinations. That method reads a and b back,
 * runs circulate for the Cartesian product, rewrites table c and refreshes the list. Tables a, b
 * and c, addedPairs and getmyMakeListData are shared state that the clear button resets together.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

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
import com.lorralia.gmyshop.adapter.myListForattrAdapter;
import com.google.gson.Gson;
import com.mcitydata.Citys;
import com.mcitydata.Province;
import com.landavo.SQLManage_a;
import com.obtatia.SQLManage_b;
import com.melvefen.SQLManage_c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

/**
 * Acts as its own OnItemSelectedListener, so a selection in spinner1 decides what spinner2 offers.
 */
public class JMS_addpro_selectAttr extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    /**
     * Table a receives id, name and type of each chosen attribute, table b receives name, key and
     * value of each chosen value, and table c receives the generated combination rows that the
     * list shows.
     */
    SQLManage_a MySqlManage_a;
    SQLManage_b MySqlManage_b;
    SQLManage_c MySqlManage_c;

    /**
     * Backed by getmyMakeListData; the list view redraws only after notifyDataSetChanged.
     */
    myListForattrAdapter mmForattrAdapter;

    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled in place;
     * assigning a new list here would leave the view showing the old one.
     */
    ArrayList<HashMap<String, Object>> getmyMakeListData = new ArrayList<>();
    /**
     * Parsed server spec: each map has name, id, type and an attvalue list whose maps carry value
     * and key. It is replaced whole on each successful response, and add_selected_attr reads it to
     * recover ids and keys.
     */
    ArrayList<HashMap<String, Object>> getmyAttrData = new ArrayList<HashMap<String, Object>>();


    /**
     * Holds each picked pair as attribute, separator and value joined into one string, only to
     * reject a repeat pick; clear_data empties it together with the tables.
     */
    List<String> addedPairs = new ArrayList<String>();

    private LinearLayout T_guige_jiemian;

    private Context context;
    private Spinner spinner1;
    private Spinner spinner2;
    private ArrayAdapter<String> adapter1;
    private ArrayAdapter<String> adapter2;
    /**
     * provinceNames mirrors the order of provinces, so a spinner1 position indexes both lists
     * alike.
     */
    private List<String> provinceNames;
    /**
     * Scratch value list for the Province being built; a new one is started for every attribute.
     */
    private List<Citys> data;
    private List<Province> provinces;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_select_attr);
        context = this;



        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_red_bg));
        }

        // The three tables are emptied on every creation, so combinations left from an earlier
        // visit never reach the list.
        MySqlManage_a = new SQLManage_a(context);
        MySqlManage_b = new SQLManage_b(context);
        MySqlManage_c = new SQLManage_c(context);
        MySqlManage_a.clear_all();
        MySqlManage_b.clear_all();
        MySqlManage_c.clear_all();


        // The picker panel stays hidden until add_attr is tapped, and is hidden again by cancel or
        // after a rebuild that produced rows.
        T_guige_jiemian = (LinearLayout) findViewById(R.id.guige_jiemian);
        T_guige_jiemian.setVisibility(View.INVISIBLE);


        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.add_attr).setOnClickListener(mMainClickL);
        findViewById(R.id.attr_quxiao).setOnClickListener(mMainClickL);
        findViewById(R.id.ok_add_attr).setOnClickListener(mMainClickL);
        findViewById(R.id.clear_data).setOnClickListener(mMainClickL);
        findViewById(R.id.handle_data).setOnClickListener(mMainClickL);
        findViewById(R.id.ok_fabu_attrrrrr).setOnClickListener(mMainClickL);
        findViewById(R.id.add_guige_add).setOnClickListener(mMainClickL);
        findViewById(R.id.title_bar_return).setOnClickListener(mMainClickL);



        spinner1 = (Spinner) findViewById(R.id.sp);
        spinner2 = (Spinner) findViewById(R.id.sp1);


        // The request is asynchronous: spinner1 gets its adapter and listener only in the response
        // callback, so until then both spinners are empty.
        volley_get_spec();


        // Because the adapter shares getmyMakeListData, the clear and addAll in
        // rebuild_combinations followed by notifyDataSetChanged are enough to redraw the list.
        mmForattrAdapter = new myListForattrAdapter(getmyMakeListData, context);
        ListView MMlistView = (ListView) findViewById(R.id.mmlissstvioew);
        MMlistView.setAdapter(mmForattrAdapter);


    }




    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.title_bar_return:
                    finish();
                    break;

                case R.id.add_attr:
                    T_guige_jiemian.setVisibility(View.VISIBLE);
                    break;

                // Resets all selection state at once (the three tables, the duplicate guard and
                // the shown list), so the next pick starts from nothing.
                case R.id.clear_data:
                    MySqlManage_a.clear_all();
                    MySqlManage_b.clear_all();
                    MySqlManage_c.clear_all();
                    addedPairs.clear();
                    getmyMakeListData.clear();
                    mmForattrAdapter.notifyDataSetChanged();
                    break;

                // Rebuilds the combinations from whatever tables a and b hold now, without adding
                // a pick.
                case R.id.handle_data:
                    rebuild_combinations();
                    break;

                case R.id.ok_fabu_attrrrrr:
                    close_attr();
                    break;

                case R.id.add_guige_add:
                    Intent intent = new Intent(context, JMS_add_guige.class);
                    context.startActivity(intent);
                    break;


                case R.id.attr_quxiao:
                    T_guige_jiemian.setVisibility(View.INVISIBLE);
                    break;
                case R.id.ok_add_attr:
                    add_selected_attr();
                    break;


            }

        }
    }





    /**
     * Posts to the spec endpoint with the saved cookie and turns the reply into the provinces list
     * for the spinners. When no cookie is saved, no request is sent, the spinners stay empty and
     * no message is shown.
     */
    private void volley_get_spec() {

        String user_local_cookie = QQLocalSave.get(context, "user_local_cookie");
        if (!user_local_cookie.equals("")) {

            String httpurl = "https://shop.example/seller_api/getSpec";
            RequestQueue requestQueue = GMYMobileApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resString = response.toString();
                        if (!resString.equals("")) {
                            print.string(resString);
                            // The loop below relies on each map having name and an attvalue list
                            // whose maps have value.
                            getmyAttrData = JsonToJava.switch_json_to_java_handle_attr_product(resString);
                            print.object(getmyAttrData);

                            // 获得第一次的数据
                            data = new ArrayList<Citys>();
                            provinces = new ArrayList<Province>();

                            for (int cc=0; cc<=(getmyAttrData.size() - 1); cc++){
                                ArrayList<HashMap<String, Object>> getmyData_nei = (ArrayList<HashMap<String, Object>>) getmyAttrData.get(cc).get("attvalue");
                                // A new list per attribute, so each Province keeps only its own
                                // values. Example: attributes with values [red, blue] and [S, M,
                                // L] give two Provinces holding two and three Citys.
                                data = new ArrayList<Citys>();
                                for (int kk=0; kk<=(getmyData_nei.size() - 1); kk++){
                                    String kk_value = getmyData_nei.get(kk).get("value").toString();
                                    print.string(kk_value);
                                    Citys citys = new Citys(kk_value);
                                    data.add(citys);
                                }
                                String name = getmyAttrData.get(cc).get("name").toString();
                                Province province = new Province(name,data);
                                provinces.add(province);

                                print.string(name);
                            }
                            print.object(provinces);


                            // This must run before the adapter is built, since it fills provinceNames.
                            getProvinceNames();

                            //初始化Adapter
                            adapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,provinceNames);
                            spinner1.setAdapter(adapter1);
                            spinner1.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) context);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows a toast; provinces and the spinners keep
                        // their previous state.
                        MyToast.show(context, "error");
                    }

                }){

                @Override
                protected Map<String, String> getParams() {
                    // The form body holds only these two fixed fields; the one per-user value sent
                    // is the Cookie header below.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pare1", "value1");
                    params.put("pare2", "value2");
                    return params;

                }

                /**
                 * 在headers中传递Cookie，自定义Header。
                 */
                @Override
                public Map<String,String> getHeaders() throws AuthFailureError {
                    HashMap<String,String> headers = new HashMap<String,String>();

                    headers.put("Cookie", user_local_cookie);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }

    }




    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes provinceNames, which follows provinces in order. The trimmed name is compared to
        // untrimmed names in getCitys.
        String p_name = provinceNames.get(position).trim(); //去掉字符串前后的空格
        List<String> citys = getCitys(p_name);
        adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,citys);
        // A new adapter on every selection replaces the list, so spinner2 shows just the values of
        // the attribute now picked in spinner1.
        spinner2.setAdapter(adapter2);
    }

    /**
     * Nothing to do; spinner2 keeps its last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    private void getData() {
        data = new ArrayList<Citys>();
        provinces = new ArrayList<Province>();

        //1
        Citys citys = new Citys("东城");
        data.add(citys);

        Citys citys1 = new Citys("西城");
        data.add(citys1);

        Citys citys2 = new Citys("宣武");
        data.add(citys2);

        Province province = new Province("北京",data);
        provinces.add(province);

        //2
        data = new ArrayList<Citys>();
        Citys citys3 = new Citys("黄浦");
        data.add(citys3);

        Citys citys4 = new Citys("卢湾");
        data.add(citys4);

        Citys citys5 = new Citys("嘉定");
        data.add(citys5);

        Province province1 = new Province("上海",data);
        provinces.add(province1);

        //3
        data = new ArrayList<Citys>();
        Citys citys6 = new Citys("青羊");
        data.add(citys6);

        Citys citys7 = new Citys("锦江");
        data.add(citys7);

        Citys citys8 = new Citys("武侯");
        data.add(citys8);

        Province province2 = new Province("成都",data);
        provinces.add(province2);

        //4
        data = new ArrayList<Citys>();
        Citys citys9 = new Citys("塘沽");
        data.add(citys9);

        Citys citys10 = new Citys("蓟县");
        data.add(citys10);

        Citys citys11 = new Citys("宝坻");
        data.add(citys11);

        Province province3 = new Province("天津",data);
        provinces.add(province3);

        print.object(provinces);



    }

    /**
     * Must run after provinces is built. It rebuilds provinceNames from scratch in the same order.
     */
    private void getProvinceNames() {

        provinceNames = new ArrayList<>();
        for(Province province : provinces){
            String name = province.getP_name();
            provinceNames.add(name);
        }

    }


    /**
     * Collects the value strings of every Province whose name equals c_name exactly. A name with
     * no match gives an empty list, and two Provinces with the same name would have their values
     * joined into one list.
     */
    private List<String> getCitys(String c_name) {
        List<String> citylist = new ArrayList<>();
        for(Province province : provinces){
            String p_name = province.getP_name();
            if(c_name.equals(p_name)){
                List<Citys> citys = province.getCitys();
                for(Citys citys1 : citys){
                    String cityName = citys1.getCity();
                    citylist.add(cityName);
                }
            }
        }
        return citylist;
    }



    /**
     * Regenerates all combination rows from tables a and b. Each attribute row gets its table-b
     * values, and each value becomes a string of the name, a colon and the value. circulate
     * multiplies these out, and each combination is split back apart, given id, type and key,
     * sorted by id, and stored as JSON in a freshly cleared table c.
     */
    public void rebuild_combinations(){
        ArrayList<HashMap<String, Object>> attrRows = MySqlManage_a.get_data_list();
        print.object(attrRows);


        for (int cc=0; cc<=(attrRows.size() - 1); cc++){
            String name = attrRows.get(cc).get("name").toString();
            ArrayList<HashMap<String, Object>> valueRows = MySqlManage_b.get_data_list(name);
            // The values are attached under keyvalues_list, so the next loop can read each
            // attribute's dimension from the same row.
            attrRows.get(cc).put("keyvalues_list", valueRows);

        }
        print.object(attrRows);



        List<List<String>> dimValue = new ArrayList<List<String>>();
        for (int cc=0; cc<=(attrRows.size() - 1); cc++){

            ArrayList<HashMap<String, Object>> keyValues = (ArrayList<HashMap<String, Object>>) attrRows.get(cc).get("keyvalues_list");
            List<String> dimension = new ArrayList<String>();
            for (int kk=0; kk<=(keyValues.size() - 1); kk++){
                String name_ = keyValues.get(kk).get("name").toString();
                String valuec_ = keyValues.get(kk).get("valuec").toString();
                // A full-width colon joins name and value, so the pair passes through circulate as
                // one string and can be split apart again further down.
                dimension.add(name_+"："+valuec_);
            }

            dimValue.add(dimension);
        }
        print.object(dimValue);


        // With no stored attributes nothing is rebuilt, and table c and the shown list keep their
        // previous contents.
        if(dimValue.size()>0) {

            ArrayList<HashMap<String, Object>> myDataAttr = new ArrayList<HashMap<String, Object>>();

            // 排列组合
            List<List<String>> circulateResult = new ArrayList<List<String>>();
            // Example: dimensions [color：red, color：blue] and [size：S, size：M, size：L] give six
            // lists (red-S, red-M, red-L, blue-S, blue-M, blue-L), with the first dimension
            // changing slowest.
            circulate(dimValue, circulateResult);
            System.out.println("循环实现笛卡尔乘积: 共 " + circulateResult.size() + " 个结果");

            // index_num numbers the combinations from 0 in circulate's order; index_cc_num numbers
            // the items inside one combination in dimension order.
            int index_num = 0;
            for (List<String> list : circulateResult) {
                int index_cc_num = 0;
                ArrayList<HashMap<String, Object>> myDataAttr_nei = new ArrayList<HashMap<String, Object>>();
                for (String string : list) {
                    System.out.print(string + " ， ");
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("index_cc_num", index_cc_num);
                    hashMap.put("name_value", string);
                    myDataAttr_nei.add(hashMap);
                    index_cc_num = index_cc_num + 1;
                }

                HashMap<String, Object> combination = new HashMap<String, Object>();
                combination.put("index_num", index_num);
                combination.put("attr_nei", myDataAttr_nei);
                myDataAttr.add(combination);
                index_num = index_num + 1;
                System.out.println();
            }


            // 排列组合  end
            print.object(myDataAttr);

            for (int cc=0; cc<=(myDataAttr.size() - 1); cc++) {

                ArrayList<HashMap<String, Object>> attrNei = (ArrayList<HashMap<String, Object>>) myDataAttr.get(cc).get("attr_nei");
                for (int kk=0; kk<=(attrNei.size() - 1); kk++) {
                    String name_value = attrNei.get(kk).get("name_value").toString();
                    // Element 0 is the attribute name and element 1 is the value, matching how
                    // they were joined above.
                    String[] name_valueArray = name_value.split("：");
                    String attr_name = name_valueArray[0];
                    String attr_value = name_valueArray[1];


                    attrNei.get(kk).put("name", attr_name);
                    attrNei.get(kk).put("value", attr_value);

                    // id and type are looked up in table a by attribute name, and key is looked up
                    // in table b by name and value, so each item carries all three into the stored
                    // JSON.
                    String attr_id = MySqlManage_a.findOneData_id(attr_name);
                    attrNei.get(kk).put("id", attr_id);
                    String attr_type = MySqlManage_a.findOneData_type(attr_name);
                    attrNei.get(kk).put("type", attr_type);
                    String attr_key = MySqlManage_b.findOneData_key(attr_name, attr_value);
                    attrNei.get(kk).put("key", attr_key);
                }
            }
            print.object(myDataAttr);



            // Table c is emptied first, so the loop below replaces the earlier combinations rather
            // than appending to them.
            MySqlManage_c.clear_all();

            // One timestamp for the whole batch; get_goods_no receives it together with the
            // combination index cc.
            long time_millis = System.currentTimeMillis();
            Gson gson = new Gson();
            for (int cc=0; cc<=(myDataAttr.size() - 1); cc++) {

                String index_num_ = myDataAttr.get(cc).get("index_num").toString();
                ArrayList<HashMap<String, Object>> attr_nei_ = (ArrayList<HashMap<String, Object>>)myDataAttr.get(cc).get("attr_nei");

                // sort here
                Collections.sort(attr_nei_, new Comparator<HashMap<String, Object>>() {
                    @Override
                    public int compare(HashMap<String, Object> arg0, HashMap<String, Object> arg1) {
                        // Sorts items by numeric id, ascending, so the JSON lists attributes in id
                        // order whatever order they came out of table a.
                        return Integer.valueOf(arg0.get("id").toString()).compareTo(Integer.valueOf(arg1.get("id").toString())); //升序
                    }
                });


                // Each item now holds index_cc_num, name_value, name, value, id, type and key, and
                // all of them go into the JSON.
                String attr_nei_json = gson.toJson(attr_nei_);


                String get_goods_no = MyComFunction.get_goods_no(time_millis, cc);

                // The five fixed strings fill the row's remaining fields as defaults, which
                // JMS_addpro_selectAttrUpdate later loads into five edit fields.
                MySqlManage_c.add(index_num_, get_goods_no, attr_nei_json,
                        "1000",
                        "25",
                        "10",
                        "500",
                        "100"
                        );

            }





            // The list is reloaded from table c rather than from myDataAttr, so it shows exactly
            // what was stored.
            ArrayList<HashMap<String, Object>> ascForData = MySqlManage_c.get_data_index_num_goods_no();
            print.object(ascForData);
            getmyMakeListData.clear();
            getmyMakeListData.addAll(ascForData);
            mmForattrAdapter.notifyDataSetChanged();

            T_guige_jiemian.setVisibility(View.INVISIBLE);

        }


    }




    /**
     * Builds the Cartesian product without recursion by filling a flat array of slots. For each
     * dimension, itemLoopNum is how many neighbouring slots one value fills, and loopPerItem is
     * how many times the value list is cycled. Example with sizes 2 and 3: total is 6. The first
     * dimension has now=2, itemLoopNum=3 and loopPerItem=1, giving a,a,a,b,b,b. The second has
     * now=6, itemLoopNum=1 and loopPerItem=2, cycling x,y,z twice.
     */
    private static void circulate(final List<List<String>> dimValue,
                                  final List<List<String>> result) {
        int total = 1;
        for (List<String> list : dimValue) {
            total *= list.size();
        }
        String[] myResult = new String[total];

        int now = 1;
        for (List<String> list : dimValue) {
            now *= list.size(); // 本次相乘后得到的总的组合数
            int index = 0; // 计数器清零
            final int currentSize = list.size(); // 记录当前维度的item数

            final int itemLoopNum = total / now; // 当前轮次，列表中的一个元素需要循环填入的次数
            final int loopPerItem = total / (itemLoopNum * currentSize); // 当前轮次，每个元素填入时的循环单元数

            int myIndex = 0;
            for (String s : list) {
                for (int i = 0; i < loopPerItem; i++) {
                    // myIndex wraps back to the start, so every cycle repeats the values in list
                    // order.
                    if (myIndex == list.size())
                        myIndex = 0;
                    // 循环填入次数
                    for (int j = 0; j < itemLoopNum; j++) {
                        // 计数器计数
                        myResult[index] = (myResult[index] == null ? "" : myResult[index] + ",") + list.get(myIndex);
                        index++;
                    }
                    myIndex++;
                }
            }
        }
        List<String> stringResult = Arrays.asList(myResult);


        // Each joined slot is split on commas into one combination and added to result in slot
        // order.
        for (String string : stringResult) {
            String[] stringArray = string.split(",");
            result.add(Arrays.asList(stringArray));
        }

    }




    /**
     * Publishing only closes the screen; the rows already written to table c are left as they are.
     */
    private void close_attr() {

        finish();

    }




    /**
     * Adds the attribute and value currently shown in the two spinners, then rebuilds every
     * combination.
     */
    public void add_selected_attr() {

        String str1 = (String) spinner1.getSelectedItem();
        String str2 = (String) spinner2.getSelectedItem();
        print.string(str1);
        print.string(str2);

        // The pair is joined with "_@_@_" to test for duplicates. addedPairs lives only in
        // memory.
        String pair = str1+"_@_@_"+str2;
        if(addedPairs.contains(pair)){
            MyToast.show(context, "不要重复添加属性");
        }else{
            addedPairs.add(pair);
            print.object(addedPairs);


            // The spinners hold only display strings, so the chosen attribute is found by name in
            // the server spec, and the chosen value inside it, to recover id, type and key.
            for (int cc=0; cc<=(getmyAttrData.size() - 1); cc++){
                String name = getmyAttrData.get(cc).get("name").toString();

                if(name.equals(str1)) {

                    String id_ = getmyAttrData.get(cc).get("id").toString();
                    String name_ = getmyAttrData.get(cc).get("name").toString();
                    String type_ = getmyAttrData.get(cc).get("type").toString();
                    ArrayList<HashMap<String, Object>> getmyData_nei = (ArrayList<HashMap<String, Object>>) getmyAttrData.get(cc).get("attvalue");
                    for (int kk=0; kk<=(getmyData_nei.size() - 1); kk++){
                        String kk_value = getmyData_nei.get(kk).get("value").toString();
                        if(kk_value.equals(str2)) {
                            String stored_name = MySqlManage_a.findOneData(name_);
                            print.string(stored_name);
                            // Table a gets an attribute only when findOneData returns an empty
                            // string for its name, so each attribute is stored once; table b gets
                            // one row per added value.
                            if(stored_name.equals(""))
                            MySqlManage_a.add(id_,name_,type_);
                            String key_ = getmyData_nei.get(kk).get("key").toString();
                            String value_ = getmyData_nei.get(kk).get("value").toString();
                            MySqlManage_b.add(name_,key_,value_);
                            // 处理表b数据
                        }
                    }

                    // 处理表a数据
                }
            }

            // Runs even for the first pick, so a single value already yields one combination row.
            rebuild_combinations();

        }

    }





    //去掉ArrayList中的重复元素
    public ArrayList<HashMap<String, Object>> distinctByName(ArrayList<HashMap<String, Object>> resultList){
        // Keeps one map per name. Walking backwards, the earliest occurrence is put last and so
        // wins. The name key is removed from every input map during the walk and put back only on
        // the kept maps, and the result follows HashMap key order, not input order.
        HashMap<String,HashMap> msp = new HashMap<String, HashMap>();
        ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
        for(int i = resultList.size() - 1; i >= 0; i--){
            HashMap<String,Object> map = resultList.get(i);
            String name = (String) map.get("name");
            map.remove("name");
            msp.put(name, map);
        }
        Set<String> mspKey = msp.keySet();
        for (String key: mspKey) {
            HashMap newMap = msp.get(key);
            newMap.put("name",key);
            result.add(newMap);
        }

        return result;
    }





}
