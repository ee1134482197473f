/*
 * Shows an order confirmation screen that logs the two strings it was started with and returns a
 * result to its caller. Each of its three buttons finishes the screen with result_code and an
 * extra named "three": "qx" for cancel and "789" for either confirm button.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorralia.gmyshop.R;

import rennevia.myTools.print;

public class Submit_Order extends AppCompatActivity {
    /**
     * Used as the result code for all three buttons, so the caller learns which button was pressed
     * only from the "three" extra.
     */
    public static int result_code = 5566;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_order);
        context = this;
        Intent intent = getIntent() ;
        // Either value is null when the launcher omits that extra; both are only logged.
        String cc1= intent.getStringExtra("cc1") ;
        String cc2= intent.getStringExtra("cc2") ;
        print.string(cc1);
        print.string(cc2);
        MainActivityOnClickListener mMainClickL = new MainActivityOnClickListener();
        findViewById(R.id.ccc_ccmi_ok11).setOnClickListener(mMainClickL);
        findViewById(R.id.ccc_ccmi_ok22).setOnClickListener(mMainClickL);
        findViewById(R.id.mm_quxiao).setOnClickListener(mMainClickL);
    }

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.mm_quxiao:
                    Intent in_back=new Intent();
                    // Cancel sets "three" to "qx"; the two confirm buttons set "789", so the
                    // caller cannot tell them apart.
                    in_back.putExtra("three", "qx");
                    Submit_Order.this.setResult(result_code, in_back);
                    finish();
                    break;
                case R.id.ccc_ccmi_ok11:
                    Intent intent1=new Intent();
                    intent1.putExtra("three", "789");
                    Submit_Order.this.setResult(result_code, intent1);
                    finish();
                    break;
                case R.id.ccc_ccmi_ok22:
                    Intent intent=new Intent();
                    intent.putExtra("three", "789");
                    Submit_Order.this.setResult(result_code, intent);
                    finish();
                    break;
            }
        }
    }
}
