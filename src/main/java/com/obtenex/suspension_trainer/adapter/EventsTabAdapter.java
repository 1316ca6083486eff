package com.obtenex.suspension_trainer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.fragment.AttendingEventsFragment;
import com.obtenex.suspension_trainer.fragment.DiscoverEventsFragment;
import com.obtenex.suspension_trainer.fragment.PastEventsFragment;

/**
 * Pager with three fixed tabs: discover, attending and past events. Positions 0 to 2 must stay in
 * step across getItem, getCount and getPageTitle.
 */
public class EventsTabAdapter extends FragmentStatePagerAdapter
{
    /**
     * The fragments the pager has attached, by position. getItem alone is not enough, because the
     * state pager restores its pages after a configuration change without calling it.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    public EventsTabAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        switch(position)
        {
            case 0:
                fragment = DiscoverEventsFragment.newInstance(null, null);
                break;
            case 1:
                fragment = AttendingEventsFragment.newInstance();
                break;
            case 2:
                fragment = PastEventsFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The attached fragment at this position, or null while the pager holds none there.
     */
    public Fragment getFragment(int position)
    {
        return mFragments.get(position);
    }

    @Override
    public int getCount()
    {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = "";
        switch(position)
        {
            case 0:
                title = "Discover";
                break;
            case 1:
                title = "Attending";
                break;
            case 2:
                title = "Past";
                break;
        }
        return title;
    }
}
