/*
 * Home screen panel with a search button that opens the search events screen, a create button that
 * opens ComingSoonActivity, and two counters. The counters are refreshed on every resume from the
 * completed-workouts count in prefs and the number of the user's past events.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.ComingSoonActivity;
import com.obtenex.suspension_trainer.dialog.ComingSoonDialog;
import com.obtenex.suspension_trainer.helper.ActivityHelper;
import com.obtenex.suspension_trainer.manager.F7Manager;

public class HomeBottomFragment extends Fragment implements DialogInterface.OnDismissListener {
	HomeBottomFragment mHomeBottomFragment;

	public HomeBottomFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.home_bottom_fragment, container, false);
		initializeUi(root);

		mHomeBottomFragment = this;

		return root;
	}

	private void initializeUi(View root) {
		// Listeners are attached each time the view is created.
		root.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.showSearchEventsActivity(getActivity());
			}
		});

		root.findViewById(R.id.create_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getActivity(), ComingSoonActivity.class));
			}
		});
	}

	@Override
	public void onResume() {

		// Read on each resume so changes made on other screens show up; the count must be non-null
		// because toString is called on it.
		Integer completedCount = F7Manager.PrefsHelper.getCompletedWorkoutsCount();
		((TextView) getView().findViewById(R.id.workouts_completed)).setText(completedCount.toString());
		// Attended events are counted as the size of the user's past-events list.
		int attendedEvents = F7Manager.UserContextHelper.getMyPastEvents().size();
		((TextView) getView().findViewById(R.id.attended_events_count)).setText(Integer.toString(attendedEvents));
		super.onResume();
	}

	/**
	 * Shows a ComingSoonDialog through the activity's support fragment manager under the given
	 * tag, passing the dismiss listener to it.
	 */
	private void showDialog(String dialogTag, DialogInterface.OnDismissListener
			onDismissListener) {
		ComingSoonDialog alert = ComingSoonDialog.DialogFragmentHelper
				.newInstance(onDismissListener);
		alert.show(getActivity().getSupportFragmentManager(), dialogTag);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}
