/*
 * Shows the cart-editing screen with a title bar: its text comes from the intent's "title" extra
 * and tapping the back image finishes the activity.
 */
package com.lorralia.gmyshop.activity.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

public class ShopCartEditActivity extends GMYStatusBarActivity implements View.OnClickListener{
    private String title;//标题
    private ImageView titlebarReturnImg;
    private TextView titlebarNameTxt;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_edit);
    }

    @Override
    protected void initView() {
        // When the launching intent has no "title" extra this is null and the title view stays
        // empty.
        title=getIntent().getStringExtra("title");
        titlebarNameTxt=(TextView)findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText(title);
        titlebarReturnImg=(ImageView)findViewById(R.id.title_bar_return);
        titlebarReturnImg.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // The only view given this listener is the back image; other ids fall through without
            // effect.
            case R.id.title_bar_return:
                this.finish();
                break;
        }
    }
}
