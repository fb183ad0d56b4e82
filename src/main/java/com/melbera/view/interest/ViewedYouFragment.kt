/*
 * Shows a paged list of profiles from ProfileListViewModel, with pull to refresh, a payment promo
 * and an empty state. In onCreateView the fragment registers as a java.util.Observer of the view
 * model, and the view model's notifications arrive in update, either as a clicked View or as a
 * CommonResult holding the server reply. The scroll listener and update share the paging state:
 * the view model's startLimit is the offset of the next page, previousStLimit is the offset last
 * requested by scrolling, and totalResults caps both. onCreate and onRefresh set the offsets to
 * zero, so the next good reply replaces the list instead of appending to it.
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
import com.melbera.databinding.FragmentViewedYouBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.ViewedYouListParser
import com.melbera.model.api.entity.ViewedYouListParser.SearchProfile
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.AnalyticsManager
import com.melbera.util.ExceptionTrack
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.viewprofile.ViewProfileActivity
import com.melbera.viewmodel.profilelist.ProfileListViewModel
import java.util.Observable
import java.util.Observer

class ViewedYouFragment : Fragment(), Observer, SwipeRefreshLayout.OnRefreshListener,
    ViewedItemAdapter.InterestOnItemClickListener {

    /**
     * Total count from the last good reply. It stays 0 until a reply arrives, so the scroll
     * listener cannot request a page before then.
     */
    var totalResults: Int = 0
    private lateinit var viewedYouBinding: FragmentViewedYouBinding
    val viewedYouViewModel: ProfileListViewModel = ProfileListViewModel()
    private var isRefresh: Boolean = false
    private var isToastShowed: Boolean = false
    private var viewedYouListArray: ArrayList<SearchProfile>? = ArrayList()
    private lateinit var viewedAdapter: ViewedItemAdapter
    var entryType: String = ""
    var gender: String = ""
    val exceptionTrack = ExceptionTrack.getInstance()

    /**
     * Does something only during a pull to refresh, so replies to scroll paging leave the spinner
     * alone. Any exception, such as the binding not yet being set, is logged and otherwise
     * ignored.
     */
    private fun cancelPullToRefresh() {
        try{
            if (isRefresh) {
                isRefresh = false
                isToastShowed = false
                viewedYouBinding.viewedSwipeContainer.isRefreshing = false
            }
        }catch (e: Exception){exceptionTrack.TrackLog(e)}
    }

    /**
     * The scroll test allows this many rows of slack before it loads the next page.
     */
    private var visibleThreshold: Int = 5
    /**
     * Offset of the last page requested by scrolling. While it equals startLimit, later scroll
     * stops send no new request.
     */
    var previousStLimit = 0

    /**
     * Opens the profile at the tapped row and passes its MATRIID as viewId. Request code 3 sends
     * the result back to the host activity, which must be HomeScreenNew or the cast throws.
     */
    override fun onClick(view: View, position: Int) {
        (activity as HomeScreenNew).setFromPage("viewedyou")
        activity?.let {
            it.startActivityForResult(Intent(activity, ViewProfileActivity::class.java)
                .putExtra("viewId", viewedYouListArray?.get(position)?.MATRIID.toString())
                .putExtra("fromPage", "viewedyou"), 3);
        }
    }

    /**
     * Paging is reset before super.onCreate. This way a newly created fragment starts from offset
     * 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewedYouViewModel.apiType = 1
        viewedYouViewModel.startLimit = 0
        previousStLimit = 0
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewedYouBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_viewed_you, container, false)
        viewedYouBinding.viewModel = viewedYouViewModel
        viewedYouViewModel.addObserver(this)
        lifecycle.addObserver(viewedYouViewModel)
        viewedYouBinding.viewedSwipeContainer.isEnabled = true
        viewedYouBinding.viewedSwipeContainer.setOnRefreshListener(this)
        viewedYouBinding.viewedSwipeContainer.setColorSchemeResources(R.color.colorAccent)
        viewedYouBinding.viewedList.layoutManager = LinearLayoutManager(activity)
        // The adapter field outlives the view. When the view is rebuilt and an earlier reply
        // already created the adapter, the adapter is attached again so the rows show at once.
        if (::viewedAdapter.isInitialized) viewedYouBinding.viewedList.adapter = viewedAdapter
        val layoutManager: LinearLayoutManager =
            viewedYouBinding.viewedList.layoutManager as LinearLayoutManager

        // Member type and gender are read from preferences each time the view is created. They are
        // used later only to decide whether the payment promo is shown.
        this.entryType = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "MMMEMTYPE",
            "",
            "null cannot be cast to non-null type kotlin.String"
        ) as String

        this.gender = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "MMGENDER",
            "",
            "null cannot be cast to non-null type kotlin.String"
        ) as String

        viewedYouBinding.viewedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == 0) {
                    try {
                        // Runs only when scrolling stops (newState 0). The values go by the names
                        // they are stored in: child count, item count, first visible position.
                        val firstVisibleItem: Int = layoutManager.childCount
                        val lastVisibleItem = layoutManager.itemCount

                        // Loads more only when the server has more rows than the list holds, the
                        // rows left below the screen are within the threshold, this offset was not
                        // requested already, and the offset is below the total. Example:
                        // totalResults 50, itemCount 20, childCount 8, first visible 10. 20-8=12
                        // is not above 10+5, and startLimit 20 differs from previousStLimit 0, so
                        // a request goes out and previousStLimit becomes 20.
                        if ((totalResults > lastVisibleItem) &&
                            (lastVisibleItem - firstVisibleItem) <= (layoutManager.findFirstVisibleItemPosition() + visibleThreshold)
                            && (previousStLimit != viewedYouViewModel.startLimit) && totalResults
                            > (viewedYouViewModel.startLimit)
                        ) {
                            viewedYouViewModel.apiType = 1
                            viewedYouViewModel.getProfilesList()
                            previousStLimit = viewedYouViewModel.startLimit

                        }
                    }catch (e: Exception){exceptionTrack.TrackLog(e)}
                }
            }
        })
        viewedYouViewModel.apiType = 1
        return viewedYouBinding.root
    }

    /**
     * Resetting both offsets to zero makes the reply build a fresh list and adapter. It also keeps
     * the scroll test from firing before that reply comes in.
     */
    override fun onRefresh() {
        viewedYouViewModel.startLimit =0
        previousStLimit = 0
        this.isRefresh = true
        this.isToastShowed = false
        viewedYouViewModel.apiType = 1
        viewedYouViewModel.getProfilesList()
    }
    override fun update(o: Observable?, arg: Any?) {
        // Replies can arrive after the fragment has left its activity. The guard skips them then,
        // because the code below needs the activity, context and resources.
        if(activity != null && isAdded){
            try {
                if (activity != null && isAdded) {
                    // Click events on the two payment views log an analytics event and open the
                    // package screen. Any other View is ignored.
                    if (arg is View) {
                        if (arg.id == R.id.go_pay_page || arg.id == R.id.view_pay_promo_cont) {
                            AnalyticsManager.sendEvent(
                                context, "Payment",
                                "interest:viewedyou", "Click"
                            )
                            startActivity(
                                Intent(context, PackagedetailsActivity::class.java)
                            )
                        }
                    } else {

                        // Any argument that is neither a View nor a CommonResult fails this cast
                        // and reaches the catch, which only logs it.
                        val commonResult = arg as CommonResult
                        // a reply of any kind ends a pull to refresh
                        cancelPullToRefresh()
                        if (commonResult.responseType == 1) {
                            val response = commonResult.response
                            // A null response gives a null record, and that takes the failure
                            // branch below.
                            val record = if (response == null) null else RetroConnectNew.getInstance().dataConvertor(
                                response,
                                ViewedYouListParser::class.java
                            ) as ViewedYouListParser?

                            if (record != null && record.RESPONSECODE == 1 && record.ERRCODE == 0) {
                                viewedYouBinding.showProgress.visibility = View.GONE
                                viewedYouBinding.viewedList.visibility = View.VISIBLE
                                viewedYouBinding.noRecords.visibility = View.GONE

                                if (record.TOTALRESULTS > 0) {
                                    if (entryType == "F" && gender == "M") {
                                        viewedYouBinding.viewPayPromoCont.visibility =
                                            View.VISIBLE
                                    }

                                    // Offset 0 means the first page or a refresh. A new list and
                                    // adapter replace the old ones, which drops any rows shown
                                    // before.
                                    if (viewedYouViewModel.startLimit == 0) {
                                        viewedYouListArray = ArrayList()
                                        viewedAdapter = ViewedItemAdapter(
                                            activity,
                                            viewedYouListArray
                                        )
                                        viewedYouBinding.viewedList?.setAdapter(viewedAdapter)
                                        viewedAdapter.setOnItemClickListener(this)
                                    }

                                    val profileItem = record.SEARCHRES["PROFILE"] as
                                            java.util.ArrayList<SearchProfile>?
                                    if (profileItem != null) viewedYouListArray?.addAll(profileItem)

                                    totalResults = record.TOTALRESULTS

                                    // The next offset moves forward by the number of profiles in
                                    // this page. Example: offset 20 plus 20 profiles gives 40,
                                    // which then differs from previousStLimit, so a later scroll
                                    // stop can ask for more.
                                    viewedYouViewModel.startLimit = viewedYouViewModel
                                        .startLimit+(record.SEARCHRES["PROFILE"]!! as java.util.ArrayList<*>).size
                                    viewedAdapter.notifyDataSetChanged()


                                } else {
                                    // With zero results, the list and promo are hidden and the
                                    // empty view shows the no-viewed image and message.
                                    viewedYouBinding.viewPayPromoCont.visibility =
                                        View.GONE
                                    viewedYouBinding.viewedList.visibility = View.GONE
                                    viewedYouBinding.noRecords.visibility = View.VISIBLE
                                    viewedYouBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                        View.VISIBLE
                                    viewedYouBinding.noRecords.findViewById<ImageView>(R.id.opps_img)
                                        .setImageResource(R.drawable.no_viewed_bg)
                                    viewedYouBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                        View.GONE
                                    viewedYouBinding.noRecords.findViewById<TextView>(R.id.errorNote1).text =
                                        resources.getString(R.string.no_profiles_cont_viewed)

                                }
                            } else {
                                // A failed next page keeps the rows already shown. Setting
                                // previousStLimit to 0 lets the next scroll stop retry the same
                                // offset. Example: startLimit 20 and previousStLimit 20 become 20
                                // and 0.
                                if (viewedYouViewModel.startLimit > 0) {
                                    previousStLimit = 0
                                    return
                                }
                                // A failed first page shows the empty view with both the image and
                                // the text hidden.
                                viewedYouBinding.viewPayPromoCont.visibility = View.GONE
                                viewedYouBinding.showProgress.visibility = View.GONE
                                viewedYouBinding.noRecords.visibility = View.VISIBLE
                                viewedYouBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                    View.GONE
                                viewedYouBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                    View.GONE

                            }
                        } else {
                            // A reply that is not type 1 follows the same rule for next pages, but
                            // on the first page the empty view shows its image and text.
                            if (viewedYouViewModel.startLimit > 0) {
                                previousStLimit = 0
                                return
                            }
                            viewedYouBinding.viewPayPromoCont.visibility = View.GONE
                            viewedYouBinding.showProgress.visibility = View.GONE
                            viewedYouBinding.noRecords.visibility = View.VISIBLE
                            viewedYouBinding.noRecords.findViewById<ImageView>(R.id.opps_img).visibility =
                                View.VISIBLE
                            viewedYouBinding.noRecords.findViewById<TextView>(R.id.opps_txt).visibility =
                                View.VISIBLE
                        }

                    }
                }
            }catch (e: Exception){exceptionTrack.TrackLog(e)}

        }
    }
}
