/*
 * Backs a two-row list of push-notification preferences, where row 0 is the events preference and
 * row 1 the social preference shown with the wall label. Each row's label, On/Off text and
 * checkbox image are drawn at bind time from F7Manager.PrefsHelper. Tapping a row's checkbox flips
 * the stored preference, updates that row's views in place, then calls
 * F7Manager.UserHelper.performUserUpdate with the settings activity.
 */
package com.obtenex.suspension_trainer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.activity.SettingsActivity;
import com.obtenex.suspension_trainer.manager.F7Manager;

public class SettingsPushAdapter extends BaseAdapter{

	/**
	 * Label resources indexed by row position, so their order must match the position branches in
	 * getView and onClick.
	 */
	private static final int[] PUSH_PREFS_TEXT = {
							R.string.push_pref_events,
							R.string.push_pref_wall };
	
	/**
	 * Its length sets the row count. Because it is static, the values written by the most recently
	 * built adapter are the ones every instance sees.
	 */
	private static final boolean[] PUSH_PREFS_DATA = {true,true}; 
	

	private LayoutInflater mSettingsItemInflater = null;
	private SettingsActivity mActivity;
	
	public SettingsPushAdapter(SettingsActivity iSettingsActivity) {
		super();
		mActivity=iSettingsActivity;
		
		PUSH_PREFS_DATA[0]=F7Manager.PrefsHelper.getPushPrefEvents();
		PUSH_PREFS_DATA[1]=F7Manager.PrefsHelper.getPushPrefSocial();
		
		this.mSettingsItemInflater = LayoutInflater.from(iSettingsActivity);
	}
	
	@Override
	public int getCount() {
		// Always two rows, so adding a preference means extending both arrays and the position
		// branches in getView and onClick.
		return PUSH_PREFS_DATA.length;
	}


	@Override
	public Object getItem(int pPosition) {
		return PUSH_PREFS_DATA[pPosition];
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}	

	@Override
	public View getView(final int iPosition, View iView, ViewGroup iViewGroup) {
		
		ViewHolder vHolderObject;
		
		// A fresh row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
		// that tag.
		if (iView == null) {
			
			iView = mSettingsItemInflater.inflate(R.layout.settings_push_list_item, null);
			vHolderObject = new ViewHolder();
			
			vHolderObject.mPushPrefsTypeTxv = (TextView)iView.findViewById(R.id.pref_text);
			
			vHolderObject.mPushPrefsStatusTextView = (TextView)iView.findViewById(R.id.pref_status);	
			
			vHolderObject.mCheckBox = (ImageView)iView.findViewById(R.id.check_box);		
			
			iView.setTag(vHolderObject);
		} else {
			
			vHolderObject = (ViewHolder) iView.getTag();
		}
		
		vHolderObject.mPushPrefsTypeTxv.setText(PUSH_PREFS_TEXT[iPosition]);
		
		// The status is read from the saved preference on every bind, not from PUSH_PREFS_DATA.
		if(iPosition==0){
			if(F7Manager.PrefsHelper.getPushPrefEvents()){
				vHolderObject.mPushPrefsStatusTextView.setText("On");
				vHolderObject.mCheckBox.setImageResource(R.drawable.check_box_checked);
				
			}else{
				vHolderObject.mPushPrefsStatusTextView.setText("Off");
				vHolderObject.mCheckBox.setImageResource(R.drawable.check_box);	
			}
			
		}else if(iPosition==1){
			
			if(F7Manager.PrefsHelper.getPushPrefSocial()){
				vHolderObject.mPushPrefsStatusTextView.setText("On");
				vHolderObject.mCheckBox.setImageResource(R.drawable.check_box_checked);	
				
			}else{
				vHolderObject.mPushPrefsStatusTextView.setText("Off");
				vHolderObject.mCheckBox.setImageResource(R.drawable.check_box);	
			}
		
		}

		// A new listener is attached on every bind, because a recycled view may now show a
		// different position and must toggle that row's preference.
		vHolderObject.mCheckBox.setOnClickListener(new PushPrefsClickListener(iPosition, vHolderObject.mPushPrefsStatusTextView,vHolderObject.mCheckBox));
		
		return iView;
	}	
	
	private class PushPrefsClickListener implements View.OnClickListener{

		private int mPosition=0;
		private TextView mStatusText;
		private ImageView mCheckBox;
		
		public PushPrefsClickListener(int iPosition,TextView iStatusText,ImageView iCheckBox){
			mPosition=iPosition;
			mStatusText=iStatusText;
			mCheckBox=iCheckBox;
		}
		@Override
		public void onClick(View v) {
			
			// Reads the saved value, writes its negation, then mirrors the new state into the same
			// row's text and checkbox, so the views always match what was just stored.
			if(mPosition==0){
				if(F7Manager.PrefsHelper.getPushPrefEvents()){
					F7Manager.PrefsHelper.setPushPrefEvents(false);	
					mStatusText.setText("Off");
					mCheckBox.setImageResource(R.drawable.check_box);
					
				}else{
					F7Manager.PrefsHelper.setPushPrefEvents(true);
					mStatusText.setText("On");	
					mCheckBox.setImageResource(R.drawable.check_box_checked);
				}
				
			}else if(mPosition==1){
				
				if(F7Manager.PrefsHelper.getPushPrefSocial()){
					F7Manager.PrefsHelper.setPushPrefSocial(false);	
					mStatusText.setText("Off");
					mCheckBox.setImageResource(R.drawable.check_box);
					
				}else{
					F7Manager.PrefsHelper.setPushPrefSocial(true);	
					mStatusText.setText("On");
					mCheckBox.setImageResource(R.drawable.check_box_checked);
				}
				
			}
			
			// Runs after the local preference is saved, so the update sees the new value.
			F7Manager.UserHelper.performUserUpdate(mActivity);
			
		}
		
	}
		
	private class ViewHolder {
		
		TextView mPushPrefsTypeTxv=null;
		TextView mPushPrefsStatusTextView=null;
		ImageView mCheckBox=null;
	}

}
