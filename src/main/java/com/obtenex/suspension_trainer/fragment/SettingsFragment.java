/*
 * Inflates the settings layout and fills its two lists. The push list gets an adapter built from
 * the hosting activity. The other list gets a SettingsAdapter and a click listener, where a tap on
 * row 0 starts AcknowledgmentsActivity and a tap on any other row does nothing.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.AcknowledgmentsActivity;
import com.obtenex.suspension_trainer.activity.SettingsActivity;
import com.obtenex.suspension_trainer.adapter.SettingsAdapter;
import com.obtenex.suspension_trainer.adapter.SettingsPushAdapter;

/**
 * Content of the settings screen: the push preference rows, whose check boxes toggle themselves
 * in SettingsPushAdapter, then the other settings rows. Must be hosted by SettingsActivity.
 */
public class SettingsFragment extends Fragment {

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.settings_fragment, container, false);

        ListView pushList = (ListView) root.findViewById(R.id.settings_push_list);
        // The cast throws ClassCastException when the hosting activity is not a SettingsActivity.
        pushList.setAdapter(new SettingsPushAdapter((SettingsActivity) getActivity()));

        ListView settingsList = (ListView) root.findViewById(R.id.settings_list);
        settingsList.setAdapter(new SettingsAdapter(getActivity()));
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the row order of SettingsAdapter, so a new row needs its own
                // case here, and reordering rows changes which row opens acknowledgements.
                switch (position) {
                    case 0:
                        // "Acknowledgements"
                        startActivity(new Intent(getActivity(), AcknowledgmentsActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        return root;
    }
}
