/*
 * Shows a three-page swipeable intro of guide images. When the user swipes far enough left on the
 * last page, it opens GMYMainActivity and closes itself. The inherited setContentView runs
 * initView and then initListener, so the pager exists and has its listeners before onCreate builds
 * the pages and sets the adapter. The page-change listener keeps currentItem up to date, and the
 * touch listener reads it on each finger lift.
 */
package com.lorralia.gmyshop.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorralia.gmyshop.GMYMainActivity;
import com.lorralia.gmyshop.R;
import com.lorralia.gmyshop.adapter.base.GMYGuidemapPagerAdapter;

import java.util.ArrayList;

public class GMYGuidemapActivity extends GMYStatusBarActivity {
    private ViewPager pager;
    private ArrayList<ImageView> viewList = new ArrayList<>();
    /**
     * Index of the selected page, starting at 0; only onPageSelected writes it, and the touch
     * listener reads it.
     */
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the adapter is set: the overridden setContentView calls initView, which
        // assigns pager, so pager is null until this returns.
        setContentView(R.layout.guidemap_viewpager_activity);

        View view;
        for (int i = 0; i < 3; i++) {
            view = LayoutInflater.from(this).inflate(R.layout.guidemap_viewpager_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.guide_pager_item_img);
            if (i == 0)
                img.setImageResource(R.drawable.guidemap1);
            if (i == 1)
                img.setImageResource(R.drawable.guidemap2);
            if (i == 2)
                img.setImageResource(R.drawable.guidemap3);
            // Page i shows guidemap(i+1); list order is page order, and the list size decides
            // which index is the last page.
            viewList.add(img);
        }
        GMYGuidemapPagerAdapter pagerAdapter = new GMYGuidemapPagerAdapter(viewList);
        pager.setAdapter(pagerAdapter);
        // A limit of 3 reaches every other page from any position, so all three pages stay
        // attached while swiping.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initView() {
        pager = (ViewPager) findViewById(R.id.guide_pager);
    }

    @Override
    protected void initListener() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        // Integer division sets the threshold: on a 1080-pixel-wide screen it is
                        // 270, so on page 2 a drag from x=900 to x=600 (300 left) leaves, while a
                        // rightward drag gives a negative difference and never does.
                        int screenWidth = size.x;
                        // A left swipe of at least a quarter screen on the last page opens the main screen
                        if (currentItem == viewList.size() - 1 &&
                                startX - endX >= screenWidth / 4) {
                            Log.i("LOG", "进入了触摸");
                            goToMainActivity();
                        }
                }
                // Returning false leaves the event unconsumed, so the ViewPager still scrolls
                // normally.
                return false;
            }
        });
    }

    private void goToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GMYMainActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

}
