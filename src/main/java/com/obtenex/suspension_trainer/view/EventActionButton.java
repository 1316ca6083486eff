/*
 * Composite view that shows either a single action button or a drop-down selector, chosen by an
 * EventActionBtnState, and reports clicks through OnEventActionButtonClicked. init inflates the
 * layout, wires both clickable parts to onClick and builds a PopupWindow holding a RecyclerView of
 * DropDownListItem values. setState stores the state and calls updateUI, which toggles visibility
 * and sets the single button's text and background. Clicking the drop-down container shows the
 * popup; choosing a row arrives in onItemClicked, is forwarded with the matching DropDownListItem,
 * and closes the popup.
 */
package com.obtenex.suspension_trainer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.EventActionButtonDropDownAdapter;
import com.obtenex.suspension_trainer.viewholder.ObtenexViewHolderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * This view presents an rendering of an action button in an event detail screen.
 * It will either be a single btn or a btn with a popup drop down.
 */

public class EventActionButton extends FrameLayout implements ObtenexViewHolderBase.OnItemClicked,
        View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Only MULTI_ATTENDING is shown as a drop-down; the three SINGLE_ states each render the
     * single button with their own label and background.
     */
    public enum EventActionBtnState {
        SINGLE_ATTEND, SINGLE_REGISTER, MULTI_ATTENDING, SINGLE_ATTENDED
    }

    /**
     * Each constant carries a fixed label, returned by getText.
     */
    public enum DropDownListItem {

        REMOVE_FROM_MY_EVENTS("Remove from 'My Events'"),
        REVIEW_RESPONSIBILITIES("Review Attendee Responsibilities"),
        ATTENDING_OFFLINE_EVENT("Attending an event offline"),
        ALTERNATE_LOCATION("How to use alternate location");

        private String mText;

        DropDownListItem(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }
    }

    /**
     * The first callback fires for the single button with the state held at click time; the second
     * fires for a popup row with the item at that row.
     */
    public interface OnEventActionButtonClicked {
        void onEventActionButtonClicked(View btn, EventActionBtnState currentState);
        void onEventActionButtonDropDownItemClicked(View btn, DropDownListItem itemSelected);
    }

    private OnEventActionButtonClicked mOnEventActionButtonListener;

    TextView mTxtSingleBtn;
    ViewGroup mContainerDropDown;
    TextView mTxtDropDownSelected;
    ImageView mImgDropDownArrow;
    PopupWindow mPopupDropDown;

    private EventActionBtnState mState;
    private List<DropDownListItem> mDropDownList;
    private EventActionButtonDropDownAdapter mAdapterDropDown;

    public EventActionButton(Context context) {
        super(context);
        init(null);
    }

    public EventActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EventActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(21)
    public EventActionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.event_action_button, this);

        mTxtSingleBtn = (TextView) findViewById(R.id.txt_event_action_btn_single);
        mTxtSingleBtn.setOnClickListener(this);

        mContainerDropDown = (ViewGroup) findViewById(R.id.container_event_action_btn_dropdown);
        mTxtDropDownSelected = (TextView) findViewById(R.id.txt_event_action_btn_dropdown);
        mImgDropDownArrow = (ImageView) findViewById(R.id.img_event_action_btn_dropdown);
        mContainerDropDown.setOnClickListener(this);

        mPopupDropDown = new PopupWindow(getContext());
        initPopupWindow();

        // mState is set here without calling updateUI, so visibility and text stay as the layout
        // declares until setState is first called.
        mState = EventActionBtnState.SINGLE_ATTEND;
    }

    private void initPopupWindow(){
        mPopupDropDown.setFocusable(true);
        mPopupDropDown.setOnDismissListener(this);
        RecyclerView recycler = new RecyclerView(getContext());
        recycler.setId(R.id.event_action_button_recycler_view);
        recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // Only REMOVE_FROM_MY_EVENTS is listed, and the same list object is given to the adapter,
        // so a row position in onItemClicked indexes this list directly.
        mDropDownList = new ArrayList<>();
        mDropDownList.add(EventActionButton.DropDownListItem.REMOVE_FROM_MY_EVENTS);
        mAdapterDropDown = new EventActionButtonDropDownAdapter(mDropDownList, this);
        recycler.setAdapter(mAdapterDropDown);

        // width is taken from the drop down text when the popup is first shown
        mPopupDropDown.setWidth(0);
        // Height is eab_item_height times the entry count, computed once here, so with one entry
        // the popup is one row tall.
        mPopupDropDown.setHeight((int) (getResources().getDimension(R.dimen.eab_item_height) * mDropDownList.size()));
        mPopupDropDown.setContentView(recycler);
    }

    public void setState(EventActionBtnState state) {
        mState = state;
        updateUI();
    }

    private void updateUI() {
        boolean showDropDown = false;
        // isShowingSingleButton is false only for MULTI_ATTENDING, so that state alone shows the
        // drop-down container.
        if (!isShowingSingleButton()) {
            showDropDown = true;
        }

        if (!showDropDown) {
            // it's a single button, not a drop down
            mContainerDropDown.setVisibility(View.GONE);
            mTxtSingleBtn.setVisibility(View.VISIBLE);
        } else {
            // it's a drop down, not a single button
            mTxtSingleBtn.setVisibility(View.GONE);
            mContainerDropDown.setVisibility(View.VISIBLE);
        }
        // DONT forget to change the text for the single button level !!!
        switch (mState) {
            case SINGLE_ATTEND:
                mTxtSingleBtn.setText("Attend");
                mTxtSingleBtn.setBackgroundResource(R.drawable.bg_event_action_button_blue);
                break;
            case SINGLE_REGISTER:
                mTxtSingleBtn.setText("Register");
                mTxtSingleBtn.setBackgroundResource(R.drawable.bg_event_action_button_blue);
                break;
            case SINGLE_ATTENDED:
                mTxtSingleBtn.setText("Attended");
                mTxtSingleBtn.setBackgroundResource(R.drawable.bg_event_action_button_light);
                break;
        }
    }

    /**
     * @return True if the current state is only a single button or false if it is a drop down.
     */
    private boolean isShowingSingleButton() {
        if (mState == EventActionBtnState.SINGLE_ATTENDED ||
                mState == EventActionBtnState.SINGLE_ATTEND ||
                mState == EventActionBtnState.SINGLE_REGISTER) {
            return true;
        }
        return false;
    }

    /**
     * Overrides the label set by updateUI until the next setState call rewrites it for a SINGLE_
     * state.
     */
    public void setSingleButtonText(String text) {
        mTxtSingleBtn.setText(text);
    }

    public void setDropDownSelectedText(String text) {
        mTxtDropDownSelected.setText(text);
    }

    @Override
    public void onItemClicked(View itemView, int position) {
        // forward it up since we set ourselves as the listener
        if (mOnEventActionButtonListener != null) {
            // position comes from the adapter built over mDropDownList, so get(position) maps the
            // row back to its DropDownListItem.
            mOnEventActionButtonListener.onEventActionButtonDropDownItemClicked(itemView, mDropDownList.get(position));
        }
        // The popup is dismissed whether or not a listener is set.
        mPopupDropDown.dismiss();
    }

    public void setOnEventActionButtonSelectedListener(OnEventActionButtonClicked listener) {
        mOnEventActionButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so the layout's container and single-button ids must
        // differ.
        if (v.getId() == mContainerDropDown.getId()) {
            if(!mPopupDropDown.isShowing()){
                // The width is copied only once, after layout has given the text a real width;
                // later changes to the text do not resize the popup.
                if(mPopupDropDown.getWidth() == 0){
                    mPopupDropDown.setWidth(mTxtDropDownSelected.getWidth());
                }
                mPopupDropDown.showAsDropDown(mContainerDropDown);
            }
        } else if (v.getId() == mTxtSingleBtn.getId()) {
            if (mOnEventActionButtonListener != null) {
                mOnEventActionButtonListener.onEventActionButtonClicked(v, mState);
            }
        }
    }

    @Override
    public void onDismiss() {

    }
}
