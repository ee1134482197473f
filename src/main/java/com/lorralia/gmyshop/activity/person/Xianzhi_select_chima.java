/*
 * Shows three single-choice tag rows, each built in onCreate from a fixed string list and bound to
 * the FlowTagLayout with the given view id by init_set_flow_layout. Selecting a tag only prints
 * its text; nothing is stored or sent back to a caller. The title bar text is set in initView.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

import java.util.ArrayList;
import java.util.List;

import rennevia.flowTaglayout.FlowTagLayout;
import rennevia.flowTaglayout.OnTagSelectListener;
import rennevia.flowTaglayout.TagForXianAdapter;
import rennevia.myTools.print;

public class Xianzhi_select_chima extends GMYStatusBarActivity implements View.OnClickListener {

    private Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init_set_flow_layout runs, because its findViewById calls
        // search this layout; without it they return null and the first call on the layout fails.
        setContentView(R.layout.xianzhi_select_chima);
        context=this;

        // The three lists fill rows 0, 1 and 2 in this order: four size codes, nine text labels,
        // then four numeric strings.
        List<String> dataSource0=new ArrayList<>();
        dataSource0.add("X");
        dataSource0.add("M");
        dataSource0.add("L");
        dataSource0.add("SS");

        List<String> dataSource1=new ArrayList<>();
        dataSource1.add("九成新");
        dataSource1.add("八成新");
        dataSource1.add("七成新");
        dataSource1.add("六成新");
        dataSource1.add("五成新");
        dataSource1.add("四成新");
        dataSource1.add("三成新");
        dataSource1.add("二成新");
        dataSource1.add("一成新");

        List<String> dataSource2=new ArrayList<>();
        dataSource2.add("123");
        dataSource2.add("133");
        dataSource2.add("143");
        dataSource2.add("153");

        init_set_flow_layout(dataSource0,R.id.msize_flow_layout_0);
        init_set_flow_layout(dataSource1,R.id.msize_flow_layout_1);
        init_set_flow_layout(dataSource2,R.id.msize_flow_layout_2);

    }
    /**
     * Wires one row in this order: find the layout by FindID, create a fresh adapter, set
     * single-check mode, attach the adapter and select listener, and only then hand the data to
     * the adapter. FindID must name a FlowTagLayout in the current layout, or the cast or the
     * first call on it fails.
     */
    public void init_set_flow_layout(List<String> MydataSource,int FindID)
    {
        final FlowTagLayout msize_flow_layout=(FlowTagLayout) findViewById(FindID);
        final TagForXianAdapter<String> mSizeTagAdapter = new TagForXianAdapter<>(this);
        msize_flow_layout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        msize_flow_layout.setAdapter(mSizeTagAdapter);
        msize_flow_layout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // A null or empty selection is skipped, so nothing is printed for it.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Selected indexes map to adapter items by position. For example, a selection
                    // of [1] in row 0 appends getItem(1), which is "M", because the adapter holds
                    // dataSource0 in list order.
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                    }
                    String click_string=sb.toString();
                    print.string(click_string);
                }
            }
        });
        // Data is added last, after the adapter and listener are attached to the layout.
        mSizeTagAdapter.onlyAddAll(MydataSource);
    }

    @Override
    protected void initView() {
        TextView title_bar_name=(TextView)findViewById(R.id.title_bar_name);
        title_bar_name.setText("尺码选择");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id=view.getId();
            switch (id){
            }
        }
    }

}
