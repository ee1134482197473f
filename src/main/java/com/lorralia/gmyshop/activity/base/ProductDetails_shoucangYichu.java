/*
 * Two-button chooser for a product: one adds pro_id via MyComFunction.volley_shoucang_add with
 * "no", the other adds by_shiyi_id with "yes". Either button closes the screen as soon as the call
 * returns, without waiting on any reply handled here.
 */
package com.lorralia.gmyshop.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorralia.gmyshop.R;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;

public class ProductDetails_shoucangYichu extends AppCompatActivity {
    private Context context;
    private String pro_id;
    private String by_shiyi_id;

    /**
     * Set as the result only on the add_shoucang path; the add_yichu path sets no result, so the
     * caller gets RESULT_CANCELED.
     */
    public static int result_code = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_shoucangyichu);
        context = this;
        Intent intent = getIntent();
        pro_id = intent.getStringExtra("pro_id");
        by_shiyi_id = intent.getStringExtra("by_shiyi_id");
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.add_shoucang).setOnClickListener(mMainClickL);
        findViewById(R.id.add_yichu).setOnClickListener(mMainClickL);

    }

    class MainActivityOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.add_shoucang:
                    MyComFunction.volley_shoucang_add(context, pro_id, "no");
                    Intent intent = new Intent();
                    intent.putExtra("three", "789");
                    setResult(result_code, intent);
                    ProductDetails_shoucangYichu.this.finish();
                    break;

                case R.id.add_yichu:
                    // A by_shiyi_id of "0" skips the request and only shows a toast; any other
                    // value, including an empty string, is sent.
                    if (by_shiyi_id.equals("0")){
                        MyToast.show(context, "本衣服，暂无衣橱功能");
                        ProductDetails_shoucangYichu.this.finish();
                    }else {
                        MyComFunction.volley_shoucang_add(context, by_shiyi_id, "yes");
                        ProductDetails_shoucangYichu.this.finish();
                    }
                    break;
            }
        }
    }

}
