/*
 * Shows a paged list of mutual-match profiles and opens a chat screen when a row is tapped. Data
 * comes from a ProfileListViewModel set to apiType 5. The fragment observes it, and each reply
 * reaches update as a CommonResult. A reply with startLimit at 0 builds a fresh list and adapter;
 * later replies append, and startLimit then grows by the page size. Pull to refresh restarts from
 * offset 0, and an idle scroll near the end asks for the next page. previousStLimit keeps one
 * offset from being requested twice, and a failed later page keeps the rows already shown.
 */
package com.melbera.view.mutuallikes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melbera.R
import com.melbera.databinding.FragmentMutualLikeBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.ViewedYouListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.viewmodel.profilelist.ProfileListViewModel

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class MutualLikeFragment : Fragment(), Observer, SwipeRefreshLayout.OnRefreshListener,
    MutualLikeItemAdapter.InterestOnItemClickListener {

    private var isToastShowed: Boolean = false
    /**
     * Set by onRefresh and cleared by cancelPullToRefresh, so the spinner is stopped only after a
     * refresh started it.
     */
    private var isRefresh: Boolean = false
    /**
     * Created only when a first-page reply arrives; onCreateView checks isInitialized before
     * reattaching it.
     */
    private lateinit var mutualLikeAdapter: MutualLikeItemAdapter
    private lateinit var mutualLikeBinding: FragmentMutualLikeBinding
    /**
     * Offset of the last page requested by scrolling; a scroll loads more only once startLimit has
     * moved past it, i.e. after that page's reply arrived. Reset to 0 to let the next scroll
     * retry.
     */
    var previousStLimit = 0
    /**
     * TOTALRESULTS from the last successful reply; paging stops once the adapter or startLimit
     * reaches it.
     */
    var totalResults = 0
    val mutualLikeViewModel = ProfileListViewModel()
    /**
     * Rows of slack before the end that trigger the next page. With 20 items, 6 visible and first
     * visible 10: 20 - 6 = 14 <= 10 + 5 = 15, so a page is loaded.
     */
    var visibleThreshold = 5
    /**
     * Backing list shared with the adapter; replaced on the first page, appended to on later ones,
     * and indexed by onClick.
     */
    private var mutualListArray: ArrayList<ViewedYouListParser.SearchProfile>? = ArrayList()
    private val exceptionTrack = ExceptionTrack.getInstance()

    /**
     * Does nothing unless a refresh is pending, so ordinary page replies leave the swipe state
     * alone.
     */
    private fun cancelPullToRefresh() {
        try {
            if (isRefresh) {
                isRefresh = false
                isToastShowed = false
                mutualLikeBinding.viewedSwipeContainer.setRefreshing(false)
            }
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }

    }

    /**
     * The position indexes mutualListArray, so it must match the adapter's current contents; the
     * profile's id, age, name and photo path go to ChatWindowActivity.
     */
    override fun onClick(view: View, postion: Int) {

        val intentToChat = Intent(activity, ChatWindowActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ConstantsNew.KEY_PARTNER_ID, mutualListArray?.get(postion)?.MATRIID)
        bundle.putString(ConstantsNew.KEY_PARTNER_AGE, mutualListArray?.get(postion)?.AGE.toString())
        bundle.putString(ConstantsNew.KEY_PARTNER_NAME, mutualListArray?.get(postion)?.NAME)
        bundle.putString(ConstantsNew.KEY_PARTNER_IMAGE, mutualListArray?.get(postion)?.PHOTOPATH)
        intentToChat.putExtras(bundle)
        intentToChat.putExtra("FromPage", "MutualMatch")
        startActivity(intentToChat)

        AnalyticsManager.sendEvent(context, "Chat", "Chat:mutual", "Initiate Chat")
    }
    
    /**
     * Paging state lives in the view model field, so it is reset here to the first page before the
     * base call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mutualLikeViewModel.apiType = 5
        mutualLikeViewModel.startLimit = 0
        previousStLimit = 0
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mutualLikeBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_mutual_like, container, false)
        mutualLikeBinding.viewModel = mutualLikeViewModel
        // Replies from getProfilesList reach update through this registration.
        mutualLikeViewModel.addObserver(this)
        // Lets the view model follow this fragment's lifecycle events.
        lifecycle.addObserver(mutualLikeViewModel)
        mutualLikeBinding.viewedSwipeContainer.isEnabled = true
        mutualLikeBinding.viewedSwipeContainer.setOnRefreshListener(this)
        mutualLikeBinding.viewedSwipeContainer.setColorSchemeResources(R.color.colorAccent)
        mutualLikeViewModel.apiType = 5
        val toolBarTitle = mutualLikeBinding.toolbar.toolbar.findViewById(R.id.toolbar_title) as TextView
        toolBarTitle.text = activity?.resources?.getString(R.string.mutual_tool_title)
        mutualLikeBinding.mutualList.layoutManager = LinearLayoutManager(activity)
        // When the view is recreated, the existing adapter keeps pages already loaded instead of
        // starting empty.
        if (::mutualLikeAdapter.isInitialized) mutualLikeBinding.mutualList.adapter = mutualLikeAdapter
        val linearLayoutManager = mutualLikeBinding.mutualList.layoutManager as LinearLayoutManager
        // Loads the next page once scrolling stops near the end of the list
        mutualLikeBinding.mutualList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                super.onScrollStateChanged(recyclerView, scrollState)

                // 0 is the idle state, so the check runs once per scroll gesture rather than on
                // every frame.
                if (scrollState == 0) {
                    try {
                        val visibleItemCount = linearLayoutManager.childCount
                        val totalItemCount = linearLayoutManager.itemCount
                        val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                        // All four conditions must hold: more results exist than are shown, the
                        // list is within visibleThreshold of its end, this offset was not already
                        // requested, and the offset is below the total.
                        if (totalResults > totalItemCount) {
                            if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                                if (previousStLimit != mutualLikeViewModel.startLimit) {
                                    if (totalResults > mutualLikeViewModel.startLimit) {
                                        mutualLikeViewModel.apiType = 5
                                        mutualLikeViewModel.getProfilesList()
                                        // Recorded right after the request, so further idle
                                        // scrolls wait until the reply moves startLimit.
                                        previousStLimit = mutualLikeViewModel.startLimit
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        exceptionTrack.TrackLog(e)
                    }

                }
            }
        })
        // Membership type from shared preferences, empty when absent; "P" switches the toolbar to
        // the paid logo and colour.
        val type = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "",
            "null cannot be cast to non-null type kotlin.String"
        ) as String
        if (type == "P") {
            mutualLikeBinding.toolbar.logoToolbar.setImageResource(R.drawable.ic_chat_mutual_match_paid)
            mutualLikeBinding.toolbar.toolbarTitle.setTextColor(
                ContextCompat.getColor(
                    MmatchApplication.getContext(),
                    R.color.paid_sep
                )
            )
        }
        AnalyticsManager.sendScreenView(activity, "mutualmatches")

        return mutualLikeBinding.root
    }


    /**
     * startLimit 0 makes update rebuild the adapter instead of appending to old rows.
     */
    override fun onRefresh() {
        mutualLikeViewModel.startLimit = 0
        previousStLimit = 0
        // Marks the refresh so its reply can stop the spinner through cancelPullToRefresh.
        isRefresh = true
        isToastShowed = false
        mutualLikeViewModel.apiType = 5
        mutualLikeViewModel.getProfilesList()
    }

    /**
     * Handles every reply from the view model, for first pages, later pages and refreshes alike;
     * any exception is logged rather than thrown.
     */
    override fun update(observable: Observable?, data: Any?) {
        try {
            // A reply can come after the fragment is detached, when views and resources must not
            // be touched.
            if (activity == null || !isAdded) return
            val result = data as CommonResult
            // a reply of any kind ends a pull to refresh
            cancelPullToRefresh()
            when (result.responseType) {
                1 -> {
                    val mutualListData = result.response?.let {
                        RetroConnectNew.getInstance()
                            .dataConvertor(it, ViewedYouListParser::class.java)
                    }

                    // Success needs both RESPONSECODE 1 and ERRCODE 0; a null parse result fails
                    // here and falls to the error branch.
                    if (mutualListData?.RESPONSECODE == 1 && mutualListData.ERRCODE == 0) {
                        mutualLikeBinding.showProgress.visibility = View.GONE
                        mutualLikeBinding.mutualList.visibility = View.VISIBLE
                        mutualLikeBinding.noRecords.visibility = View.GONE
                        if (mutualListData.TOTALRESULTS > 0) {
                            mutualLikeBinding.mutualLikeTxt1.visibility = View.VISIBLE
                            mutualLikeBinding.mutualLikeTxt2.visibility = View.VISIBLE

                            // First page, from initial load or refresh: a new list and adapter
                            // drop any earlier rows.
                            if (mutualLikeViewModel.startLimit == 0) {
                                run {
                                    mutualListArray = ArrayList()
                                    mutualLikeAdapter =
                                        MutualLikeItemAdapter(activity, mutualListArray)
                                    mutualLikeBinding.mutualList.adapter = mutualLikeAdapter
                                    mutualLikeAdapter.setOnItemClickListener(this)
                                }
                            }
                            mutualListData.SEARCHRES["PROFILE"]?.let { mutualListArray?.addAll(it) }

                            totalResults = mutualListData.TOTALRESULTS
                            // Advances the offset by this page's size: startLimit 0 with 20
                            // profiles becomes 20, so the next request starts at 20.
                            mutualLikeViewModel.startLimit += (mutualListData.SEARCHRES["PROFILE"] as ArrayList<*>?)!!.size
                            mutualLikeAdapter.notifyDataSetChanged()

                        } else {
                            // Zero total results shows the empty-state image and message in place
                            // of the list.
                            mutualLikeBinding.showProgress.visibility = View.GONE
                            mutualLikeBinding.mutualList.visibility = View.GONE
                            mutualLikeBinding.noRecords.visibility = View.VISIBLE
                            mutualLikeBinding.mutualLikeTxt1.visibility = View.GONE
                            mutualLikeBinding.mutualLikeTxt2.visibility = View.GONE
                            mutualLikeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                View.VISIBLE
                            mutualLikeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).setImageResource(R.drawable.no_mutual_like_bg)
                            mutualLikeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                View.GONE
                            mutualLikeBinding.noRecords.findViewById<TextView>(R.id.errorNote1).text =
                                resources.getString(R.string.no_profiles_cont_mutual)
                        }
                    } else {
                        // A failed later page keeps the rows on screen; clearing previousStLimit
                        // lets the next idle scroll retry the same offset.
                        if (mutualLikeViewModel.startLimit > 0) {
                            previousStLimit = 0
                            return
                        }
                        mutualLikeBinding.showProgress.visibility = View.GONE
                        mutualLikeBinding.mutualList.visibility = View.GONE
                        mutualLikeBinding.noRecords.visibility = View.VISIBLE
                        mutualLikeBinding.mutualLikeTxt1.visibility = View.GONE
                        mutualLikeBinding.mutualLikeTxt2.visibility = View.GONE
                        mutualLikeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                            View.VISIBLE
                        mutualLikeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                            View.VISIBLE
                    }

                }
                else -> {
                    // Non-1 response types are handled like a failed reply: a later page keeps its
                    // rows, a first page shows the error view.
                    if (mutualLikeViewModel.startLimit > 0) {
                        previousStLimit = 0
                        return
                    }
                    mutualLikeBinding.showProgress.visibility = View.GONE
                    mutualLikeBinding.noRecords.visibility = View.VISIBLE
                    mutualLikeBinding.mutualList.visibility = View.GONE
                    mutualLikeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                        View.VISIBLE
                    mutualLikeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                        View.VISIBLE
                }
            }
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }
    }
}
