/*
 * Shows a paged list of profiles fetched by ProfileListViewModel with apiType 3, and supports pull
 * to refresh, paging on scroll and a payment promo. onCreate resets the paging offset, and
 * onCreateView binds the layout, registers the fragment as a java.util.Observer of the view model
 * and attaches the swipe and scroll listeners. Scrolling and refreshing both call getProfilesList,
 * and the view model then calls update with either a clicked View or a CommonResult. update parses
 * the reply, appends rows, advances the view model's startLimit and switches between the list,
 * empty and error views. previousStLimit and startLimit together stop the same page from being
 * requested twice.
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
import com.melbera.databinding.FragmentLikedBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.ViewedYouListParser
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.ExceptionTrack
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.viewprofile.ViewProfileActivity
import com.melbera.viewmodel.profilelist.ProfileListViewModel
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * Acts as the view model's observer, the swipe listener and the row click listener for the adapter
 * it creates.
 */
class LikedFragment : Fragment(), Observer, SwipeRefreshLayout.OnRefreshListener, LikedItemAdapter.InterestOnItemClickListener {
    /**
     * Set only by onRefresh, so a reply clears the swipe spinner only when the request came from a
     * pull.
     */
    private var isRefresh: Boolean = false
    private var isToastShowed: Boolean = false
    private lateinit var likedBinding: FragmentLikedBinding
    private lateinit var likedMeAdapter: LikedItemAdapter
    /**
     * Holds the startLimit at which the last scroll request was sent, and blocks repeat requests
     * while startLimit has not moved. It goes back to 0 on refresh, or when a later page fails, so
     * that the same offset can be requested again.
     */
    var previousStLimit: Int = 0
    /**
     * Holds TOTALRESULTS from the last successful reply, and stops paging once startLimit reaches
     * it.
     */
    var totalResults: Int = 0
    val likedViewModel = ProfileListViewModel()
    private var entryType: String = ""
    private var gender: String = ""
    var visibleThreshold = 5
    /**
     * This list is shared by reference with the adapter, so addAll followed by
     * notifyDataSetChanged is enough to show new rows. A reply that arrives while startLimit is 0
     * replaces both the list and the adapter.
     */
    private var likedMeListArray: ArrayList<ViewedYouListParser.SearchProfile>? = ArrayList()
    private val exceptionTrack = ExceptionTrack.getInstance()

    /**
     * Acts only when the current request was started by a pull, and then stops the spinner.
     */
    private fun cancelPullToRefresh() {
        try {
            if (isRefresh) {
                isRefresh = false
                isToastShowed = false
                likedBinding.likedSwipeContainer.isRefreshing = false
            }
        } catch (exception: Exception) {
            exceptionTrack.TrackLog(exception)
        }

    }

    /**
     * Records "liked-you" as the source page on the host activity, then opens the tapped row's
     * profile by its MATRIID with request code 3.
     */
    override fun onClick(view: View, position: Int) {
        (activity as HomeScreenNew).setFromPage("liked-you")
        activity?.let {
            it.startActivityForResult(
                    Intent(
                            activity,
                            ViewProfileActivity::class.java
                    ).putExtra("viewId", likedMeListArray?.get(position)?.MATRIID.toString()).putExtra("fromPage", "liked-you"),
                    3)
        }
    }

    /**
     * Resets paging so the first reply is treated as the first page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        likedViewModel.apiType = 3
        likedViewModel.startLimit = 0
        previousStLimit = 0
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        likedBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_liked, container, false)
        likedBinding.viewModel = likedViewModel
        likedViewModel.addObserver(this)
        lifecycle.addObserver(likedViewModel)
        likedBinding.likedSwipeContainer.isEnabled = true
        likedBinding.likedSwipeContainer.setOnRefreshListener(this)
        likedBinding.likedSwipeContainer.setColorSchemeResources(R.color.colorAccent)
        likedBinding.likedList.layoutManager = LinearLayoutManager(activity)
        // When the view is recreated and an adapter already exists, it is reattached so the loaded
        // rows come back without a new request.
        if (::likedMeAdapter.isInitialized) likedBinding.likedList.adapter = likedMeAdapter
        val manager = likedBinding.likedList.layoutManager as LinearLayoutManager
        // Member type and gender are read once here and used later to decide whether the payment
        // promo is shown.
        entryType = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMMEMTYPE", "",
                "null cannot be cast to non-null type kotlin.String") as String
        gender = StringPrefLoader.getStringPrefOrThrow(StoreSharedPrefData.INSTANCE, "MMGENDER", "",
                "null cannot be cast to non-null type kotlin.String") as String
        // Requests the next page once scrolling stops near the end of the loaded list
        likedBinding.likedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    try {
                        // These hold the attached child count, the adapter's total item count and
                        // the first visible position, in that order.
                        val firstVisibleItem = manager.childCount
                        val visibleItemCount = manager.itemCount
                        val lastItem = manager.findFirstVisibleItemPosition()
                        // For example, take itemCount 20, childCount 6, first visible position 10
                        // and threshold 5. Then 20 - 6 = 14, which is at most 10 + 5, so the
                        // scroll counts as near the end. With totalResults 50, startLimit 20 and
                        // previousStLimit 0, the next page is requested.
                        if (totalResults > visibleItemCount && (visibleItemCount - firstVisibleItem) <= (lastItem + visibleThreshold) && previousStLimit != likedViewModel.startLimit && totalResults > likedViewModel.startLimit) {
                            likedViewModel.apiType = 3
                            likedViewModel.getProfilesList()
                            // Marks this offset as requested, so further idle scrolls wait until a
                            // reply moves startLimit.
                            previousStLimit = likedViewModel.startLimit
                        }
                    } catch (exception: Exception) {
                        exceptionTrack.TrackLog(exception)
                    }
                }


            }
        })
        likedViewModel.apiType = 3
        return likedBinding.root
    }

    /**
     * Setting the offset to 0 makes the reply rebuild the list instead of appending to it.
     */
    override fun onRefresh() {
        likedViewModel.startLimit = 0
        previousStLimit = 0
        isRefresh = true
        isToastShowed = false
        likedViewModel.apiType = 3
        likedViewModel.getProfilesList()
    }


    /**
     * The view model passes either a clicked View, for promo taps, or a CommonResult, for API
     * replies. Nothing is touched unless the fragment is attached.
     */
    override fun update(observable: Observable?, data: Any?) {

        if (activity != null && isAdded) {
            try {
                if (activity != null && isAdded) {
                    if (data is View) {
                        when (data.id) {
                            // Both promo views log a payment event and then open the package
                            // details screen.
                            R.id.go_pay_page, R.id.liked_pay_promo_cont -> {
                                AnalyticsManager.sendEvent(context, "Payment", "interest:likedyou", "Click")
                                startActivity(Intent(context, PackagedetailsActivity::class.java))

                            }
                        }
                    } else {
                        // Any payload that is not a View is cast here. A wrong type throws, and
                        // the catch at the end logs it.
                        val commonResult = data as CommonResult
                        // a reply of any kind ends a pull to refresh
                        cancelPullToRefresh()
                        when (commonResult.responseType) {
                            // responseType 1 carries a body, which is converted to
                            // ViewedYouListParser.
                            1 -> {
                                val searchResultsListParser = commonResult.response?.let {
                                    RetroConnectNew.getInstance().dataConvertor(it, ViewedYouListParser::class.java)
                                }

                                // Success needs both RESPONSECODE 1 and ERRCODE 0. Anything else
                                // is handled as an error.
                                if (searchResultsListParser != null && 1 == searchResultsListParser.RESPONSECODE &&
                                        0 == searchResultsListParser.ERRCODE) {
                                    likedBinding.showProgress.visibility = View.GONE
                                    likedBinding.likedList.visibility = View.VISIBLE
                                    likedBinding.noRecords.visibility = View.GONE
                                    if (searchResultsListParser.TOTALRESULTS > 0) {
                                        // The promo is shown only for entry type "F" with gender
                                        // "M", and this branch never hides it.
                                        if (entryType == "F" && gender == "M") {
                                            likedBinding.likedPayPromoCont.visibility = View.VISIBLE
                                        }
                                        // A reply received at offset 0 is a first page or a
                                        // refresh, so it starts a fresh list and adapter.
                                        if (likedViewModel.startLimit == 0) {
                                            likedMeListArray = ArrayList()
                                            likedMeAdapter = LikedItemAdapter(activity, likedMeListArray)
                                            likedBinding.likedList.adapter = likedMeAdapter
                                            likedMeAdapter.setOnItemClickListener(this@LikedFragment)
                                        }
                                        if (searchResultsListParser.SEARCHRES["PROFILE"] as ArrayList<ViewedYouListParser.SearchProfile>? != null)
                                            likedMeListArray?.addAll(searchResultsListParser.SEARCHRES["PROFILE"] as ArrayList<ViewedYouListParser.SearchProfile>)
                                        totalResults = searchResultsListParser.TOTALRESULTS
                                        // The offset grows by the page size; for example,
                                        // startLimit 20 with 20 profiles becomes 40. That value is
                                        // the next request's start and is compared with
                                        // totalResults.
                                        likedViewModel.startLimit += (searchResultsListParser.SEARCHRES["PROFILE"] as ArrayList<*>).size
                                        likedMeAdapter.notifyDataSetChanged()
                                    } else {
                                        // A total of 0 shows the no-likes image and message, and
                                        // hides the promo, the list and the generic error text.
                                        likedBinding.likedPayPromoCont.visibility = View.GONE
                                        likedBinding.showProgress.visibility = View.GONE
                                        likedBinding.likedList.visibility = View.GONE
                                        likedBinding.noRecords.visibility = View.VISIBLE
                                        likedBinding.noRecords.visibility = View.VISIBLE
                                        likedBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility = View.VISIBLE
                                        likedBinding.noRecords.findViewById<ImageView>(R.id.opps_img).setImageResource(R.drawable.no_liked_you_bg)
                                        likedBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility = View.GONE
                                        likedBinding.noRecords.findViewById<TextView>(R.id.errorNote1).text = resources.getString(R.string.no_profiles_cont_liked)
                                    }
                                } else {
                                    // When a later page fails, the rows already shown stay
                                    // visible. Clearing previousStLimit lets the next idle scroll
                                    // retry the same offset.
                                    if (likedViewModel.startLimit > 0) {
                                        previousStLimit = 0
                                        return
                                    }
                                    // When the first page fails, the generic error view is shown
                                    // in place of the list.
                                    likedBinding.showProgress.visibility = View.GONE
                                    likedBinding.likedList.visibility = View.GONE
                                    likedBinding.noRecords.visibility = View.VISIBLE
                                    likedBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility = View.VISIBLE
                                    likedBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility = View.VISIBLE

                                }
                            }

                            else -> {
                                // A reply that is not type 1 follows the same rule: later pages
                                // keep their rows and allow a retry, while a first page shows the
                                // error view.
                                if (likedViewModel.startLimit > 0) {
                                    previousStLimit = 0
                                    return
                                }
                                likedBinding.showProgress.visibility = View.GONE
                                likedBinding.noRecords.visibility = View.VISIBLE
                                likedBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility = View.VISIBLE
                                likedBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility = View.VISIBLE
                            }

                        }
                    }
                }
            } catch (exception: Exception) {
                // Failures while handling a reply are only logged, so the views stay as they were
                // before the failure.
                exceptionTrack.TrackLog(exception)
            }
        }
    }
}
