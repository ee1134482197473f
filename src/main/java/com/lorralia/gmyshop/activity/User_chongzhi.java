/*
 * Shows a top-up screen with a single-choice list of three payment options drawn as tags.
 * init_set_flow_layout connects a flow tag layout to its adapter, registers a selection listener
 * that logs the chosen option's text, then loads the options. The confirm button gets a listener
 * whose switch has no cases, so tapping it does nothing.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.util.ArrayList;
import java.util.List;

import rennevia.flowTaglayout.DOnTagSelectListener;
import rennevia.flowTaglayout.FlowTagLayoutDefault;
import rennevia.flowTaglayout.TagForChongzhiAdapter;
import rennevia.myTools.print;

public class User_chongzhi  extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chongzhi);
        context = this;
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.ok_chongzhi).setOnClickListener(mMainClickL);

        // Each string is one tag; its position in this list is the index the selection listener
        // receives.
        List<String> dataSource1 = new ArrayList<>();
        dataSource1.add("支付宝即时到账 星光租,一个可以试穿的租衣平台");
        dataSource1.add("支付宝手机网站支付,手续费:0.00%");
        dataSource1.add("微信APP支付,手续费:0.00%");
        init_set_flow_layout(dataSource1, R.id.msize_flow_layout_chongzhi);

    }

    /**
     * Works on whatever layout id is passed in, so another tag group could be set up the same way.
     * The data is added last, after the adapter and listener are in place.
     */
    public void init_set_flow_layout(List<String> MydataSource, int FindID) {
        final FlowTagLayoutDefault msize_flow_layout = (FlowTagLayoutDefault) findViewById(FindID);
        final TagForChongzhiAdapter<String> mSizeTagAdapter = new TagForChongzhiAdapter<>(this);
        // 单选模式
        msize_flow_layout.setTagCheckedMode(FlowTagLayoutDefault.FLOW_TAG_CHECKED_SINGLE);
        msize_flow_layout.setAdapter(mSizeTagAdapter);
        msize_flow_layout.setOnTagSelectListener(new DOnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayoutDefault parent, List<Integer> selectedList) {
                // A null or empty selection, which happens after deselecting, is ignored.
                // Otherwise the text of each selected index is joined with no separator, so one
                // pick gives its exact option text.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                    }
                    String click_string = sb.toString();
                    // The selected text is only logged and is not kept anywhere the confirm button
                    // could read.
                    print.string("click_string=" + click_string);
                }
            }
        });
        mSizeTagAdapter.onlyAddAll(MydataSource);
    }

    @Override
    protected void initView() {
        TextView titlebarNameTxt=findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText("充值");
    }
    @Override
    protected void initListener() {
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }

    }
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }
}
