/*
 * Loads the online-members chat list from a remote API in pages of 20 and shows it in a vertical
 * list, with a loader, an empty state and an error state with a retry. The first page is requested
 * once the activity is created. An endless scroll listener then asks for later pages, bounded by
 * the total count the server reports. Requests go through the shared Retrofit connection under
 * request code 60 and return through onReceiveResult or onReceiveError. Rows live in the shared
 * AdapterContent.ONLINE_MEMBERS_LIST; a first-page load clears it and later pages extend it.
 */
package com.melbera.view.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.databinding.FragmentChatOnlineTempBinding;
import com.melbera.model.api.AdapterContent;
import com.melbera.model.api.BmApiInterface;
import com.melbera.model.api.NetRequestListener;
import com.melbera.model.api.RetroConnect;
import com.melbera.model.api.UrlParserNew;
import com.melbera.model.api.entity.MatchesResultParser;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.util.Config;
import com.melbera.util.EndlessScrollListener;
import com.melbera.util.ExceptionTrack;
import com.melbera.util.RequestTypeNew;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ChatOnlineTempFragment extends Fragment implements NetRequestListener {

    private BmApiInterface retroApiCallNode = RetroConnect.getInstance().retrofit_forNode().create(BmApiInterface.class);
    private ExceptionTrack exceptiontrack = ExceptionTrack.getInstance();
    private FragmentChatOnlineTempBinding mBinding;
    private ChatResultAdapter mAdapter;
    private EndlessScrollListener scrollListener;
    private LinearLayoutManager mLayoutManager;
    private String matriId;
    /**
     * lastRecordPage is the highest offset already requested by scrolling, totalRecords the
     * server's total from the last successful response, and lastStartLimit the offset of the most
     * recent request.
     */
    private int lastRecordPage = 0, totalRecords = 0, lastStartLimit = 0;
    private ChatTabFragment.OnListFragmentInteractionListener mListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        matriId = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
        // Clears rows left in the shared list before the adapter is attached and the first page is
        // requested.
        AdapterContent.ONLINE_MEMBERS_LIST.clear();
        mAdapter = new ChatResultAdapter(getActivity(), AdapterContent.ONLINE_MEMBERS_LIST, mListener, "OnlineMembers");
        mBinding.rvChatList.setAdapter(mAdapter);
        // Called after matriId is read, because the request URL is built from it.
        callMatchesAPI(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentChatOnlineTempBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_chat_online_temp, container, false);
        // Starts in the loading state: the loader is visible, and the list and the empty view stay
        // hidden until the first response.
        mBinding.pbLoader.setVisibility(View.VISIBLE);
        mBinding.rvChatList.setVisibility(View.GONE);
        mBinding.errorLayout.gmmNorecords.setVisibility(View.GONE);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mBinding.rvChatList.setLayoutManager(mLayoutManager);
        // Must run after mLayoutManager is set, because the listener is built on it.
        addScrollListener();
        return mBinding.getRoot();
    }

    private void addScrollListener() {
        scrollListener = new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int curRecord = 0;
                int totalRecord = 0;
                int remainder = 0;

                // A page maps to a record offset, e.g. page 2 gives offset 40. totalRecord is the
                // number of full 20-row pages and remainder the rows of a final partial page.
                curRecord = page * 20;
                if (totalRecords > 0) {
                    totalRecord = totalRecords / 20;
                    remainder = totalRecords % 20;
                }
                // Requests each offset once, in ascending order, and only up to the full-page
                // count. With 45 results totalRecord is 2 and remainder 5, so page 1 loads offset
                // 20, page 2 loads 40 and page 3 is refused. With 40 results, page 2 gives offset
                // 40, which equals the total and is skipped. Before any results arrive totalRecord
                // is 0, so no page is requested.
                if (lastRecordPage != curRecord && lastRecordPage < curRecord && page <= totalRecord) {
                    // Recorded before the request is sent, so a repeated scroll callback for the
                    // same page does not send it twice.
                    lastRecordPage = curRecord;
                    // skip only when the last full page has already been loaded
                    if (remainder != 0 || curRecord != totalRecords) {
                        callMatchesAPI(curRecord);
                    }
                }
            }
        };
        mBinding.rvChatList.addOnScrollListener(scrollListener);
    }

    /**
     * When offline, nothing is sent and the error state is shown instead; its Retry button always
     * restarts from offset 0.
     */
    private void callMatchesAPI(int start) {
        if (Config.getInstance().isNetworkAvailable()) {
            // Saved so that onReceiveResult can tell a first-page response from a later one.
            lastStartLimit = start;
            // The offset goes first in the parameter list passed to the URL helper.
            String paramsList[] = {String.valueOf(start), "0"};
            String url = UrlParserNew.Companion.urlGenerator(RequestTypeNew.Companion.getCHAT_ONLINE_MEMBERS(), matriId, "");
            ArrayMap<String, String> apiParam = UrlParserNew.Companion.getAPIParam(RequestTypeNew.Companion.getCHAT_ONLINE_MEMBERS(), paramsList);
            Call<MatchesResultParser> apiCall = retroApiCallNode.matchesReslutFromNode(url, apiParam);
            // Code 60 is the value the result and error callbacks match on.
            RetroConnect.getInstance().AddToEnqueue(apiCall, this, 60);
        } else {
            mBinding.pbLoader.setVisibility(View.GONE);
            mBinding.errorLayout.gmmNorecords.setVisibility(View.VISIBLE);
            mBinding.errorLayout.errorMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_connection_error, 0, 0);
            mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.empty_wrong));
            mBinding.errorLayout.btnRetry.setText(getResources().getString(R.string.empty_btn_wrong));
            mBinding.errorLayout.btnRetry.setVisibility(View.VISIBLE);
            mBinding.errorLayout.btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMatchesAPI(0);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

    }

    @Override
    public void onReceiveError(int requestCode, String message, String tag) {
        // A response can arrive after the fragment has been detached; resources and the binding
        // cannot be used then, so the response is dropped.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // A failed request shows the connection error, with a Retry that reloads from offset 0.
        if (requestCode == 60) {
            mBinding.pbLoader.setVisibility(View.GONE);
            mBinding.errorLayout.gmmNorecords.setVisibility(View.VISIBLE);
            mBinding.errorLayout.errorMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_connection_error, 0, 0);
            mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.empty_wrong));
            mBinding.errorLayout.btnRetry.setText(getResources().getString(R.string.empty_btn_wrong));
            mBinding.errorLayout.btnRetry.setVisibility(View.VISIBLE);
            mBinding.errorLayout.btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMatchesAPI(0);
                }
            });
        }
    }

    @Override
    public void onReceiveResult(int requestCode, Response result, String tag) {
        try {

            if (requestCode == 60) {
                MatchesResultParser matchesResultParser = (MatchesResultParser) RetroConnect.getInstance().dataConvertor(result, MatchesResultParser.class);
                mBinding.pbLoader.setVisibility(View.GONE);
                // Success needs both RESPONSECODE 1 and ERRCODE 0; anything else shows the generic
                // error with a Retry.
                if (matchesResultParser.RESPONSECODE == 1 && matchesResultParser.ERRCODE == 0) {
                    totalRecords = matchesResultParser.TOTALRESULTS;

                    // A zero total shows the no-one-online empty state, without a Retry button.
                    if (totalRecords == 0) {
                        mBinding.errorLayout.gmmNorecords.setVisibility(View.VISIBLE);
                        mBinding.rvChatList.setVisibility(View.GONE);
                        mBinding.errorLayout.errorMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_no_online, 0, 0);
                        mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.empty_chat_online));
                        mBinding.errorLayout.btnRetry.setVisibility(View.GONE);
                    } else {

                        mBinding.errorLayout.gmmNorecords.setVisibility(View.GONE);
                        mBinding.rvChatList.setVisibility(View.VISIBLE);

                        // New rows are appended, so each later page extends the list rather than
                        // replacing it; a first-page load (the first visit or a Retry) starts afresh.
                        if (lastStartLimit == 0) {
                            AdapterContent.ONLINE_MEMBERS_LIST.clear();
                            lastRecordPage = 0;
                        }
                        // Each profile under the PROFILE entry of the search result becomes one
                        // list row.
                        for (int i = 0; i < matchesResultParser.SEARCHRES.get("PROFILE").size(); i++) {
                            AdapterContent.ONLINE_MEMBERS_LIST.add(new AdapterContent.ChatListItem(getActivity(), matchesResultParser.SEARCHRES.get("PROFILE").get(i)));
                        }
                        mAdapter.notifyDataSetChanged();
                        // The scroll listener is reset only for a fresh first page, so its page
                        // counting starts over, while later pages leave it as it is.
                        if (lastStartLimit == 0) {
                            scrollListener.resetState();
                        }
                    }
                } else {
                    mBinding.errorLayout.gmmNorecords.setVisibility(View.VISIBLE);
                    mBinding.rvChatList.setVisibility(View.GONE);
                    mBinding.errorLayout.errorMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_connection_error, 0, 0);
                    mBinding.errorLayout.errorMessage.setText(getResources().getString(R.string.empty_wrong));
                    mBinding.errorLayout.btnRetry.setText(getResources().getString(R.string.empty_btn_wrong));
                    mBinding.errorLayout.btnRetry.setVisibility(View.VISIBLE);
                    mBinding.errorLayout.btnRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callMatchesAPI(0);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or binding, such as a missing PROFILE entry, is logged
            // and not rethrown.
            exceptiontrack.TrackLog(e);
        }
    }

}
