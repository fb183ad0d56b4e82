/*
 * Shows an expandable list of chat buddy groups. Each group name is created once, recorded in a
 * name-keyed map that blocks duplicates and in an ordered list that the adapter renders. Tapping a
 * group header appends a new child entry to that group before the list's default expand or
 * collapse runs.
 */
package com.melbera.view.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.melbera.R;
import com.melbera.databinding.ChatBuddyListBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChatOnlineFragment extends Fragment {

    /**
     * Keyed by group name and used only to detect a group that already exists.
     */
    private LinkedHashMap<String, ChatBuddyGroup> subjects = new LinkedHashMap<String, ChatBuddyGroup>();
    private ChatBuddyAdapter listAdapter;

    /**
     * Backs the adapter; group positions from the click callbacks index into this list.
     */
    private ArrayList<ChatBuddyGroup> deptList = new ArrayList<ChatBuddyGroup>();
    private ChatBuddyListBinding vbinding;

    /**
     * The new child's sequence is one past the current child count, so a group holding 2 children
     * gives the new one sequence "3".
     */
    private void addProduct(ChatBuddyGroup group, String name) {
        ArrayList<ChatBuddyChild> productList = group.getProductList();
        int listSize = productList.size();
        listSize++;

        ChatBuddyChild productDetail = new ChatBuddyChild();
        productDetail.setSequence(String.valueOf(listSize));
        productDetail.setName(name);

        productList.add(productDetail);
        group.setProductList(productList);
    }

    private void createGroup(String name) {
        // The map outlives view re-creation, so when a later onCreateView calls loadData again no
        // duplicate groups are added.
        ChatBuddyGroup chatBuddyGroup = subjects.get(name);
        if (chatBuddyGroup == null) {
            chatBuddyGroup = new ChatBuddyGroup();
            chatBuddyGroup.setName(name);
            subjects.put(name, chatBuddyGroup);
            deptList.add(chatBuddyGroup);
        }
    }

    private void loadData() {

        createGroup("SHORTLISTED MEMBERS");
        createGroup("ALREADY CONTACTED MEMEBRS");
        createGroup("PREFERRED MATCHES");

    }

    public static ChatOnlineFragment newInstance() {
        ChatOnlineFragment fragment = new ChatOnlineFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides the host activity's action bar if it has one.
        ActionBar ab = ((AppCompatActivity) (getActivity())).getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        vbinding = (ChatBuddyListBinding) DataBindingUtil.inflate(inflater, R.layout.chat_buddy_list, container, false);
        loadData();

        listAdapter = new ChatBuddyAdapter(getActivity(), deptList);
        vbinding.simpleExpandableListView.setAdapter(listAdapter);
        vbinding.simpleExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                final ChatBuddyChild productDetails = (ChatBuddyChild) ((ChatBuddyGroup) deptList
                        .get(groupPosition)).getProductList().get(childPosition);

                return false;
            }
        });

        vbinding.simpleExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group after the child is added.
                ChatBuddyGroup productGroup = deptList.get(groupPosition);
                addProduct(productGroup, "ListView");
                return false;
            }
        });
        return vbinding.getRoot();
    }


}
