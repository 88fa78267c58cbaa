/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each view is attached to the pager
 * when its page is created and detached when the page is dropped. The view itself serves as the
 * page key.
 */
package com.haibin.facedemo;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        // The list is kept by reference, so getCount and the page methods read whatever the
        // caller's list holds at that moment.
        this.pageViews = pageViews; // 构造方法，参数是我们的页卡
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default reports every page as unchanged, so existing pages are not
        // repositioned after notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position)); // 删除页卡
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position)); // 这个方法用来实例化页卡
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the same view it added as the page key.
        return view == object;
    }
}
