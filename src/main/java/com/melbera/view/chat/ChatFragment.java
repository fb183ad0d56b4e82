/*
 * Hosts a tabbed chat screen: it inflates a bound layout, connects a pager of child fragments to a
 * tab strip and sets the toolbar title. Screen-view analytics are sent on creation and again on
 * each tab selection. Leaving a tab ends that tab's action mode when its fragment is a
 * ChatTabFragment. An unread count passed through the factory method opens the second tab once the
 * activity exists. Activity results are relayed to every child fragment so that requests started
 * inside the tabs reach them.
 */
package com.melbera.view.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melbera.R;
import com.melbera.databinding.ChatFragmentBinding;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.util.AnalyticsManager;
import com.melbera.util.CommonTabPagerAdapter;

import java.util.List;

public class ChatFragment extends Fragment {
    private ChatFragmentBinding vbinding;
    private CommonTabPagerAdapter mAdapter;
    public static final String KEY_UNREAD_COUNT = "ChatUnread";

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((AppCompatActivity) (this.getActivity())).getSupportActionBar();
        vbinding = DataBindingUtil.inflate(inflater, R.layout.chat_fragment, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vbinding.toolbar.toolbarTitle.setText(getActivity().getResources().getString(R.string.notification_chat));


        // The adapter is given the child fragment manager, so the tab fragments belong to this
        // fragment rather than to the activity.
        mAdapter = new CommonTabPagerAdapter(getChildFragmentManager(),4,getActivity());
        vbinding.viewpager.setAdapter(mAdapter);
        // Keeps the tab indicator in step with swipes on the pager.
        vbinding.viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(vbinding.tabs));
        vbinding.tabs.setupWithViewPager(vbinding.viewpager);
        vbinding.tabs.setTabMode(TabLayout.MODE_FIXED);
        AnalyticsManager.sendScreenView(getActivity(), "chatonlinemembers");
        vbinding.tabs.setSmoothScrollingEnabled(true);
        vbinding.tabs.addOnTabSelectedListener(new ChatTabChangeListener());
        // A stored member type of "P" switches the toolbar logo and title colour to the paid
        // style; any other value leaves the defaults.
        String p = (String) SharedDataFile.sharedDataContext().getPref("MMMEMTYPE","");
        if (p.equals("P")) {
            vbinding.toolbar.logoToolbar.setImageResource(R.drawable.ic_chat_mutual_match_paid);
            vbinding.toolbar.toolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.paid_sep));
        }
        return vbinding.getRoot();

    }

    /**
     * The unread count travels in the arguments bundle so it is still there when the fragment is
     * re-created, and onActivityCreated reads it.
     */
    public static ChatFragment newInstance(int unreadCount){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UNREAD_COUNT, unreadCount);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Positions that are not below the adapter's page count are ignored instead of being passed to
     * the pager.
     */
    public void changeFragment(int position) {
        if(mAdapter.getCount()>position) {
            vbinding.viewpager.setCurrentItem(position);
        }
    }
    public class ChatTabChangeListener implements TabLayout.OnTabSelectedListener {

        private ChatTabChangeListener() {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Position 0 is reported as the online-members screen; every other tab is reported as
            // my chats.
            if (tab.getPosition() == 0) {
                AnalyticsManager.sendScreenView(getActivity(), "chatonlinemembers");
            } else {
                AnalyticsManager.sendScreenView(getActivity(), "mychats");
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Looks up the fragment of the tab being left so that any action mode it opened is
            // closed before another tab is shown.
            if (mAdapter.getItem(tab.getPosition()) != null) {
                Fragment fragment = mAdapter.getItem(tab.getPosition());
                if (fragment instanceof ChatTabFragment) {
                    ((ChatTabFragment) fragment).finishActionMode();
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        // A missing bundle or a count of 0 keeps the pager on its first page; any positive count
        // selects page 1.
        if(bundle!=null){
            int unreadCount = bundle.getInt(KEY_UNREAD_COUNT, 0);
            if(unreadCount>0){
                vbinding.viewpager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The loop does not filter by request code, so each child sees every result and has to
        // check the code itself.
        List<Fragment> fragList = getChildFragmentManager().getFragments();

        for(Fragment fragment : fragList){
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

}
