/*
 * Shows error and status messages as AlertDialogFragments, each built from a string resource and a
 * dismiss listener. Every public method only picks the message and the fragment tag.
 */
package com.obtenex.suspension_trainer.helper;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.fragment.AlertDialogFragment;

public class AlertDialogHelper {

	public static void showUpgradeRequiredDialog(FragmentActivity activity, DialogInterface.OnDismissListener listener) {
		showDialog(activity, R.string.upgrade_required, "upgradeRequiredDialog", listener);
	}

	public static void showNoNetworkDialog(FragmentActivity activity, DialogInterface.OnDismissListener listener) {
		showDialog(activity, R.string.no_network, "noNetworkDialog", listener);
	}

	public static void showServerConnectionFailed(FragmentActivity activity, DialogInterface.OnDismissListener listener) {
		showDialog(activity, R.string.unable_to_connect_to_server, "failedServerConnectDialog", listener);
	}

	public static void showUserFetchFailed(FragmentActivity activity, DialogInterface.OnDismissListener listener) {
		// This method uses the same tag as showServerConnectionFailed, so the fragment manager
		// cannot tell the two dialogs apart by tag.
		showDialog(activity, R.string.unable_to_get_user, "failedServerConnectDialog", listener);
	}

	public static void showTrainingProgramNotFoundDialog(FragmentActivity activity, DialogInterface.OnDismissListener listener) {
		showDialog(activity, R.string.training_program_not_found, "trainingProgramNotFoundDialog", listener);
	}

	public static void showServerErrorDialog(FragmentActivity activity, DialogInterface.OnDismissListener listener) {
		showDialog(activity, R.string.service_error, "serviceErrorDialog", listener);
	}

	/**
	 * Package-private, so classes in this package can show any message resource with a custom tag.
	 * DialogFragment.show commits a transaction, which throws if the activity has already saved
	 * its state.
	 */
	static void showDialog(FragmentActivity activity, int dialogTextResId, String dialogTag, DialogInterface.OnDismissListener listener) {
		AlertDialogFragment alert = AlertDialogFragment.AlertDialogFragmentHelper.newInstance(activity.getString(dialogTextResId), listener);
		alert.show(activity.getSupportFragmentManager(), dialogTag);
	}
}
