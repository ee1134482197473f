/*
 * Shows a screen of 13 swipeable tabs, each backed by its own list fragment, under a title bar
 * that shows the category title it was started with. The tab titles and fragments are passed
 * together to one pager adapter, and the tab strip is linked to the pager. The category id from
 * the intent is saved to local storage, read back, and logged.
 */
package com.lorralia.gmyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.activity.base.GMYStatusBarActivity;
import com.lorralia.gmyshop.activity.listviewTab.FragmentAdapter;
import com.lorralia.gmyshop.activity.listviewTab.ListFragment_a;

import java.util.ArrayList;
import java.util.List;

import rennevia.myTools.QQLocalSave;
import rennevia.myTools.print;

public class TestActivity_tabForListvew extends GMYStatusBarActivity implements View.OnClickListener
{
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    private Context context;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, so a missing extra leaves null
     * rather than the default.
     */
    private String cat_title="标题";
    private String cat_id="19";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_tablist);
        this.context=this;
        mViewPager = findViewById(R.id.viewpager);
        // The pager is built before the intent is read, so the fragments are created without the
        // category values.
        initViewPager();

        Intent intent=getIntent();
        cat_title=intent.getStringExtra("cat_title");
        cat_id=intent.getStringExtra("cat_id");
        print.string(cat_title);
        print.string(cat_id);
        // The id is written to local storage and then read back into a local variable that hides
        // the field of the same name.
        QQLocalSave.save(context,"cat_id",cat_id);
        String cat_id = QQLocalSave.get(context,"cat_id");
        print.string(cat_id);
        TextView titlebarNameTxt=findViewById(R.id.title_bar_name);
        titlebarNameTxt.setText(cat_title);
        print.string(cat_title+"("+cat_id+")");
    }

    private void initViewPager()
    {

        // Tab titles and fragments are matched by position in two separate lists. Adding or
        // removing a tab means changing both lists so they keep the same count, 13 now.
        mTabLayout = findViewById(R.id.tabs);
        //为TabLayout添加tab名称
        List<String> titles=new ArrayList<>();
        titles.add("女装");
        titles.add("男装");
        titles.add("女鞋");
        titles.add("裙子");
        titles.add("皮鞋");
        titles.add("西服");
        titles.add("健康");
        titles.add("励志");
        titles.add("图文");
        titles.add("本地");
        titles.add("动漫");
        titles.add("搞笑");
        titles.add("精选");
        for (int i=0;i<=titles.size()-1;i++)
        {
            // setupWithViewPager below removes existing tabs and rebuilds them from the adapter,
            // so these tabs are replaced once the pager is linked.
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }
        //初始化各fragment

        List<Fragment> fragments= new ArrayList<>();
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());
        fragments.add(new ListFragment_a());

        //适配器
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragments,titles);

        //给ViewPager设置适配器
        mViewPager.setAdapter(mFragmentAdapter);
        //将TabLayout和ViewPager关联起来。
        mTabLayout.setupWithViewPager(mViewPager);
        //给Tabs设置适配器
        mTabLayout.setTabsFromPagerAdapter(mFragmentAdapter);
    }

    @Override
    protected void initView() {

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
}
