package com.obtenex.suspension_trainer.fragment;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.obtenex.suspension_trainer.listener.CanScrollVerticallyDelegate;

/**
 * A page of the profile pager. The pager takes the tab title from getTitle, and the scrollable
 * header asks the current page whether its list can still scroll.
 */
public abstract class BaseFragment extends Fragment implements CanScrollVerticallyDelegate {

    public abstract CharSequence getTitle(Resources r);

    public abstract String getSelfTag();
}
