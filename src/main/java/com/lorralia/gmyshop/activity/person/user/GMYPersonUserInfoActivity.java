/*
 * Shows the user-info screen with a title bar: the title text is taken from the intent's "title"
 * extra and the back image finishes the activity.
 */
package com.lorralia.gmyshop.activity.person.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;

public class GMYPersonUserInfoActivity extends GMYStatusBarActivity implements View.OnClickListener{
    private String title;//标题
    private ImageView titlebarReturnImg;
    private TextView titlebarNameTxt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymuserinfo);
    }

    @Override
    protected void initView() {
        // A caller that omits the "title" extra gets null here, and the title bar then shows no
        // text.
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
            // The back image is the sole view wired to onClick; any other id is ignored by the
            // switch.
            case R.id.title_bar_return:
                this.finish();
                break;
        }
    }

}
