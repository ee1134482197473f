/*
 * Shows the registration screen with a title bar whose text comes from the launching intent's
 * "title" extra and whose back image closes the screen.
 */
package com.lorralia.gmyshop.activity.person.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

public class GMYPersonRegisterActivity extends GMYStatusBarActivity implements View.OnClickListener{
    private String title;//标题
    private ImageView titlebarReturnImg;
    private TextView titlebarNameTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymregister);
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the caller sends no "title", as the login screen's
        // register link does; the title view then shows empty text.
        title=getIntent().getStringExtra("title");
        titlebarNameTxt=(TextView)findViewById(R.id.title_bar_name);
        titlebarReturnImg = (ImageView) findViewById(R.id.title_bar_return);
        titlebarReturnImg.setOnClickListener(this);
        titlebarNameTxt.setText(title);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            // Only the back image is registered with this listener, so any other id falls through
            // the switch and does nothing.
            case R.id.title_bar_return:
                this.finish();
                break;
        }
    }
}
