package com.obtenex.suspension_trainer.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a given list of pages; each page names its own tab and answers whether its content
 * can still scroll.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter
{
    private final Resources mRes;
    private final List<BaseFragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, Resources res, List<BaseFragment> fragments)
    {
        super(fm);
        mRes = res;
        mFragments = new ArrayList<BaseFragment>(fragments);
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragments.get(position);
    }

    /**
     * After a configuration change the pager reattaches the page the fragment manager restored,
     * not the one in the list, so the list is updated to the page actually shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount()
    {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mFragments.get(position).getTitle(mRes);
    }

    public boolean canScrollVertically(int position, int direction)
    {
        return mFragments.get(position).canScrollVertically(direction);
    }
}
