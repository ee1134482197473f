/*
 * Screen for picking a courier. It reads a stored JSON courier list, turns it into rows with
 * JsonToJava and shows them in a ListView through selectKuaidiAdapter. The cc1 and cc2 intent
 * extras are only logged.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralia.common.JsonToJava;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activityAdapter.selectKuaidiAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class Buy_select_kuaidi extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;

    /**
     * Public result code kept on the class.
     */
    public static  int result_code=1102;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_select_kuaidi);
        context=this;

        Intent intent=getIntent();
        String cc1=intent.getStringExtra("cc1");
        String cc2=intent.getStringExtra("cc2");

        print.string(cc1);
        print.string(cc2);

        // The list comes from local storage under "kuaidi_infolist", so it holds whatever was last
        // saved there, not fresh server data.
        String kuaidi_infolist=QQLocalSave.get(context,"kuaidi_infolist");
        print.string("kuaidi_infolist="+kuaidi_infolist);
        ArrayList<HashMap<String,Object>> kuaidiList=JsonToJava.switch_json_to_java_kuaidiList(kuaidi_infolist);

        // The adapter takes the parsed list as it is; selecting and returning a courier is left to
        // selectKuaidiAdapter.
        selectKuaidiAdapter mmListviewAdapter=new selectKuaidiAdapter(kuaidiList,context);
        ListView mmlistView= (ListView) findViewById(R.id.my_listview);
        mmlistView.setAdapter(mmListviewAdapter);
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title_bar_name)).setText("选择快递");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // There are no cases yet, so any click falls to default and does nothing.
        switch (id){
            default:
                break;
        }
    }

}
