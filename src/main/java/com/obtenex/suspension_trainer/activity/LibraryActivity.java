/*
 * Shows the library as tabs over a ViewPager whose pages come from a LibraryAdapter. If
 * preferences say the categories are already loaded, the pager is built at once. Otherwise a
 * dialog asks whether to fetch them: confirming builds the pager with fetchData true, while
 * denying or cancelling builds it with fetchData false.
 */
package com.obtenex.suspension_trainer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.LibraryAdapter;
import com.obtenex.suspension_trainer.dialog.FitDialog;
import com.obtenex.suspension_trainer.listener.OnLoadLibraryListener;
import com.obtenex.suspension_trainer.manager.F7Manager;

public class LibraryActivity extends TopLevelActivity implements
        DialogInterface.OnDismissListener,
        OnLoadLibraryListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout(R.layout.library_screen);
        if (F7Manager.PrefsHelper.getCategoriesAreLoaded()) {
            initializeUi();
        } else {
            launchFetchDialog();
        }

    }


    @Override
    public void onToolBarReady() {
        super.onToolBarReady();
        getToolBar().setTitleToSimpleBar(getString(R.string.library_header));
    }

    private void initializeUi() {
        initializeUi(false);
    }

    /**
     * The fetchData flag is passed straight to the adapter. The tab listener calls setCurrentItem
     * itself, so tapping a tab always moves the pager to the matching page.
     */
    private void initializeUi(boolean fetchData) {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        setupViewPager(viewPager, fetchData);
        TabLayout layout = (TabLayout) findViewById(R.id.tabs);
        layout.setupWithViewPager(viewPager);
        layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void setupViewPager(ViewPager pager, boolean fetchData) {
        // Each call creates a new adapter, so calling initializeUi again replaces the pages rather
        // than reusing them.
        LibraryAdapter adapter = new LibraryAdapter(getSupportFragmentManager(), fetchData);
        pager.setAdapter(adapter);

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    public void launchFetchDialog() {
        // newInstance stores this activity in the dialog's static listener. Cancelling the dialog
        // with back or an outside touch then reaches onLibraryLoaded, while the two buttons
        // dismiss the dialog and build the pager directly.
        final LibraryDialog dialog = LibraryDialog.newInstance(this);
        dialog.setMessage(getString(R.string.fetch_categories_text));
        dialog.setPositiveButton(getResources().getString(R.string.library_popup_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                initializeUi(true);

            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.library_popup_deny), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                initializeUi();
            }
        });
        dialog.setOnDismissListener(this);
        dialog.show(getSupportFragmentManager(), "load data");
    }

    @Override
    public void onLibraryLoaded() {
        initializeUi();
    }

    public static class LibraryDialog extends FitDialog {
        /**
         * Static, so it is shared by every LibraryDialog; the most recent newInstance call decides
         * which listener a cancel reaches.
         */
        static OnLoadLibraryListener mListener;

        public static LibraryDialog newInstance(OnLoadLibraryListener listener) {
            mListener = listener;
            return new LibraryDialog();
        }

        /**
         * The cancel path ends in LibraryActivity.onLibraryLoaded, which builds the pager without
         * fetching.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            dismiss();
            mListener.onLibraryLoaded();
        }
    }
}
