/*
 * Shows the wall-post event layout. Only when the application id string contains "environment"
 * does it reveal the add-comment area and make its confirm button open SignInActivity.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.SignInActivity;

public class WallPostEventFragment extends Fragment {

	public WallPostEventFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.wall_post_event_fragment, container, false);
		initializeUi(root);
		return root;
	}

	private void initializeUi(View view) {
		// For other application ids, the add-comment area and the button are left exactly as the
		// layout defines them.
		if (getResources().getString(R.string.workout_application_id).contains("environment")) {
			view.findViewById(R.id.add_comment).setVisibility(View.VISIBLE);
			final Button confirmButton = (Button) view.findViewById(R.id.confirm_comment);

			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm button only opens SignInActivity; the comment text is not read
					// here.
					Intent i = new Intent(getActivity(), SignInActivity.class);
					startActivity(i);
				}
			});
		}

	}

}
