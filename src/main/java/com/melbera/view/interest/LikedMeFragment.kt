/*
 * Shows a paged list of profiles fetched by ProfileListViewModel with apiType 2, with
 * pull-to-refresh and loading of further pages on scroll. The fragment observes the view model
 * through java.util.Observer, and update receives either a clicked View or a CommonResult reply.
 * The view model's startLimit is the offset of the next page: it is reset to 0 by onCreate and
 * onRefresh, and advanced by the number of profiles in each successful reply. A reply at offset 0
 * rebuilds the list and adapter, later replies append to it, and tapping a row opens that profile.
 */
package com.melbera.view.interest

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melbera.R
import com.melbera.databinding.FragmentLikedMeBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.ViewedYouListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.viewprofile.ViewProfileActivity
import com.melbera.viewmodel.profilelist.ProfileListViewModel

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class LikedMeFragment : Fragment(), Observer, SwipeRefreshLayout.OnRefreshListener, LikedItemAdapter.InterestOnItemClickListener {
    private lateinit var likedMeBinding: FragmentLikedMeBinding
    /**
     * Offset of the last page requested by scrolling. The scroll listener only requests when
     * startLimit differs from it, so repeated idle scrolls before a reply arrives cannot request
     * the same offset twice.
     */
    var previousStLimit: Int = 0
    /**
     * Total count reported by the server on the last successful page; scroll loading stops once
     * the list holds this many items.
     */
    var totalResults: Int = 0
    var likedMeViewModel: ProfileListViewModel = ProfileListViewModel()
    private var isRefresh = false
    private var isToastShowed = false
    /**
     * How many rows from the end of the list the user may be before the next page is requested.
     */
    var visibleThreshold = 5
    private var likedYouAdapter: LikedItemAdapter? = null
    /**
     * Backing list handed to the adapter; a first-page reply replaces it with a new list, and
     * later pages append to it.
     */
    private var likedYouListArray: ArrayList<ViewedYouListParser.SearchProfile>? = ArrayList()

    private val exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()

    /**
     * Acts only when the fetch was started by onRefresh, so replies to scroll-triggered fetches
     * leave the swipe state alone.
     */
    private fun cancelPullToRefresh() {
        try {
            if (isRefresh) {
                isRefresh = false
                isToastShowed = false
                likedMeBinding.likedmeSwipeContainer.isRefreshing = false
            }
        } catch (e: Exception) {
            exceptionTrack.TrackLog(e)
        }

    }

    /**
     * Assumes the host activity is HomeScreenNew. The position indexes likedYouListArray, and the
     * profile opens with request code 3.
     */
    override fun onClick(view: View, position: Int) {
        (activity as HomeScreenNew).setFromPage("liked-me")
        activity?.let {
            it.startActivityForResult(
                Intent(activity, ViewProfileActivity::class.java).putExtra(
                    "viewId",
                    likedYouListArray?.get(position)?.MATRIID.toString()
                ).putExtra("fromPage", "liked-me"), 3
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the first fetch the view model makes starts at the top of
        // the list.
        likedMeViewModel.apiType = 2
        likedMeViewModel.startLimit = 0
        previousStLimit = 0
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
            : View? {
        likedMeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_liked_me, container, false)
        likedMeBinding.viewModel = likedMeViewModel
        // The fragment listens to the view model's notifications, and the view model also receives
        // this fragment's lifecycle events.
        likedMeViewModel.addObserver(this)
        this.lifecycle.addObserver(likedMeViewModel)
        likedMeBinding.likedmeSwipeContainer.isEnabled = true
        likedMeBinding.likedmeSwipeContainer.setOnRefreshListener(this)
        likedMeBinding.likedmeSwipeContainer.setColorSchemeResources(R.color.colorAccent)
        likedMeBinding.likedmeList.layoutManager = LinearLayoutManager(activity)
        // The adapter field outlives the view, so a recreated view gets the rows already loaded.
        likedYouAdapter?.let { likedMeBinding.likedmeList.adapter = it }
        val manager = likedMeBinding.likedmeList.layoutManager as LinearLayoutManager
        likedMeBinding.likedmeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Zero is the idle scroll state, so paging is only checked once scrolling stops.
                if (newState == 0) {
                    try {
                        val visibleItemCount = manager.childCount
                        val totalItemCount = manager.itemCount
                        val firstVisibleItem = manager.findFirstVisibleItemPosition()
                        if (totalResults > totalItemCount) {
                            // Example: totalResults 45, 20 rows loaded, 6 visible, first visible
                            // row 10. Then 20 - 6 = 14 <= 10 + 5, so the next page is wanted.
                            if (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
                                // Continuing the example: startLimit 20 and previousStLimit 0
                                // differ, so a fetch runs and previousStLimit becomes 20. Another
                                // idle scroll before the reply sees 20 == 20 and does nothing.
                                // After the reply, startLimit becomes 40.
                                if (previousStLimit != likedMeViewModel.startLimit && totalResults > likedMeViewModel.startLimit) {
                                    likedMeViewModel.apiType = 2
                                    likedMeViewModel.getProfilesList()
                                    previousStLimit = likedMeViewModel.startLimit
                                }
                            }
                        }
                    } catch (e: Exception) {
                        exceptionTrack.TrackLog(e)
                    }

                }
            }
        })
        likedMeViewModel.apiType = 2

        return likedMeBinding.root
    }

    override fun onRefresh() {
        // Resetting the offset sends the reply down the first-page path, which discards the old
        // rows. Clearing previousStLimit lets scrolling request pages again.
        likedMeViewModel.startLimit = 0
        previousStLimit = 0
        isRefresh = true
        isToastShowed = false
        likedMeViewModel.apiType = 2
        likedMeViewModel.getProfilesList()
    }
    /**
     * Runs for each view model notification. A View means a button in the bound layout was
     * pressed; anything else is treated as a fetch result.
     */
    override fun update(o: Observable?, data: Any?) {
        if (activity != null && isAdded) {
            try {
                if (data is View) {
                    when (data.id) {
                        R.id.btn_premiumAccount -> startActivity(
                            Intent(
                                activity,
                                PackagedetailsActivity::class.java
                            )
                        )
                    }
                } else {
                    if (activity == null || !isAdded) return
                    // Data that is neither a View nor a CommonResult throws here and is logged by
                    // the catch below.
                    val commonResult = data as CommonResult
                    // a reply of any kind ends a pull to refresh
                    cancelPullToRefresh()
                    // Only responseType 1 is parsed. Every other value falls to the error display
                    // at the bottom.
                    if (commonResult.responseType == 1) {
                        // A null response gives a null result, and the RESPONSECODE test below
                        // then fails, so it is handled like an error code.
                        val responsePojo = if (commonResult.response == null) null else RetroConnectNew.getInstance().dataConvertor(commonResult.response!!, ViewedYouListParser::class.java)
                        if (responsePojo?.RESPONSECODE == 1) {
                            if (responsePojo.ERRCODE == 0) {
                                likedMeBinding.showProgress.visibility = View.GONE
                                likedMeBinding.likedmeList.visibility = View.VISIBLE
                                likedMeBinding.noRecords.visibility = View.GONE
                                // Zero results is shown as the dedicated empty state, not as an
                                // error.
                                if (responsePojo.TOTALRESULTS > 0) {
                                    val memType = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMMEMTYPE",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    val gender = StoreSharedPrefData.INSTANCE.getPref(
                                        "MMGENDER",
                                        "",
                                        MmatchApplication.getContext()
                                    ) as String
                                    // Both preference values default to an empty string, so the
                                    // banner and button stay hidden unless both are stored.
                                    if (gender == "M" && memType == "F") {
                                        likedMeBinding.superchatPPlay.visibility = View.VISIBLE
                                        likedMeBinding.btnPremiumAccount.visibility = View.VISIBLE
                                    }
                                    // Offset 0 means first load or refresh: a fresh list and
                                    // adapter are built so earlier rows are dropped.
                                    if (likedMeViewModel.startLimit == 0) {
                                        likedYouListArray = ArrayList()
                                        likedYouAdapter = LikedItemAdapter(
                                            activity,
                                            likedYouListArray, false
                                        )
                                        likedMeBinding.likedmeList.adapter = likedYouAdapter
                                        likedYouAdapter?.setOnItemClickListener(this)
                                    }
                                    // Unchecked cast of the PROFILE entry; a missing entry adds
                                    // nothing here.
                                    val searchProfileList: ArrayList<ViewedYouListParser.SearchProfile>? =
                                        responsePojo.SEARCHRES["PROFILE"] as ArrayList<ViewedYouListParser.SearchProfile>?
                                    if (searchProfileList != null) {
                                        likedYouListArray?.addAll(searchProfileList)
                                    }
                                    totalResults = responsePojo.TOTALRESULTS
                                    // The offset moves by the page size actually received.
                                    // Example: startLimit 20 with a 20-profile page gives 40, the
                                    // offset of the next request.
                                    likedMeViewModel.startLimit += responsePojo.SEARCHRES["PROFILE"]!!.size
                                    // Redraws from the shared list, which also covers the fresh
                                    // adapter set up above.
                                    likedYouAdapter!!.notifyDataSetChanged()
                                } else {
                                    likedMeBinding.showProgress.visibility = View.GONE
                                    likedMeBinding.likedmeList.visibility = View.GONE
                                    likedMeBinding.noRecords.visibility = View.VISIBLE
                                    // The shared noRecords layout is switched to the empty-list
                                    // image, with its heading hidden and the message swapped in.
                                    likedMeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                        View.VISIBLE
                                    likedMeBinding.noRecords.findViewById<ImageView>(R.id.opps_img)
                                        .setImageResource(R.drawable.no_liked_bg)
                                    likedMeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                        View.GONE
                                    likedMeBinding.noRecords.findViewById<TextView>(R.id.errorNote1).text =
                                        resources.getString(R.string.no_profiles_cont_liked_you)
                                    return
                                }
                            } else {
                                // A failed later page keeps the rows already shown. Clearing
                                // previousStLimit (e.g. 40 becomes 0) makes it differ from
                                // startLimit, so the next idle scroll retries the same offset.
                                if (likedMeViewModel.startLimit > 0) {
                                    previousStLimit = 0
                                    return
                                }
                                // A failed first page shows the generic error state, with both the
                                // image and the heading text visible.
                                likedMeBinding.showProgress.visibility = View.GONE
                                likedMeBinding.likedmeList.visibility = View.GONE
                                likedMeBinding.noRecords.visibility = View.VISIBLE
                                likedMeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                    View.VISIBLE
                                likedMeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            // Same rule when RESPONSECODE is not 1 or the reply could not be
                            // parsed: a later page is retried silently, and a first page shows the
                            // error state.
                            if (likedMeViewModel.startLimit > 0) {
                                previousStLimit = 0
                                return
                            }
                            likedMeBinding.showProgress.visibility = View.GONE
                            likedMeBinding.likedmeList.visibility = View.GONE
                            likedMeBinding.noRecords.visibility = View.VISIBLE
                            likedMeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                View.VISIBLE
                            likedMeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                View.VISIBLE
                        }
                    } else {
                        // Same rule when responseType is not 1.
                        if (likedMeViewModel.startLimit > 0) {
                            previousStLimit = 0
                            return
                        }
                        likedMeBinding.showProgress.visibility = View.GONE
                        likedMeBinding.likedmeList.visibility = View.GONE
                        likedMeBinding.noRecords.visibility = View.VISIBLE
                        likedMeBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                            View.VISIBLE
                        likedMeBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                            View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Exceptions during display are logged and swallowed, so a bad reply leaves the
                // screen as it was.
                exceptionTrack.TrackLog(e)
            }
        }
    }
}
