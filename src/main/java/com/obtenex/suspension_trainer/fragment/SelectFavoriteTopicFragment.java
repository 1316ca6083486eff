/*
 * Shows the user's favorite topics in a ListView. The favorite preference is a comma-separated
 * list of topic refs, matched against the saved full topic list and sorted by name. The host
 * activity must implement SelectTopicFragmentListener, which receives a selection bundle from the
 * adapter or from the close button. Every onResume, and every time the pager makes the page
 * visible after its view exists, the list is rebuilt and the empty message is updated. When the
 * saved topics file is missing, a background download runs and then calls onResume again.
 */
package com.obtenex.suspension_trainer.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.adapter.SelectFavoriteTopicListAdapter;
import com.obtenex.suspension_trainer.exception.AllTopicsDataLoadException;
import com.obtenex.suspension_trainer.listener.SelectTopicFragmentListener;
import com.obtenex.suspension_trainer.manager.F7Manager;
import com.velvotor.webservice.dto.TopicDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activities that contain this fragment must implement
 * {@link SelectTopicFragmentListener}.
 * Use the {@link SelectFavoriteTopicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectFavoriteTopicFragment extends Fragment  {

    private static final String TAG = "FavoriteTopicsFragment";

    private View mRootview;

    /**
     * generateTopicsList assigns a new list here on every call. Each adapter is built with
     * whichever instance is current at that moment.
     */
    private List<TopicDto> mTopicsList;
    private SelectFavoriteTopicListAdapter mTopicListAdapter;
    private ListView mTopicListView = null;
    private TextView mNoTopic;

    private SelectTopicFragmentListener mListener;

    public SelectFavoriteTopicFragment() {
        // Required empty public constructor
    }

    public static SelectFavoriteTopicFragment newInstance() {
        SelectFavoriteTopicFragment fragment = new SelectFavoriteTopicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootview = inflater.inflate(R.layout.select_fav_topics_fragment, container, false);

        return mRootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        initializeListViewAndSetAdapter();
        // checkTopics calls generateTopicsList again instead of reading the adapter, so each
        // resume reads the preference and the saved topics twice.
        checkTopics();

    }

    public void initializeListViewAndSetAdapter() {

        ImageView backImage = (ImageView) mRootview.findViewById(R.id.close_button);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic name, ref and image come from the host activity's intent extras
                // "topicName", "topicId" and "topicImage". They go to the host as a selection,
                // which rebuilds the CreatePostFragment with the draft it keeps.
                String topicImage = getActivity().getIntent().getStringExtra("topicImage");
                String topicName = getActivity().getIntent().getStringExtra("topicName");
                String topicRef = getActivity().getIntent().getStringExtra("topicId");
                Bundle resources = new Bundle();
                // The array order is ref, name, image. Any extra absent from the intent becomes
                // null, because getStringExtra returns null for a missing key.
                resources.putStringArray(SelectFavoriteTopicListAdapter.RESOURCES_ARRAY, new String[]{topicRef, topicName, topicImage});
                mListener.onTopicSelect(resources);
            }
        });
        mNoTopic=(TextView)mRootview.findViewById(R.id.no_fav_topic) ;
        mTopicListView = (ListView)mRootview.findViewById(R.id.topic_list_view);
        createListForFavoriteTopics();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
       try{
            // A host that does not implement the listener fails here at attach time, with a
            // message naming the activity.
            mListener = (SelectTopicFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString()+ " must implement SelectTopicFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void createListForFavoriteTopics(){
        try
        {
            String favTopicList=F7Manager.PrefsHelper.getFavTopicList();
            mTopicListAdapter=new SelectFavoriteTopicListAdapter(getActivity(),R.layout.topic_item_layout,generateTopicsList(favTopicList), mListener);
        }
        catch(AllTopicsDataLoadException e)
        {
            // On failure the ListView still gets an adapter, backed by an empty list.
            mTopicsList = new ArrayList<TopicDto>();
            mTopicListAdapter = new SelectFavoriteTopicListAdapter(getActivity(), R.layout.topic_item_layout, mTopicsList, mListener);
            Log.d("FavoriteTopicsFragment", "Couldn't fetch All Topics from disk");
        }
        mTopicListView.setAdapter(mTopicListAdapter);
    }

    public List generateTopicsList(String favTopicList){
        mTopicsList = new ArrayList<TopicDto>();
        // Example: the preference "a, b" splits into "a" and " b", and the comparison below trims
        // each entry, so both can match.
        List<String> items = Arrays.asList(favTopicList.split(","));
        // This stays empty when loading fails, so no favorites match and the result is empty.
        List<TopicDto> allTopicsList=new ArrayList<TopicDto>();
        try {
            allTopicsList = F7Manager.TopicsHelper.getSavedAllTopics().getElements();
        } catch (AllTopicsDataLoadException e) {
            // Only a missing file triggers the download. After it succeeds, onResume rebuilds
            // everything. Other load errors, and this call itself, leave the
            // list empty.
            if(e.getType() == AllTopicsDataLoadException.ErrorType.MISSING_FILE){
                // Fetch the topics in the background and reload once they are saved
                new AsyncTask<String,Void,Boolean>() {
                    @Override
                    protected Boolean doInBackground(String... strings) {
                        try {
                            F7Manager.TopicsHelper.getAllTopicsList();
                            // The fetch logs its own failures; the saved file tells whether it worked.
                            F7Manager.TopicsHelper.getSavedAllTopics();
                        } catch (Exception e) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        super.onPostExecute(aBoolean);
                        if (aBoolean) {
                            // Re-running onResume rebuilds the adapter and the empty message now
                            // that the topics file has been saved.
                            SelectFavoriteTopicFragment.this.onResume();
                        }
                    }
                }.execute();

            }
        }
        // Every saved topic is compared with every favorite ref. A ref listed twice in the
        // preference adds two copies, and refs not found among the saved topics are dropped.
        for(TopicDto all : allTopicsList){
            for(String favTopicSelfRef : items){
                if(all.getSelfRef().equals(favTopicSelfRef.trim())){
                    mTopicsList.add(new TopicDto(all.getSelfRef(),all.getName(),all.getImageRef(),all.getIconRef()));
                }
            }
        }
        Collections.sort(mTopicsList, new Comparator<TopicDto>() {
            @Override
            public int compare(TopicDto topic1, TopicDto topic2)
            {
                // String.compareTo is case-sensitive, so "Yoga" sorts before "boxing" because
                // uppercase letters order before lowercase ones.
                return topic1.getName().compareTo(topic2.getName());
            }
        });
        return mTopicsList;
    }

    private void checkTopics()
    {
        if( (generateTopicsList(F7Manager.PrefsHelper.getFavTopicList())).size()==0)
        {
            mNoTopic.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoTopic.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mTopicListView is null until the first onResume, which does the same build, so a
        // visibility change before then is ignored.
        if (isVisibleToUser&&(mTopicListView!=null)) {
            mTopicListAdapter = new SelectFavoriteTopicListAdapter(getActivity(),R.layout.topic_item_layout, generateTopicsList(F7Manager.PrefsHelper.getFavTopicList()), mListener);
            mTopicListView.setAdapter(mTopicListAdapter);
            checkTopics();
        }
    }
}
