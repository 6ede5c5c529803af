/*
 * Feeds BasePage root views to a ViewPager. The object returned by instantiateItem is the page's
 * root view itself, so isViewFromObject compares identity. show() is called each time the pager
 * creates a page, before its view is added. When the list becomes empty, getItemPosition reports
 * every page as gone, so clear() makes the pager drop all of them.
 */
package com.wf.sdk.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.base.utils.LogUtil;

import java.util.List;

/**
 * Page adapter
 */
public class PageAdapter extends PagerAdapter {
    private static final String TAG = PageAdapter.class.getSimpleName();
    private List<BasePage> viewList;

    public PageAdapter(List<BasePage> list) {
        viewList = list;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    public BasePage getItem(int position) {
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view when the pager destroys a page lets a later instantiateItem add the
        // same rootView again, since a view that still has a parent cannot be added.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage page = viewList.get(position);
        View view = page.rootView;
        LogUtil.iT(TAG,"page:"+page);
        page.show();
        LogUtil.iT(TAG,"view:"+view);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // For a non-empty list, the base class reports every page as unchanged, so setData with
        // different pages keeps the views the pager already holds.
        if (viewList != null && viewList.size() == 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void clear() {
        if (viewList != null) {
            viewList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     *Set data
     * @param list data
     */
    public void setData(List<BasePage> list) {
        viewList = list;
        notifyDataSetChanged();
    }
}
