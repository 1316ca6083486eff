/*
 * Backs a three-page swipe pager of library tabs: getCount fixes the page count at 3, getItem
 * builds a fresh fragment for positions 0 to 2, and getPageTitle gives the matching tab label for
 * the same positions. The fetchData flag passed at construction is forwarded to the exercise and
 * workout pages only; the favorites page is built without it.
 */
package com.obtenex.suspension_trainer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obtenex.suspension_trainer.fragment.LibraryExerciseFragment;
import com.obtenex.suspension_trainer.fragment.LibraryFavoritesFragment;
import com.obtenex.suspension_trainer.fragment.LibraryWorkoutFragment;

import java.util.HashMap;

public class LibraryAdapter extends FragmentStatePagerAdapter
{
   private boolean mFetchData = false;
   /**
    * Maps each position to the fragment most recently built for it; getItem overwrites the entry
    * on every call.
    */
   private HashMap<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();

   public LibraryAdapter (FragmentManager fm, boolean fetchData)
   {
      super(fm);
      mFetchData = fetchData;
   }

   @Override
   public Fragment getItem(int position)
   {
      Fragment fragment = null;
      // getCount keeps the pager to positions 0 to 2; any other position would leave fragment
      // null.
      switch(position)
      {
         case 0:
            fragment = LibraryExerciseFragment.newInstance(mFetchData);
            break;
         case 1:
            fragment = LibraryWorkoutFragment.newInstance(mFetchData);
            break;
         case 2:
            fragment = new LibraryFavoritesFragment();
            break;
      }
      mFragments.put(position, fragment);
      return fragment;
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
            title = "Exercises";
            break;
         case 1:
            title = "Workouts";
            break;
         case 2:
            title = "Favorites";
            break;
      }
      return title;
   }
}
