/*
 * Shows a fixed list of ImageViews as ViewPager pages. instantiateItem adds the view at a position
 * to the container and returns that view itself as the page key, isViewFromObject matches keys by
 * identity, and destroyItem removes the view again.
 */
package com.lorralia.gmyshop.adapter.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** The pages of the intro: one image each. */
public class GMYGuidemapPagerAdapter extends PagerAdapter {
    private final ArrayList<ImageView> viewList;

    public GMYGuidemapPagerAdapter(ArrayList<ImageView> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = viewList.get(position);
        // The ImageView must have no parent yet, or addView throws. destroyItem removing it first
        // keeps this true when the page comes back.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
