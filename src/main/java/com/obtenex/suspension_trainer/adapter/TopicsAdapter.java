/*
 * Maps each pager position to a newly built topics fragment and a tab title. As a
 * FragmentStatePagerAdapter, it calls getItem only for a page that has no live fragment, and it
 * saves the state of pages it drops.
 */
package com.obtenex.suspension_trainer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtenex.suspension_trainer.fragment.AllTopicsFragment;
import com.obtenex.suspension_trainer.fragment.FavoriteTopicsFragment;
import com.obtenex.suspension_trainer.fragment.SocialFeedsFragment;

/**
 * Pager with three fixed tabs: all topics, favorite topics and the social feed. Positions 0 to 2
 * must stay in step across getItem, getCount and getPageTitle.
 */
public class TopicsAdapter extends FragmentStatePagerAdapter
{
    public TopicsAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        // Any position outside the switch leaves this null; the pager asks only for positions
        // below getCount.
        Fragment fragment = null;
        switch(position)
        {
            case 0:
                fragment = AllTopicsFragment.newInstance();
                break;
            case 1:
                fragment = FavoriteTopicsFragment.newInstance();
                break;
            case 2:
                fragment = SocialFeedsFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        // Fixed count; a fourth tab needs a matching case in getItem and in getPageTitle as well.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Titles are literal strings, not resources, so they are not translated; an unknown
        // position gives an empty title.
        String title = "";
        switch(position)
        {
            case 0:
                title = "All Topics";
                break;
            case 1:
                title = "Favorites";
                break;
            case 2:
                title = "Feed";
                break;
        }
        return title;
    }
}
