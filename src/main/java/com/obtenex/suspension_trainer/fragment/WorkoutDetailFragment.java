/*
 * Shows the detail screen for one workout, either the user's current training day or a workout
 * opened from the library, with the mode read once in onCreate from the host intent. onCreateView
 * first caches the current training day and its id through loadUiData, but only when the program
 * is loaded and the screen is not in library mode. It then calls initializeUi, which builds the
 * exercise list and a bulleted description header that collapses to five lines. Outside library
 * mode it also adds the week/day label, a completion toggle and a back link. The completion toggle
 * flips the stored completion state for the cached day id and moves a completed-workouts counter
 * up or down by one.
 */
package com.obtenex.suspension_trainer.fragment;

import static com.obtenex.suspension_trainer.manager.F7Manager.CompletionHelper;
import static com.obtenex.suspension_trainer.manager.F7Manager.LibraryHelper;
import static com.obtenex.suspension_trainer.manager.F7Manager.PrefsHelper;
import static com.obtenex.suspension_trainer.manager.F7Manager.TrainingProgramHelper;
import static com.obtenex.suspension_trainer.manager.F7Manager.UserContextHelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.WorkoutActivity;
import com.obtenex.suspension_trainer.adapter.WorkoutDetailAdapter;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.TrainingDayDeepDto;
import com.velvotor.webservice.dto.TrainingProgramDeepDto_v3_1.WorkoutDeepDto;

import java.util.List;

public class WorkoutDetailFragment extends Fragment {
	private TrainingDayDeepDto mTrainingDay;
	private TextView mTrainingWeekTxt, mWorkOutTxt, mBackTxt;
	private ImageView mTopView;
	private String mTrainingDayId;
	private WorkoutDetailAdapter mAdapter;
	private boolean isExpanded = false;
	private ImageView mButton;
	private boolean mIsFromLibrary = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment is not recreated on configuration changes and its onCreate is not
		// called again, so mIsFromLibrary and isExpanded keep their values across rotation.
		setRetainInstance(true);
		// A missing extra defaults to false, which is the training-day mode.
		mIsFromLibrary = getActivity().getIntent().getBooleanExtra(WorkoutActivity.IS_LIBRARY_WORKOUT, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.workout_detail_fragment_new, container, false);
		if (TrainingProgramHelper.isLoaded() && !mIsFromLibrary) // handle the case where Training Program is not loaded
			loadUiData();
		initializeUi(root);

		return root;
	}

	private void initializeUi(View root) {
		WorkoutDeepDto workoutDto;
		if (!mIsFromLibrary) {
			TrainingDayDeepDto trainingDayDto = UserContextHelper.getTrainingDay();
			workoutDto = TrainingProgramHelper.getWorkout(trainingDayDto.getWorkoutRef());
			// The adapter receives the training day id here and a null program id; the library
			// branch below passes the reverse.
			mAdapter = new WorkoutDetailAdapter(TrainingProgramHelper, workoutDto, CompletionHelper, trainingDayDto.getId(), null);
		} else {
			workoutDto = UserContextHelper.getWorkout(true);
			mAdapter = new WorkoutDetailAdapter(LibraryHelper.getTrainingProgramHelper(), workoutDto, CompletionHelper, null, UserContextHelper.getTrainingProgramId());
		}
		ListView list = (ListView) root.findViewById(R.id.workout_listview);

		if (mIsFromLibrary) {
			// Library mode has no training day, so the top banner and the complete button are
			// hidden.
			root.findViewById(R.id.workout_detail_top).setVisibility(View.GONE);
			root.findViewById(R.id.workout_complete).setVisibility(View.GONE);
		} else {
			ImageView imageView = (ImageView) root.findViewById(R.id.workout_top_bg);
			ImageHelper.setImage(getActivity(), workoutDto.getBiggerImageRef(), imageView, R.drawable.workout_topview_bg, ImageHelper.ImageType.WORKOUT_CARD);
		}

		/* Added bullet point to the descriptions*/
		final List<String> workoutDescriptionText = workoutDto.getDescriptionPoints();
		// The header is inflated against the list without attaching it, so the list's layout
		// params apply.
		View header = getActivity().getLayoutInflater().inflate(R.layout.workout_detail_fragment_header, list, false);
		final TextView overviewText = (TextView) header.findViewById(R.id.workout_overview_header);
		overviewText.setText(bulletText(workoutDescriptionText));
		overviewText.setMovementMethod(new ScrollingMovementMethod());
		// The header is added before setAdapter; older ListView versions reject addHeaderView once
		// an adapter is set.
		list.addHeaderView(header);

		list.setAdapter(mAdapter);
		// The progress view stays visible while the workout adapter reports no items.
		list.setEmptyView(root.findViewById(R.id.progress));

		mButton = (ImageView) root.findViewById(R.id.expand_button);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button switches between unlimited lines and five lines, and isExpanded
				// records which state is current.
				if (!isExpanded) {
					overviewText.setMaxLines(Integer.MAX_VALUE);
					isExpanded = true;
					mButton.setImageDrawable(getResources().getDrawable(R.drawable.expand));
				} else {
					overviewText.setMaxLines(5);
					isExpanded = false;
					mButton.setImageDrawable(getResources().getDrawable(R.drawable.collapse));
				}
			}
		});

		// The work is posted because getLineCount reports 0 until the text has been laid out. With
		// five or fewer lines the text is padded to five and the button is hidden, while INVISIBLE
		// keeps its space. With more lines the text starts collapsed at five.
		overviewText.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = overviewText.getLineCount();
				if (lineCount <= 5) {
					overviewText.setMinLines(5);
					mButton.setVisibility(View.INVISIBLE);
				} else {
					overviewText.setMaxLines(5);
				}
			}
		});

		if (!mIsFromLibrary) {
			mWorkOutTxt = (TextView) root.findViewById(R.id.workout_complete);
			// The initial label comes from the stored completion state for this training day id.
			if (CompletionHelper.isWorkoutCompleted(mTrainingDayId)) {
				mWorkOutTxt.setText(R.string.completed);
			} else {
				mWorkOutTxt.setText("Tap To Complete");
			}

			mTrainingWeekTxt = (TextView) root.findViewById(R.id.workout_week);
			// The label joins the week_break string, the week number, the day_break string and the
			// day number.
			mTrainingWeekTxt.setText(getString(R.string.week_break) + mTrainingDay.getWeekNumber()
					+ getString(R.string.day_break) + mTrainingDay.getDayNumber());

			mWorkOutTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					checkCompleted();
				}
			});

			mBackTxt = (TextView) root.findViewById(R.id.workout_back);
			mBackTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().onBackPressed();
				}
			});
		}
	}

	private void loadUiData() {
		mTrainingDay = UserContextHelper.getTrainingDay();
		mTrainingDayId = mTrainingDay.getId();
	}

	/**
	 * Each tap moves the state exactly one step. Two taps starting from incomplete add 1 and then
	 * subtract 1, leaving the counter where it began. Only the completing branch records the last
	 * completed training day and shows the toast.
	 */
	private void checkCompleted() {
		if (CompletionHelper.isWorkoutCompleted(mTrainingDayId)) {
			mWorkOutTxt.setBackgroundResource(R.drawable.workout_complete_button);
			mWorkOutTxt.setText("Tap To Complete");
			CompletionHelper.setWorkoutCompletionState(mTrainingDayId, false);
			PrefsHelper.updateCompletedWorkoutsCount(-1);
		} else {
			showCongratsToast();
			mWorkOutTxt.setBackgroundResource(R.drawable.workout_complete_button_completed);
			mWorkOutTxt.setText(R.string.completed);
			CompletionHelper.setWorkoutCompletionState(mTrainingDayId, true);
			UserContextHelper.setLastCompletedTrainingDay(mTrainingDay);
			PrefsHelper.updateCompletedWorkoutsCount(1);
		}
	}

	/**
	 * Builds one styled sequence from the description points, with a blank line between
	 * neighbouring points and none after the last. For example, ["A", "B"] becomes "A\n\nB", each
	 * point carrying its own bullet. An empty list gives an empty string.
	 */
	private CharSequence bulletText(List<String> s) {
		CharSequence headerText = "";

		for (int i = 0; i < s.size(); i++) {
			String holder = s.get(i);
			Spannable span;

			if (i== (s.size()-1)){
				 span = new SpannableString(holder);
			}else{
				 span = new SpannableString(holder+"\n\n");
			}

			// The span covers only the point's own text and not the appended newlines. The bullet
			// is drawn with a 12-pixel gap.
			span.setSpan(new BulletSpan(12), 0, holder.length(), 0);
			headerText = TextUtils.concat(headerText,span);
		}

		return headerText;
	}

	/**
	 * Builds a custom toast whose layout fills the screen.
	 */
	private void showCongratsToast() {
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.FILL, 0, 0);
		View view = getActivity().getLayoutInflater().inflate(R.layout.congrats_toast, null);
		TextView titleText = (TextView) view.findViewById(R.id.toast_text);
		// The first two characters of the layout's text are made 2.5 times larger and bold, so
		// that text must be at least two characters long or setSpan throws.
		Spannable bigBoldSpan = new SpannableString(titleText.getText());
		RelativeSizeSpan relSpan = new RelativeSizeSpan(2.5f);
		bigBoldSpan.setSpan(relSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		bigBoldSpan.setSpan(boldSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleText.setText(bigBoldSpan);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the list rows whenever the fragment returns to the foreground, so any data
		// that changed while it was hidden is shown.
		mAdapter.notifyDataSetChanged();
	}
}
