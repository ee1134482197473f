/*
 * Shows the forgot-password screen: a title bar whose text comes from the intent's "title" extra
 * and whose back image closes the screen.
 */
package com.lorralia.gmyshop.activity.person.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

public class GMYPersonfPasswordActivity extends GMYStatusBarActivity implements View.OnClickListener{
    private ImageView titlebarReturnImg;
    private TextView titlebarNameTxt;

    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmyfpassword);
    }

    @Override
    protected void initView() {
        // Missing extra means null here, which leaves the title bar blank rather than failing.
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
            // Nothing else registers this listener, so this case is the only one that ever acts.
            case R.id.title_bar_return:
                this.finish();
                break;
        }
    }
}
