/*
 * Collects freight plus a rent or sale price and returns it to the calling activity. The user_zu
 * and user_shou radio buttons set zu_or_shou and show or hide the mm_zujina panel, and the
 * user_baoyou checkbox fills or clears the freight field. The ok_sele_jiage button runs
 * handle_price, which checks the mode and the needed fields in order, adds freight to the price
 * for the chosen mode, and passes the sum to return_price. return_price puts the total and the raw
 * field texts in an Intent, sets result_code and finishes. Unlike the other screens, this one
 * extends AppCompatActivity and colors the status bar itself.
 */
package com.lorralia.gmyshop.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorralia.gmyshop.R;

import rennevia.myConfig.MyComFunction;
import rennevia.myTools.MyToast;
import rennevia.myTools.print;

public class Xianzhi_select_jiage extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The caller receives this value as resultCode in onActivityResult when return_price finishes
     * the screen.
     */
    public static int result_code=10002;
    private Context context;
    private CheckBox user_baoyou;
    /**
     * Tracks the checkbox label only for printing; it is not put in the result Intent.
     */
    private String is_baoyou="不包邮";
    private RadioButton user_zu,user_shou;
    LinearLayout mm_zujina;
    /**
     * Stays "" until a radio button is checked, and handle_price treats "" as no mode chosen.
     */
    private String zu_or_shou="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xianzhi_select_jiage);
        context=this;
        // setStatusBarColor exists only from API 21, so older devices skip it and keep the theme's
        // color.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_red_bg));
        }
        mm_zujina=(LinearLayout)findViewById(R.id.mm_zujina);
        user_zu=(RadioButton)findViewById(R.id.user_zu);
        user_shou=(RadioButton)findViewById(R.id.user_shou);
        RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.group_001);
        // The activity itself handles radio changes through onCheckedChanged below.
        radioGroup1.setOnCheckedChangeListener(this);
        user_baoyou=(CheckBox)findViewById(R.id.user_baoyou);
        user_baoyou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Free shipping sets the freight field to zero
                if (isChecked){
                    MyComFunction.setEditViewString(context,R.id.yunfei_money,"0.00");
                    is_baoyou="包邮";
                    print.string(is_baoyou);
                }else {
                    // Unchecking clears the field instead of restoring an earlier value, so the
                    // user has to type the freight again.
                    MyComFunction.setEditViewString(context,R.id.yunfei_money,"");
                    is_baoyou="不包邮";
                    print.string(is_baoyou);
                }
            }
        });



        // One listener instance serves all three views. click_nothingggg has no case in it, so
        // clicks on that view do nothing further.
        MainActivityOnClickListener mMainClickL=new MainActivityOnClickListener();
        findViewById(R.id.ok_sele_jiage).setOnClickListener(mMainClickL);
        findViewById(R.id.click_cengggg).setOnClickListener(mMainClickL);
        findViewById(R.id.click_nothingggg).setOnClickListener(mMainClickL);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checkedId, such as -1 when the group is cleared, matches no case and leaves
        // zu_or_shou and the panel as they were.
        switch (checkedId){
            case R.id.user_zu:
                zu_or_shou="zu";
                print.string(zu_or_shou);
                mm_zujina.setVisibility(View.VISIBLE);
                break;
            case R.id.user_shou:
                zu_or_shou="shou";
                print.string(zu_or_shou);
                // INVISIBLE hides the rent panel but keeps its space in the layout, unlike GONE.
                mm_zujina.setVisibility(View.INVISIBLE);
                break;
        }

    }

    // Validates the inputs and returns freight plus sale or rent price
    public void handle_price(){
        // The mode is checked before anything else, so no field is read until the user has picked
        // rent or sale.
        if (zu_or_shou.equals("")){
            MyToast.show(context,"请选择租或者售！");
        }else {
            String yunfei_money=MyComFunction.getEditTextString(context,R.id.yunfei_money);
            // Free shipping fills the field with "0.00", but the user can still clear or edit it,
            // so the check runs either way. A decimal field can also hold a lone ".".
            if (yunfei_money.equals("") || yunfei_money.equals(".")){
                MyToast.show(context,"请输入运费！");
            }else {
                // With free shipping checked, the field holds "0.00" unless edited. An empty or
                // lone "." field was already rejected above.
                float F_yunfei_money=Float.parseFloat(yunfei_money);
                // The total is filled only in a branch whose price passes its check, and it
                // reaches return_price only then. For example, freight "5" and sale "12.5" give
                // 17.5.
                float total_money=0.0f;
                if (zu_or_shou.equals("shou")){

                    String shou_money=MyComFunction.getEditTextString(context,R.id.shou_money);
                    if (shou_money.equals("") || shou_money.equals(".")){
                        MyToast.show(context,"请输入售价！");
                    }else {
                        float F_shou_money=Float.parseFloat(shou_money);
                        total_money=F_yunfei_money+F_shou_money;
                        print.string(""+total_money);
                        return_price(total_money,yunfei_money);
                    }
                }else if (zu_or_shou.equals("zu")){

                    String zu_money=MyComFunction.getEditTextString(context,R.id.zu_money);
                    if (zu_money.equals("") || zu_money.equals(".")){
                        MyToast.show(context,"请输入租金！");
                    }else {
                        float F_zu_money=Float.parseFloat(zu_money);
                        total_money=F_yunfei_money+F_zu_money;
                        print.string(""+total_money);
                        return_price(total_money,yunfei_money);
                    }
                }
            }
        }
    }

    /**
     * Returns to the caller through result_code and closes. The total is formatted, but
     * freight and prices are passed as typed. Both shou_money and zu_money are read whatever the
     * mode, so the unused one carries whatever its field holds, possibly "".
     */
    public void return_price(float total_money,String yunfei_money){
        // The float total is widened to double for formatting, while the freight and price strings
        // go into the Intent exactly as typed.
        String qs_total_money= MyComFunction.doubleToString(total_money);
        String shou_money=MyComFunction.getEditTextString(context,R.id.shou_money);
        String zu_money=MyComFunction.getEditTextString(context,R.id.zu_money);
        Intent intent = new Intent();
        intent.putExtra("total_money",qs_total_money);
        intent.putExtra("yunfei_money",yunfei_money);
        intent.putExtra("shou_money",shou_money);
        intent.putExtra("zu_money",zu_money);
        // setResult must run before finish, or the caller gets no data.
        setResult(result_code,intent);
        finish();
    }

    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id=view.getId();
            switch (id){
                case R.id.ok_sele_jiage:
                    print.string(zu_or_shou);
                    print.string(is_baoyou);
                    // handle_price may only show a toast and leave the screen open if a check
                    // fails.
                    handle_price();
                    break;
                case R.id.click_cengggg:
                    // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                    finish();
                    break;
            }

        }
    }

}
