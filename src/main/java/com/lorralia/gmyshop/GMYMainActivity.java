/*
 * Hosts the shop's five bottom tabs, each backed by a fragment in one shared container, and
 * switches between them through a RadioGroup. Every tab change, whether from the starting intent
 * extra or the group's listener, goes through setSelectIndex and then changeTabtextSelector.
 * setSelectIndex hides every fragment created so far, then adds the chosen one on first use or
 * shows it again. changeTabtextSelector recolours the previous and new buttons. Fragments are
 * created lazily and tagged so initView can recover them from the FragmentManager, and a back
 * press must be repeated within two seconds to close the activity.
 */
package com.lorralia.gmyshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activity.person.JMS_ucenter;
import com.lorralia.gmyshop.fragment.CategoryFragment;
import com.lorralia.gmyshop.fragment.HomeFragment;
import com.lorralia.gmyshop.fragment.ShopCartFragment;
import com.lorralia.gmyshop.fragment.UserFragment;
import com.lorralia.widget.visualroom.ClothesFragment;

import rennevia.myTools.QQLocalSave;

public class GMYMainActivity extends GMYStatusBarActivity implements View.OnClickListener {

    private static final String TAG = "GMYMainActivity";
    
    /**
     * Tab indexes read by setSelectIndex; 0 to 4 are the only values with a matching case there.
     */
    public static final int INDEX_HOME= 0;

    public static final int INDEX_CATEGORY= 1;

    public static final int INDEX_CLOTHES= 2;

    public static final int INDEX_SHOPCART= 3;

    public static final int INDEX_PERSON= 4;

    private RadioGroup mRadioGroup;

    /**
     * 首页、分类、穿衣、购物车、个人的RadioButton
     */
    private RadioButton rbtnHome, rbtnCategory, rbtnClothes, rbtnShopcart, rbtnPerson;
    
    //Fragment管理器
    FragmentManager mFragmentManager;
    //Fragment事务
    FragmentTransaction mTransaction;
    //首页、分类、穿衣、购物车、个人Fragment对象
    HomeFragment mHomeFragment;
    CategoryFragment mCategoryFragment;
    ClothesFragment mClothesFragment;
    ShopCartFragment mShopCartFragment;
    UserFragment mPersonFragment;
    /**
     * mCurrRb is the highlighted button and mLastRb the one it replaced; changeTabtextSelector
     * shifts both on every call.
     */
    private RadioButton mLastRb, mCurrRb;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context=this;
        application.addActivity_mm(this);//Add Activity
        // The caller picks the starting tab through the index_num extra; without it the value is 0
        // and the home tab opens.
        int index_num=getIntent().getIntExtra("index_num",0);
        String login_type = QQLocalSave.get(this, "login_type");
        
        // For the stored login type jmslogin the JMS_ucenter screen is started and this activity
        // is finished.
        if (login_type.equals("jmslogin")) {//jmslogin 登录类型跳转到 JMS_ucenter
            Intent intent = new Intent(context, JMS_ucenter.class);
            startActivity(intent);
            finish();
        } 
        //根据 index_num 选中对应的标签
        if (index_num == 3) {
            setSelectIndex(INDEX_SHOPCART);
            mCurrRb = rbtnHome;
            changeTabtextSelector(rbtnShopcart);
        } else if (index_num == 2) {
            setSelectIndex(INDEX_CLOTHES);
            mCurrRb = rbtnHome;
            changeTabtextSelector(rbtnClothes);
        }else if(index_num==5){
            setSelectIndex(5);
            mCurrRb = rbtnHome;
            changeTabtextSelector(rbtnPerson);
        }else{
            setSelectIndex(INDEX_HOME);
            mCurrRb = rbtnHome;
        }
    }

    @Override
    protected void initView() {
        // Every later tab switch reads the group, buttons and FragmentManager stored here, so
        // setSelectIndex must not run before this.
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        rbtnHome = (RadioButton) findViewById(R.id.rbtn_home);
        rbtnCategory = (RadioButton) findViewById(R.id.rbtn_category);
        rbtnClothes = (RadioButton) findViewById(R.id.rbtn_clothes);
        rbtnShopcart = (RadioButton) findViewById(R.id.rbtn_shopcart);
        rbtnPerson = (RadioButton) findViewById(R.id.rbtn_mine);

        mFragmentManager = getSupportFragmentManager();
        // After a rotation or a process restore the manager has already re-added the tab
        // fragments; take them back by tag so none is added a second time.
        mHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag("home");
        mCategoryFragment = (CategoryFragment) mFragmentManager.findFragmentByTag("category");
        mClothesFragment = (ClothesFragment) mFragmentManager.findFragmentByTag("clothes");
        mShopCartFragment = (ShopCartFragment) mFragmentManager.findFragmentByTag("shopcart");
        mPersonFragment = (UserFragment) mFragmentManager.findFragmentByTag("person");
    }

    @Override
    protected void initListener() {
        // Each button id maps to its tab index; the fragment is switched first, then the labels
        // are recoloured. The setChecked call inside changeTabtextSelector hits a button the group
        // has already checked, so the state does not change and this listener is not entered
        // again.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int key) {
                switch (key) {
                case R.id.rbtn_home:
                    setSelectIndex(INDEX_HOME);
                    changeTabtextSelector(rbtnHome);
                    break;

                case R.id.rbtn_category:
                    setSelectIndex(INDEX_CATEGORY);
                    changeTabtextSelector(rbtnCategory);
                    break;

                case R.id.rbtn_clothes:
                    setSelectIndex(INDEX_CLOTHES);
                    changeTabtextSelector(rbtnClothes);
                    break;

                case R.id.rbtn_shopcart:
                    setSelectIndex(INDEX_SHOPCART);
                    changeTabtextSelector(rbtnShopcart);
                    break;

                case R.id.rbtn_mine:
                    setSelectIndex(INDEX_PERSON);
                    changeTabtextSelector(rbtnPerson);
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses two committed transactions, with checkIsHide first, because it also hides the chosen
     * fragment when that exists. With home and category both created, moving to category hides
     * both and then shows category. An index outside 0 to 4 matches no case and leaves the
     * fragments unchanged.
     */
    public void setSelectIndex(int index) {
        Log.i(TAG, "index=" + index);
        switch (index) {
        case INDEX_HOME:
            checkIsHide();
            mTransaction = mFragmentManager.beginTransaction();
            if (mHomeFragment == null) {
                mHomeFragment = new HomeFragment();
                // initView looks fragments up by these tags after a restore, so each tag must
                // match the one used there.
                mTransaction.add(R.id.fragmentView, mHomeFragment, "home");
            } else {
                mTransaction.show(mHomeFragment);
            }
            mTransaction.commit();
            break;

        case INDEX_CATEGORY:
            checkIsHide();
            mTransaction = mFragmentManager.beginTransaction();
            if (mCategoryFragment == null) {
                mCategoryFragment = new CategoryFragment();
                mTransaction.add(R.id.fragmentView, mCategoryFragment, "category");
            } else {
                mTransaction.show(mCategoryFragment);
            }
            mTransaction.commit();
            break;

        case INDEX_CLOTHES:
            checkIsHide();
            mTransaction = mFragmentManager.beginTransaction();
            if (mClothesFragment == null) {
                mClothesFragment = new ClothesFragment();
                mTransaction.add(R.id.fragmentView, mClothesFragment, "clothes");
            } else {
                mTransaction.show(mClothesFragment);
            }
            mTransaction.commit();
            break;

        case INDEX_SHOPCART:
            checkIsHide();
            mTransaction = mFragmentManager.beginTransaction();
            if (mShopCartFragment == null) {
                mShopCartFragment = new ShopCartFragment();
                mTransaction.add(R.id.fragmentView, mShopCartFragment, "shopcart");
            } else {
                mTransaction.show(mShopCartFragment);
            }
            mTransaction.commit();
            break;

        case INDEX_PERSON:
            checkIsHide();
            mTransaction = mFragmentManager.beginTransaction();
            if (mPersonFragment == null) {
                mPersonFragment = new UserFragment();
                mTransaction.add(R.id.fragmentView, mPersonFragment, "person");
            } else {
                mTransaction.show(mPersonFragment);
            }
            mTransaction.commit();
            break;

        }
    }

    /**
     * Commits its own transaction that hides each non-null tab fragment, and it overwrites the
     * shared mTransaction field. That is why setSelectIndex begins its own transaction only after
     * this call.
     */
    public void checkIsHide() {
        mTransaction = mFragmentManager.beginTransaction();
        if (null != mHomeFragment) {
            mTransaction.hide(mHomeFragment);
        }
        if (null != mCategoryFragment) {
            mTransaction.hide(mCategoryFragment);
        }
        if (null != mClothesFragment) {
            mTransaction.hide(mClothesFragment);
        }
        if (null != mShopCartFragment) {
            mTransaction.hide(mShopCartFragment);
        }
        if (null != mPersonFragment) {
            mTransaction.hide(mPersonFragment);
        }

        mTransaction.commit();
    }

    /**
     * The new button is coloured after the old one is reset, so passing the current button again
     * resets it and then recolours it, leaving it highlighted.
     */
    public void changeTabtextSelector(RadioButton rb) {
        mLastRb = mCurrRb;
        mCurrRb = rb;

        if (mLastRb != null) {
            mLastRb.setTextColor(getResources().getColor(R.color.bottom_click_red_bg_default));
            mLastRb.setSelected(false);
        }
        if (mCurrRb != null) {
            mCurrRb.setTextColor(getResources().getColor(R.color.bottom_click_red_bg));
            mCurrRb.setChecked(true);
        }
    }

    /**
     * Set by the first back press and cleared by mHandler two seconds later; being static, it is
     * shared by every instance of this activity.
     */
    private static boolean isExit = false;

    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not close the
        // activity; exit decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A press while the flag is clear arms it, shows a prompt and schedules the message that
     * clears it after 2000 ms; a press before that message arrives finishes the activity. Presses
     * at 0 s and 1.5 s close it, while presses at 0 s and 2.5 s only show the prompt twice.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_LONG).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }
}
