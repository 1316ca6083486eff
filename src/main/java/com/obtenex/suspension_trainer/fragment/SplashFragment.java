/*
 * Runs app start-up in the background and either hands control to the host activity or shows an
 * error dialog. FetchTrainingProgramDataTask checks the device metrics, initializes the training
 * program and completion maps, and turns each failure into a Status. On SUCCESS it starts
 * GifService and notifies the host activity. On failure it records the status and calls
 * showPendingDialog, which waits until the fragment resumes if its state is already saved.
 * Dismissing any dialog except the no-space one finishes the activity, while the no-space dialog
 * offers a retry or the system app settings.
 */
package com.obtenex.suspension_trainer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.SplashActivity;
import com.obtenex.suspension_trainer.dialog.NoSpaceDialog;
import com.obtenex.suspension_trainer.exception.NoNetworkException;
import com.obtenex.suspension_trainer.exception.NoSpaceException;
import com.obtenex.suspension_trainer.helper.AlertDialogHelper;
import com.obtenex.suspension_trainer.helper.ImageHelper;
import com.obtenex.suspension_trainer.listener.InitializationListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.obtenex.suspension_trainer.service.GifService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RetrofitError;

public class SplashFragment extends Fragment implements DialogInterface.OnDismissListener, NoSpaceDialog.NoSpaceListener {

	private final Logger mLogger = LoggerFactory.getLogger("com.velvotor.workout.fragment");

	/**
	 * Failure waiting to be shown; it is cleared once its dialog has been shown.
	 */
	private Status mDialogTypeToShow;

	/**
	 * Set in onPause and cleared in onResume; while it is true, dialogs are postponed through
	 * mPendingShowDialog.
	 */
	boolean mIsStateAlreadySaved = false;
	boolean mPendingShowDialog = false;
	/**
	 * Marks that the no-space dialog's buttons were used, so its dismissal does not close the
	 * activity.
	 */
	private boolean mIsNoSpaceDialog;

	public enum Status {
		SUCCESS, SERVER_CONNECTION_FAILED, UPGRADE_REQUIRED, TRAINING_PROGRAM_NOT_FOUND, SERVER_ERROR, NO_NETWORK, INSUFFICIENT_SPACE, ERROR
	}

	public SplashFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the running task's fragment
		// reference and the pending dialog state stay valid.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View splashFragmentView = inflater.inflate(R.layout.splash_fragment, container, false);

		return splashFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		new FetchTrainingProgramDataTask(this, false).execute();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Showing a fragment dialog after the state is saved throws, so a failure that arrived
		// while paused is shown here.
		mIsStateAlreadySaved = false;
		if (mPendingShowDialog) {
			showPendingDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		mIsStateAlreadySaved = true;
	}

	protected void showPendingDialog() {
		// While paused, the dialog is only marked as pending and is shown by onResume.
		if (mIsStateAlreadySaved) {
			mPendingShowDialog = true;

		} else {
			switch (mDialogTypeToShow) {

				case SERVER_CONNECTION_FAILED:
					AlertDialogHelper.showServerConnectionFailed(getActivity(), SplashFragment.this);
					break;
				case UPGRADE_REQUIRED:
					AlertDialogHelper.showUpgradeRequiredDialog(getActivity(), SplashFragment.this);
					break;
				case TRAINING_PROGRAM_NOT_FOUND:
					AlertDialogHelper.showTrainingProgramNotFoundDialog(getActivity(), SplashFragment.this);
					break;
				case SERVER_ERROR:
					AlertDialogHelper.showServerErrorDialog(getActivity(), SplashFragment.this);
					break;
				// The generic error shows the same dialog as a server error.
				case ERROR:
					AlertDialogHelper.showServerErrorDialog(getActivity(), SplashFragment.this);
					break;
				case NO_NETWORK:
					AlertDialogHelper.showNoNetworkDialog(getActivity(), SplashFragment.this);
					break;
				case INSUFFICIENT_SPACE:
					// This fragment is both the dismiss listener and the Continue/Leave listener
					// for the no-space dialog.
					NoSpaceDialog.newInstance(SplashFragment.this, SplashFragment.this).show(getChildFragmentManager(), "not enough space");
					break;
				default:
					break;

			}
			// Clearing both fields makes each failure show its dialog only once.
			mPendingShowDialog = false;
			mDialogTypeToShow = null;
		}
	}

	private class FetchTrainingProgramDataTask extends AsyncTask<Integer, Void, Void> {

		/**
		 * Written in doInBackground and read on the main thread in onPostExecute.
		 */
		private SplashFragment.Status mFetchStatus;
		private final SplashFragment mSplashFragment;
		/**
		 * True only for the retry started by the no-space dialog's Continue button, and passed on
		 * to initializeTrainingProgram.
		 */
		private boolean mResumeWithNoSpace;

		private FetchTrainingProgramDataTask(SplashFragment splashFragment, boolean resumeWithNoSpace) {
			mSplashFragment = splashFragment;
			mResumeWithNoSpace = resumeWithNoSpace;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Integer... trainingProgramId) {

			try {
				// The steps run in order, and the first exception skips the rest and decides the
				// status.
				ImageHelper.checkDeviceMetrics(mSplashFragment.getActivity());
				F7Manager.TrainingProgramHelper.initializeTrainingProgram(mResumeWithNoSpace);
				F7Manager.CompletionHelper.initializeWorkoutCompletionMap();
				F7Manager.CompletionHelper.initializeExerciseCompletionMap();
				mFetchStatus = SplashFragment.Status.SUCCESS;

			} catch (RetrofitError e) {

				// Network failures map to SERVER_CONNECTION_FAILED; errors with a response map by
				// status code, so 404 gives TRAINING_PROGRAM_NOT_FOUND, 503 gives SERVER_ERROR and
				// 401 gives ERROR.
				if (e.getKind().equals(RetrofitError.Kind.NETWORK)) {
					mFetchStatus = SplashFragment.Status.SERVER_CONNECTION_FAILED;
				} else if (e.getResponse() == null) {
					// Errors without a server response carry no status code
					mFetchStatus = SplashFragment.Status.ERROR;
				} else {

					int status = e.getResponse().getStatus();

					if (status == 404) {
						mFetchStatus = SplashFragment.Status.TRAINING_PROGRAM_NOT_FOUND;
					} else if ((status >= 500) && (status < 600)) {
						mFetchStatus = SplashFragment.Status.SERVER_ERROR;
					} else {
						mFetchStatus = SplashFragment.Status.ERROR;
					}
				}

			} catch (NoNetworkException e) {

				mFetchStatus = SplashFragment.Status.NO_NETWORK;

			} catch (NoSpaceException e) {

				mFetchStatus = SplashFragment.Status.INSUFFICIENT_SPACE;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The activity may already be gone when the task finishes, and then nothing is shown
			// or started.
			if ((mSplashFragment != null) && (mSplashFragment.getActivity() != null)) {
				switch (mFetchStatus) {
					case SERVER_CONNECTION_FAILED:
					case UPGRADE_REQUIRED:
					case TRAINING_PROGRAM_NOT_FOUND:
					case SERVER_ERROR:
					case ERROR:
					case NO_NETWORK:
					case INSUFFICIENT_SPACE:
						mDialogTypeToShow = mFetchStatus;
						// Each failure is logged and reported to analytics before its dialog is
						// requested.
						mLogger.error(mFetchStatus.toString());
						F7Manager.AnalyticsHelper.registerSplashLoadingError(mFetchStatus);
						showPendingDialog();
						break;
					case SUCCESS:
						// The program is loaded: its exercise images are cached for offline use.
						mSplashFragment.getActivity().startService(new Intent(mSplashFragment.getActivity(), GifService.class));
						// Exact class check; any other host activity must implement
						// InitializationListener, or the cast throws.
						if (mSplashFragment.getActivity().getClass() == SplashActivity.class) {
							((SplashActivity) mSplashFragment.getActivity()).onSplashInitializationFinished();
						} else {
							((InitializationListener) mSplashFragment.getActivity()).onInitializationComplete();
						}

						break;
					default:
						break;
				}
			}

		}
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Continue and Leave set the flag before the dialog closes, so only other dismissals exit
		// the app; the flag is reset for the next dialog.
		if (!mIsNoSpaceDialog) {
			// Close the activity in order to exit the app
			getActivity().finish();
		} else {
			mIsNoSpaceDialog = false;
		}
	}

	@Override
	public void onContinueClick() {
		// The retry passes true so initialization goes ahead despite the low-space condition.
		mIsNoSpaceDialog = true;
		// Try to initialize again
		new FetchTrainingProgramDataTask(SplashFragment.this, true).execute();
	}

	@Override
	public void onLeaveClick() {
		mIsNoSpaceDialog = true;
		// Opens the system application settings so the user can free space; the activity stays
		// open.
		Intent intentLeave = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
		startActivity(intentLeave);
	}

}
