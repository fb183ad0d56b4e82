package com.melbera.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melbera.R;
import com.melbera.view.chat.ChatOnlineTempFragment;
import com.melbera.view.chat.ChatTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen, chosen by type. Type 4 is the chat screen: the online members
 * (tab 0) and the member's chats (tab 1). Each page is made once and kept, so getItem hands back
 * the same fragment that the pager shows.
 */
public class CommonTabPagerAdapter extends FragmentStatePagerAdapter {
    public static final int TYPE_CHAT = 4;

    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CommonTabPagerAdapter(FragmentManager fm, int type, Context context) {
        // Only the visible page is moved to RESUMED and the other stays STARTED, so work a page
        // does in onResume runs when its tab is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Any type other than TYPE_CHAT leaves both lists empty, so getCount is 0 and the pager
        // has no pages.
        if (type == TYPE_CHAT) {
            pages.add(new ChatOnlineTempFragment());
            titles.add(context.getString(R.string.chat_tab_online));
            pages.add(new ChatTabFragment());
            titles.add(context.getString(R.string.chat_tab_my_chats));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages and titles are added in pairs, so one position indexes both lists.
        return titles.get(position);
    }
}
