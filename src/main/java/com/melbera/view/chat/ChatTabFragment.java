/*
 * Shows the member's chat list, which arrives over a socket rather than from a direct call.
 * onCreateView binds the layout and puts an adapter over the shared AdapterContent.CHATS_LIST.
 * onActivityCreated then registers this fragment as the application's socket callback and emits
 * "MyChatList". The reply comes back through onSocketSuccess as "RESPMYCHAT", is parsed, and
 * rebuilds that shared list before the adapter redraws. A "RESPDELETE" reply removes one
 * conversation from the same list. Both replies are applied on the UI thread. onActivityResult
 * re-registers the callback and requests the list again.
 */
package com.melbera.view.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbera.R;
import com.melbera.databinding.ChatTabFragmentBinding;
import com.melbera.model.api.AdapterContent;
import com.melbera.model.api.RetroConnect;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.model.socket.SocketEmitter;
import com.melbera.model.socket.SocketHandler;
import com.melbera.model.socket.entity.ChatListParser;
import com.melbera.model.socket.entity.DeleteMessageParser;
import com.melbera.util.Config;
import com.melbera.util.ExceptionTrack;
import com.melbera.util.MmatchApplication;
import com.melbera.viewmodel.chat.ChatTabViewModel;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ChatTabFragment extends Fragment implements SocketHandler.SocketCallback, ChatTabViewModel.ChatTabFragmentCallback {
    /**
     * Adapter over AdapterContent.CHATS_LIST; its mActionMode is the contextual selection bar that
     * finishActionMode and onDestroyView close.
     */
    private ChatResultAdapter mChatAdapter;
    /**
     * Handed to the adapter when the view is created and cleared on detach.
     */
    private OnListFragmentInteractionListener mListener;
    private ChatTabViewModel mViewModel;
    private ChatTabFragmentBinding mBinding;
    private MmatchApplication mApplication;
    private ExceptionTrack exceptiontrack = ExceptionTrack.getInstance();

    public ChatTabFragment() {
    }

    /**
     * Ends the adapter's contextual action mode if one is open; mChatAdapter must already exist,
     * so this is only valid after onCreateView.
     */
    public void finishActionMode() {
        if (mChatAdapter.mActionMode != null) {
            mChatAdapter.mActionMode.finish();
        }
    }

    /**
     * Runs after onCreateView, so mBinding is already set. It connects the socket first if it is
     * down, then registers this fragment for socket events before emitting, so the RESPMYCHAT
     * reply has a receiver. When offline it hides the loader and fills the error layout with the
     * network error instead.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mApplication = (MmatchApplication) getActivity().getApplication();

        if (!SocketHandler.isConnected) {
            mApplication.connectSocket();
        }

        mApplication.setSocketCallback(this);

        if (Config.getInstance().isNetworkAvailable()) {
            mApplication.emitSocket("MyChatList", SocketEmitter.getMyChatListObject());
        } else {
            mBinding.pbLoader.setVisibility(View.GONE);
            mBinding.errorLayout.gmmNorecords.setVisibility(View.VISIBLE);
            mBinding.errorLayout.errorMessage
                    .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info_icon, 0, 0);
            mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.oops));
            mBinding.errorLayout.errorMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBinding.errorLayout.errorMessage.setPadding(0, 40, 0, 15);
            mBinding.errorLayout.errorMessage.setTextSize(28);

            mBinding.errorLayout.errorNote1.setText(getResources().getString(R.string.network_error));
            mBinding.errorLayout.errorNote1.setVisibility(View.VISIBLE);
            mBinding.errorLayout.btnRetry.setText(getResources().getString(R.string.empty_btn_wrong));
            mBinding.errorLayout.btnRetry.setVisibility(View.GONE);

            // On tap with a network available, retry shows the loader, hides the error layout and
            // re-emits the request; with no network the tap does nothing.
            mBinding.errorLayout.btnRetry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Config.getInstance().isNetworkAvailable()) {
                        mBinding.pbLoader.setVisibility(View.VISIBLE);
                        mBinding.errorLayout.gmmNorecords.setVisibility(View.GONE);
                        mBinding.errorLayout.btnRetry.setVisibility(View.GONE);

                        mApplication.emitSocket("MyChatList", SocketEmitter.getMyChatListObject());
                    }

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 555 is the only one handled: it re-registers this fragment as socket
        // callback and asks for the chat list again, so the list reloads after that screen
        // returns.
        if (requestCode == 555) {
            mApplication.setSocketCallback(this);
            mApplication.emitSocket("MyChatList", SocketEmitter.getMyChatListObject());
        }
    }

    /**
     * Called back from ChatTabViewModel. It calls changeFragment(0) on the parent ChatFragment
     * only when online and the stored MMMEMTYPE preference is not "F"; under any other parent it
     * does nothing.
     */
    @Override
    public void onContinueClick() {
        String memType = (String) SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "");
        if (Config.getInstance().isNetworkAvailable() && !memType.equals("F")) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof ChatFragment) {
                ((ChatFragment) parentFragment).changeFragment(0);
            }
        }
    }

    /**
     * Inflates the data-bound layout, wires a new ChatTabViewModel to call back into this
     * fragment, and attaches an adapter built on the shared CHATS_LIST and on mListener as it is
     * at this moment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.chat_tab_fragment, container, false);
        mViewModel = new ChatTabViewModel();
        mViewModel.setChatTabFragmentCallback(this);
        mBinding.setViewModel(mViewModel);

        mBinding.rvChatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mChatAdapter = new ChatResultAdapter(getActivity(), AdapterContent.CHATS_LIST,
                mListener, "MyChats");
        mBinding.rvChatList.setAdapter(mChatAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open selection action mode so it does not outlive the list it acts on.
        if (mChatAdapter.mActionMode != null) {
            mChatAdapter.mActionMode.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Socket failures leave the view unchanged.
     */
    @Override
    public void onSocketFailure(String response) {

    }

    /**
     * Dispatches socket replies by event name. A null event throws NullPointerException from
     * requireNonNull, and events other than these two are ignored. Both handled events read
     * args[0], so an empty args array would throw.
     */
    @Override
    public void onSocketSuccess(String event, final Object... args) {
        switch (Objects.requireNonNull(event)) {
            case "RESPDELETE":
                onMessageDeleteResp(args[0].toString());
                break;
            case "RESPMYCHAT":
                onMyChatListReceived(args[0].toString());
                break;
        }
    }

    /**
     * Parses a delete reply on the UI thread. It removes the conversation with the receiver when
     * the reply succeeded (RESPONSECODE 1, ERRCODE 0), FLAG is 1 and SENDERID equals the stored
     * MMMATRI id. Returns early if the fragment has no activity.
     */
    private void onMessageDeleteResp(final String response) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String memId = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
                    DeleteMessageParser deleteMessageParser = RetroConnect.getInstance().gsonMapper()
                            .fromJson(response, DeleteMessageParser.class);

                    if (deleteMessageParser.RESPONSECODE == 1 && deleteMessageParser.ERRCODE == 0) {
                        if (deleteMessageParser.SENDERID != null && deleteMessageParser.SENDERID.equals(memId)
                                && deleteMessageParser.FLAG == 1) {
                            // Only the first entry whose matriId equals RECEIVERID is removed; the
                            // break also stops the loop before the index shift caused by remove
                            // can skip an element.
                            for (int i = 0; i < AdapterContent.CHATS_LIST.size(); i++) {
                                if (AdapterContent.CHATS_LIST.get(i).matriId.equals(deleteMessageParser.RECEIVERID)) {
                                    AdapterContent.CHATS_LIST.remove(i);
                                    break;
                                }
                            }
                            // Redraws even when no entry matched.
                            mChatAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or lookup error is logged, and the list stays as it was.
                    exceptiontrack.TrackLog(e);
                }
            }
        });
    }

    /**
     * Applies a chat-list reply on the UI thread, only while the fragment is attached, since it
     * touches the binding and resources.
     */
    private void onMyChatListReceived(final String response) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ChatListParser chatListParser = RetroConnect.getInstance().gsonMapper()
                                .fromJson(response, ChatListParser.class);

                        // Success needs both ERRCODE 0 and RESPONSECODE 1. The shared list is
                        // cleared first so the reply fully replaces earlier contents.
                        if (chatListParser.ERRCODE == 0 && chatListParser.RESPONSECODE == 1) {
                            mBinding.errorLayout.getRoot().setVisibility(View.GONE);
                            AdapterContent.CHATS_LIST.clear();
                            mBinding.rvChatList.setVisibility(View.VISIBLE);
                            mBinding.llEmptyChat.setVisibility(View.GONE);
                            mBinding.pbLoader.setVisibility(View.GONE);

                            if (chatListParser.RECORDLIST.size() > 0) {
                                for (ChatListParser.UserInfo userInfo : chatListParser.RECORDLIST) {
                                    // uTime shifts the server timestamp by the application's
                                    // chatServerTSDiff: with TimeStamp 1000 and a difference of
                                    // 50, uTime is 1050; a difference of 0 keeps the timestamp.
                                    if (mApplication.chatServerTSDiff == 0) {
                                        userInfo.uTime = userInfo.TimeStamp;
                                    } else {
                                        userInfo.uTime = userInfo.TimeStamp + mApplication.chatServerTSDiff;
                                    }

                                    AdapterContent.CHATS_LIST.add(new AdapterContent.ChatListItem(userInfo));
                                    // The list is re-sorted with Config.ChatListComparator after
                                    // every add, so it is in comparator order when the loop ends.
                                    Collections.sort(AdapterContent.CHATS_LIST, new Config.ChatListComparator());
                                }

                                mChatAdapter.notifyDataSetChanged();
                            } else {
                                // An empty RECORDLIST shows the no-chat state: the error layout
                                // with no_chat_cont text and background image, the tab background
                                // color, and a hidden list and empty-chat button.
                                mBinding.errorLayout.getRoot().setVisibility(View.VISIBLE);
                                mBinding.rvChatList.setVisibility(View.GONE);
                                mBinding.pbLoader.setVisibility(View.GONE);

                                mBinding.chatEmptyBtn.setVisibility(View.GONE);
                                mBinding.chatEmptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.no_chat_cont));

                                mBinding.errorLayout.noChatBg.setImageResource(R.drawable.no_chat_bgs);
                                mBinding.errorLayout.noChatBg.setVisibility(View.VISIBLE);
                                mBinding.chatCont.setBackgroundColor(ContextCompat.getColor(MmatchApplication.getContext(), R.color.tab_bg));
                                String memType = (String) SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "");

                                if (memType.equals("F")) {
                                    mBinding.chatEmptyText.setText(getResources().getString(R.string.no_chat_cont));
                                } else {
                                    mBinding.chatEmptyText.setText(getResources().getString(R.string.no_chat_cont));
                                }
                            }
                        } else {
                            // Non-success codes hide the loader and show the try_again message in
                            // the error layout.
                            mBinding.pbLoader.setVisibility(View.GONE);
                            mBinding.errorLayout.getRoot().setVisibility(View.VISIBLE);
                            mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.try_again));
                        }
                    } catch (Exception e) {
                        // The fragment may be detached by the time the exception is caught, so it
                        // checks again before using getContext and the binding.
                        if (getActivity() != null && isAdded()) {
                            exceptiontrack.TrackLog(e);
                            mBinding.pbLoader.setVisibility(View.GONE);
                            mBinding.errorLayout.getRoot().setVisibility(View.VISIBLE);
                            mBinding.errorLayout.errorMessage.setText(getContext().getResources().getString(R.string.try_again));
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback for list item interaction, receiving a ChatContent.DummyItem.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ChatContent.DummyItem item);
    }
}
