/*
 * Shows one or more member profiles in a pager and lets the viewer like, skip, super-chat, report
 * or block them, with bottom sheets for results, promos and an incomplete-profile prompt. onCreate
 * reads stored prefs and intent extras, may reroute a push notification, then asks HomeViewModel
 * for matches. Clicks and server replies from HomeViewModel, ReportBlockViewmodel and the
 * promotion view model all arrive in update as java.util.Observer notifications: a View is
 * dispatched by its id, and a CommonResult by its request type. All sheets share one
 * bottomSheetDialog field, and ConstantsNew.fromPushNotify and fromPage decide whether leaving
 * goes home or returns an "action" result.
 */
package com.melbera.view.viewprofile

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melbera.R
import com.melbera.databinding.ActivityViewProfileBinding
import com.melbera.databinding.BlockDialogBinding
import com.melbera.databinding.CompleteprofileBtmsheetBinding
import com.melbera.databinding.LikedDialogBinding
import com.melbera.databinding.PromotionChoosepackageBtmsheetBinding
import com.melbera.databinding.ReportDialogBinding
import com.melbera.databinding.SuperchatPromoBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.IntPrefLoader
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.StringPrefLoader
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.api.entity.MatchesListParser
import com.melbera.model.api.entity.SingleLoginParserNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.socket.SocketEmitter
import com.melbera.model.socket.SocketHandler
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.chat.ChatPromoActivity
import com.melbera.view.chat.ChatWindowActivity
import com.melbera.view.feedback.FeedbackActivityNew
import com.melbera.view.home.HomeCheckedChangeListener
import com.melbera.view.home.HomeScreenNew
import com.melbera.view.home.HomeViewModel
import com.melbera.view.home.ViewProfilePagerAdapter
import com.melbera.view.photo.PhotoActivity
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.view.upgrade.UpgradePayment
import com.melbera.viewmodel.feedback.ReportBlockViewmodel
import com.melbera.viewmodel.upgrade.PromotionChoosepackageBtmsheetViewmodel
import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import retrofit2.Response

/**
 * Observer lets the view models feed clicks and replies into update. The pager adapter gets this
 * activity through setMatchesItemClickListener and calls onChatClick, onSkipClick and
 * onInterestClick with the page position.
 */
class ViewProfileActivity :  BaseActivity(), Observer,
    ViewProfilePagerAdapter.ViewProfileItemClickListener {

    private lateinit var profileBinding: ActivityViewProfileBinding
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var completeprofileBtmsheetBinding: CompleteprofileBtmsheetBinding
    /**
     * Stays null until a successful VIEWPROFILE reply builds it, which is why onResume reaches it
     * with a safe call.
     */
    private var viewProfilePagerAdapter: ViewProfilePagerAdapter? = null
    /**
     * The single sheet slot. Each sheet builder puts a fresh BottomSheetDialog here, so dismiss
     * and setCancelable calls in update act on whichever sheet was built last.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var promotionChoosepackageBtmsheetBinding: PromotionChoosepackageBtmsheetBinding
    /**
     * Read from stored prefs in onCreate and may be null. showPayPromo indexes its TITLE and
     * CONTENT lists by promo position.
     */
    private var PACKAGEFEATURES: SingleLoginParserNew.PackageFeatures? = null
    /**
     * Stored package list, also possibly null. showPayPromo reads entries 0 to 2, and
     * upgradePayment reads the entry it is given.
     */
    private var PACKAGES: SingleLoginParserNew.Packages? = null
    private lateinit var superchatPromoBinding: SuperchatPromoBinding
    private var promotionChoosepackageBtmsheetViewmodel: PromotionChoosepackageBtmsheetViewmodel =
        PromotionChoosepackageBtmsheetViewmodel()
    private lateinit var likedDialogBinding: LikedDialogBinding
    private lateinit var blockDialogBinding: BlockDialogBinding
    private lateinit var reportDialogBinding: ReportDialogBinding
    /**
     * The member id from a push intent. It is only acted on when it is non-empty and the network
     * is up.
     */
    private var senderid: String? = null;
    private var reportBlockViewmodel: ReportBlockViewmodel = ReportBlockViewmodel()
    /**
     * Set by onRadioGroupCheckedChanged. The report submit in update reads the radio group
     * directly instead of this value.
     */
    private var reportTxtid: Int? = 0
    private lateinit var blockMenu: MenuItem
    private lateinit var reportMenu: MenuItem
    /**
     * This same list instance is given to the pager adapter and is refilled in place on each
     * profile reply. All currentMatch helpers index it by the pager's current item.
     */
    private var matchesResultsArrayList: ArrayList<MatchesListParser.MatchesValues>? = ArrayList()
    /**
     * The caller's screen tag, empty when no extra came. The code compares it with "viewedyou",
     * "liked-you", "liked-me", "skipped" and "ChatWindow" for analytics and for choosing how to
     * close.
     */
    var fromPage: String = ""
    /**
     * The report reason code sent to callReportApi. btn_rep_submit sets it from radio1 to radio4
     * as 1 to 4.
     */
    private var reportval: Int? = 1
    private var mProgressDialog: ProgressDialog? = null
    private var notifySenderName: String = ""
    private var notifySenderPhoto: String = ""
    /**
     * The push type from the intent. onCreate handles 1, 2, 4 and 1000, and type 4 also makes
     * onBackPressed go home.
     */
    private var messageType: Int = 0
    /**
     * Only type 4 sets this field, to "notifyviewedyou". It is separate from the shared
     * ConstantsNew.fromPushNotify.
     */
    private var fromPushNotify: String = ""
    /**
     * The member type from prefs. "P" gets paid toolbar colours and the superchat promo sheet, and
     * "F" coming from "skipped" gets the pay promo instead of a like.
     */
    var entryType: String? = null
    private var gender: String? = null
    /**
     * Set by showPayPromo: 0 for position 2 and 5 for position 3. upgradePayment opens the package
     * list for 0 and the payment screen for any other value.
     */
    private var promotionType: Int = 0
    /**
     * Indexed by showPayPromo's position. Positions 2 and 3 then replace the image, so only
     * entries 0 and 1 would be shown as they are.
     */
    private val menuswipeimg = arrayOf(
        R.drawable.menu_swipepagerimg1,
        R.drawable.menu_swipepagerimg2,
        R.drawable.menu_swipepagerimg3,
        R.drawable.superchat_img
    )

    /**
     * The elapsedRealtime of the last accepted chat click, used by onChatClick's one-second guard.
     */
    private var mLastClickTime  : Long = 0

    companion object {
        /**
         * Shared by every instance and reloaded from prefs in each onCreate. While it is 1, chat,
         * like, report and block open the complete-profile sheet instead of acting.
         */
        var isUsable: Int = 0;
        /**
         * Set to true just before the chat window opens after a successful super chat. onResume
         * clears it and refreshes the adapter's super chat count once.
         */
        var fromBackPress = false;

        /**
         * A report reason was picked: keep it and make the submit button active
         */
        @JvmStatic
        fun onRadioGroupCheckedChanged(activity: ViewProfileActivity, group: RadioGroup?, checkedId: Int) {
            // A null group yields null here. The remaining lines restyle the submit button
            // whatever was checked.
            activity.reportTxtid = group?.checkedRadioButtonId
            activity.reportDialogBinding.btnRepSubmit.setBackgroundResource(R.drawable.curved_rectangle_green_btn)
            activity.reportDialogBinding.btnRepSubmit.setTextColor(
                ContextCompat.getColor(activity, R.color.white)
            )
        }
    }

    private var exceptionTrack: ExceptionTrack =
        ExceptionTrack.getInstance()

    /**
     * Order matters here. The binding and observer must exist before any request can reply, and
     * the dialog, progress dialog and ids must be set before callMatches runs at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileBinding =
            DataBindingUtil.setContentView(
                this@ViewProfileActivity,
                R.layout.activity_view_profile
            )
        // This one HomeViewModel is bound to the layout and to each sheet built later, so its
        // clicks and replies all reach update.
        homeViewModel = HomeViewModel()
        profileBinding.setViewModel(homeViewModel)
        homeViewModel.addObserver(this)
        // Slide-in animation for entering. onBackPressed uses the matching slide-out.
        overridePendingTransition(R.anim.left_right, R.anim.right_left)
        setSupportActionBar(profileBinding.toolbar.toolbar)

        // The shared toolbar layout carries a filter icon that this screen hides.
        profileBinding.toolbar.toolbar.findViewById<ImageView>(R.id.imageView_Filter).visibility =
            View.GONE

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        // Package data stored earlier as objects. Both may come back null, and their readers use
        // safe calls.
        PACKAGES =
            ConstantsNew.getObjectPref(SingleLoginParserNew.Packages::class.java, "PACKAGES")
        PACKAGEFEATURES =
            ConstantsNew.getObjectPref(
                SingleLoginParserNew.PackageFeatures::class.java,
                "PACKAGEFEATURES"
            )
        // Ensures a live socket: it connects if there is none, and otherwise re-sends the Login
        // event on the existing one.
        val socketNw = application as MmatchApplication
        if (!SocketHandler.isConnected) {
            socketNw.connectSocket()
        } else {
            socketNw.emitSocket("Login", SocketEmitter.getLoginObject())
        }
        // The viewer's gender, later compared with "M" and "F" for promo images, the superchat
        // promo choice and the block sheet avatar.
        gender = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "MMGENDER", "",
            "null cannot be cast to non-null type kotlin.String"
        ) as String
        isUsable = IntPrefLoader.getIntPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "USEABLEPROFILE",
            0,
            "null cannot be cast to non-null type kotlin.Int"
        ) as Int
        profileBinding.toolbar.toolbar.navigationIcon?.setColorFilter(
            ContextCompat.getColor(this@ViewProfileActivity, R.color.colorAccent),
            PorterDuff.Mode.SRC_ATOP
        )
        profileBinding.toolbar.toolbar.overflowIcon?.setColorFilter(
            ContextCompat.getColor(this@ViewProfileActivity, R.color.btn_active_state),
            PorterDuff.Mode.SRC_ATOP
        )
        entryType = StringPrefLoader.getStringPrefOrThrow(
            StoreSharedPrefData.INSTANCE,
            "MMMEMTYPE", "",
            "null cannot be cast to non-null type kotlin.String"
        ) as String
        // The safe-call String? equals returns false for null, so a missing type keeps the default
        // colours.
        if (entryType.equals("P")) {

            profileBinding.toolbar.toolbarTitle.setTextColor(
                ContextCompat.getColor(
                    this@ViewProfileActivity,
                    R.color.paid_sep
                )
            )
            profileBinding.toolbar.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_chat_mutual_match_paid,
                0,
                0,
                0
            )
            profileBinding.toolbar.toolbar.overflowIcon?.setColorFilter(
                ContextCompat.getColor(this@ViewProfileActivity, R.color.paid_sep),
                PorterDuff.Mode.SRC_ATOP
            )
            profileBinding.toolbar.toolbar.navigationIcon?.setColorFilter(
                ContextCompat.getColor(this@ViewProfileActivity, R.color.paid_sep),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        // Each extra only replaces its default when present, so a plain profile open keeps
        // senderid null, messageType 0 and empty notify names.
        if (intent != null && intent.getStringExtra("senderid") != null) {
            senderid = intent.getStringExtra("senderid");
        }
        if (intent != null && intent.getIntExtra("messageType", 0) != 0) {
            messageType = intent.getIntExtra("messageType", 0);
        }
        if (intent != null && intent.getStringExtra("sendername") != null) {
            notifySenderName = intent.getStringExtra("sendername").toString();
        }
        if (intent != null && intent.getStringExtra("oppmemphoto") != null) {
            notifySenderPhoto = intent.getStringExtra("oppmemphoto").toString();
        }

        // Notification handling runs only when a non-empty senderid came with the intent and the
        // network is up. Otherwise the profile just loads from viewId. A like or mutual-like
        // notification sets fromPushNotify below; an earlier one's would send Back, Like and Skip
        // home instead of back to this entry's caller.
        ConstantsNew.fromPushNotify = ""
        if ((senderid != null && senderid != "") && ConstantsNew.isNetworkAvailable()) {
            homeViewModel.viewId = senderid.toString()
            // viewId is already set above for every type. The when only adds per-type side
            // effects, and any other type leaves just that.
            when (messageType) {
                1 -> {
                    homeViewModel.viewId = senderid.toString()
                    ConstantsNew.fromPushNotify = "newlike"
                }
                // The mutual-like promo opens at once on top of this screen, while the profile
                // still loads underneath.
                2 -> {
                        ConstantsNew.fromPushNotify = "mutuallike"
                        // This local intent hides the activity's intent only inside this branch.
                        // Case 1000 below reads the activity's own extras.
                        val intent = Intent(MmatchApplication.getContext(), ChatPromoActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("sendername", notifySenderName)
                        bundle.putString("message", "")
                        bundle.putString("senderId", senderid)
                        bundle.putString("oppmemphoto", notifySenderPhoto)
                        intent.putExtras(bundle)
                        // The start goes through the application context, and Android requires
                        // NEW_TASK when an activity is started from a non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        MmatchApplication.getContext().startActivity(intent)

                }
                // This only sets the local field. onBackPressed detects this case through
                // messageType == 4 instead.
                4 -> {
                    fromPushNotify = "notifyviewedyou"
                }
                1000 -> {
                    // Message type 1000 opens the chat window only when UserCount is exactly 1.
                    // Its result comes back under CHAT_WINDOW_REQUEST_CODE.
                    if (intent.getIntExtra("UserCount", 0) == 1) {
                        val bundle = Bundle()
                        bundle.putString(
                            ConstantsNew.KEY_PARTNER_ID,
                            senderid
                        )
                        bundle.putString(
                            ConstantsNew.KEY_PARTNER_NAME, intent.getStringExtra(
                                ConstantsNew.KEY_PARTNER_NAME
                            )
                        )
                        bundle.putString(
                            ConstantsNew.KEY_PARTNER_IMAGE, intent.getStringExtra(
                                ConstantsNew.KEY_PARTNER_IMAGE
                            )
                        )
                        val intentWindow = Intent(applicationContext, ChatWindowActivity::class.java)
                        intentWindow.putExtras(bundle)
                        startActivityForResult(intentWindow, ConstantsNew.CHAT_WINDOW_REQUEST_CODE)
                    }
                }
            }
        }
        // A first dialog exists before any sheet is built, so the safe-call clean-ups in the sheet
        // builders always have a target.
        bottomSheetDialog = BottomSheetDialog(this@ViewProfileActivity, R.style.SheetDialog)
        // Shown before block and report submits. Replies to those, and update's catch, dismiss it.
        mProgressDialog = ConstantsNew.setupProgressDialog(this@ViewProfileActivity)
        profileBinding.toolbar.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Read after the push handling, so a viewId extra wins over senderid. For example,
        // senderid "A" with viewId "B" loads "B".
        if (intent != null && intent.getStringExtra("viewId") != null) {
            homeViewModel.viewId = intent.getStringExtra("viewId").toString()
        }
        if (intent != null && intent.getStringExtra("fromPage") != null) {
            fromPage = intent.getStringExtra("fromPage").toString()
        }
        // Without a network the pager and progress view are hidden and the error layout shows the
        // network message, so no request is made.
        if (ConstantsNew.isNetworkAvailable()) {
            homeViewModel.callMatches()
        } else {
            profileBinding.viewprofileViewPager.visibility = View.GONE
            profileBinding.showProgressViewProfile.visibility = View.GONE
            profileBinding.layoutErrorLayout.visibility = View.VISIBLE
            profileBinding.layoutErrorLayout.findViewById<TextView>(R.id.errorNote1).text =
                resources.getString(R.string.network_error)
        }
    }

    /**
     * Builds and shows the complete-profile sheet. It is reached whenever isUsable is 1, and its
     * submit sends the viewer to the first incomplete page.
     */
    private fun checkIsUsableProfile() {
        completeprofileBtmsheetBinding = DataBindingUtil.inflate(
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.completeprofile_btmsheet,
            findViewById<ConstraintLayout>(R.id.container),
            false
        )
        // Binding the shared HomeViewModel lets the sheet's close and submit also reach update as
        // View notifications, under ll_cp__close and btn_cp_submit.
        completeprofileBtmsheetBinding.setViewmodel(homeViewModel)
        homeViewModel.addObserver(this)
        bottomSheetDialog?.onSaveInstanceState()?.clear()
        bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
        bottomSheetDialog!!.setContentView(completeprofileBtmsheetBinding.root)
        // The root's parent is the sheet container inside BottomSheetDialog. Forcing
        // STATE_EXPANDED opens the sheet at full height rather than at its peek height.
        bottomSheetDialog?.setOnShowListener { dialog ->
            BottomSheetBehavior.from(completeprofileBtmsheetBinding.root.parent as View).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetDialog?.show()
        // Direct listeners also handle close and submit, alongside the ids that update handles.
        completeprofileBtmsheetBinding.llCpClose.setOnClickListener { bottomSheetDialog?.dismiss() }
        completeprofileBtmsheetBinding.btnCpSubmit.setOnClickListener {
            try {
                // When permissions are listed and the third profile-completion entry is "2",
                // PhotoActivity is told it was opened from this dialog. A list shorter than three
                // throws into the catch, so the redirect is skipped.
                if (!ConstantsNew.permissionsList.isNullOrEmpty()) {
                    if (ConstantsNew.proCompleteList[2] == "2") {
                        PhotoActivity.fromCompleteProfileDialog = true
                    }
                }
                ConstantsNew.redirectIncompletePage(this, "FROM_MATCHES")
                bottomSheetDialog?.let { dialog: BottomSheetDialog ->
                    dialog.dismiss()
                }
            } catch (e: java.lang.Exception) {
                exceptionTrack.TrackLog(e)
            }
        }
    }

    /**
     * Sends analytics keyed by fromPage. action 1 sends a screen view, and any other action sends
     * an "EI" event labelled "Yes" when wantToChat is 1, otherwise "Skip". A fromPage missing from
     * the table sends nothing.
     */
    private fun homeViewpeofileFirebaseTracking(
        fromPage: String,
        action: Int,
        wantToChat: Int?
    ) {
        // The successful VIEWPROFILE reply calls this with (1, null). onSkipClick passes (2, 0),
        // which gives "Skip", and onInterestClick passes (2, 1), which gives "Yes".
        if (action == 1) {
            when (fromPage) {
                "viewedyou" -> AnalyticsManager.sendScreenView(
                    this,
                    " interest:viewedyou/viewprofile"
                )
                "liked-you" -> AnalyticsManager.sendScreenView(
                    this,
                    " interest:likedyou/viewprofile"
                )
                "ChatWindow" -> AnalyticsManager.sendScreenView(
                    this,
                    "mutualmatches_viewprofile"
                )
                "liked-me" -> AnalyticsManager.sendScreenView(
                    this,
                    "interest:iliked/viewprofile"
                )
                "skipped" -> AnalyticsManager.sendScreenView(
                    this,
                    "interest:skipped/viewprofile"
                )
            }
        } else {
            // "ChatWindow" has only a screen view and no event branch, so likes and skips from
            // there are not tracked.
            when (fromPage) {
                "viewedyou" -> if (wantToChat != null && wantToChat == 1) {
                    AnalyticsManager.sendEvent(
                        this,
                        "EI",
                        " interest:viewedyou/viewprofile",
                        "Yes"
                    )
                } else {
                    AnalyticsManager.sendEvent(
                        this,
                        "EI",
                        " interest:viewedyou/viewprofile",
                        "Skip"
                    )
                }
                "liked-you" -> if (wantToChat != null && wantToChat == 1) {
                    AnalyticsManager.sendEvent(
                        this,
                        "EI",
                        " interest:likedyou/viewprofile",
                        "Yes"
                    )
                } else {
                    AnalyticsManager.sendEvent(
                        this,
                        "EI",
                        " interest:likedyou/viewprofile",
                        "Skip"
                    )
                }
                "liked-me" -> if (wantToChat != null && wantToChat == 1) {
                    AnalyticsManager.sendEvent(this, "EI", "interest:iliked/viewprofile", "Yes")
                } else {
                    AnalyticsManager.sendEvent(this, "EI", "interest:iliked/viewprofile", "Skip")
                }
                "skipped" -> if (wantToChat != null && wantToChat == 1) {
                    AnalyticsManager.sendEvent(this, "EI", "interest:skipped/viewprofile", "Yes")
                } else {
                    AnalyticsManager.sendEvent(this, "EI", "interest:skipped/viewprofile", "Skip")
                }
            }
        }
    }

    /**
     * Shows the like or skip outcome sheet and, after two seconds, may close this screen.
     * actionResult 1 means like and anything else means skip. mUUID is 0 on success and the
     * reply's ERRCODE on failure.
     */
    private fun showActionResult(message: String?, actionResult: Int, mUUID: Int) {

        likedDialogBinding = DataBindingUtil.inflate(
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.liked_dialog,
            findViewById<ConstraintLayout>(R.id.container),
            false
        )
        likedDialogBinding.setViewmodel(homeViewModel)
        homeViewModel.addObserver(this)
        bottomSheetDialog?.onSaveInstanceState()?.clear()
        bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
        bottomSheetDialog!!.setContentView(likedDialogBinding.root)
        val likedImg = likedDialogBinding.imgvwLiked
        // The image reflects the action asked for, not whether it succeeded. A failed like still
        // shows the liked image with the server message.
        if (actionResult == 1) {
            likedImg.setImageResource(R.drawable.ic_liked_dialog)
        } else {
            likedImg.setImageResource(R.drawable.ic_skip_dialog)
        }
        likedDialogBinding.textViewActionMessage.text = message
        bottomSheetDialog?.setOnShowListener { dialog ->
            BottomSheetBehavior.from(likedDialogBinding.root.parent as View).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        likedDialogBinding.close.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }
        // Skipping show on a finishing activity avoids attaching a window to an activity that is
        // going away.
        if (!isFinishing)
            bottomSheetDialog?.show()
        // With an empty viewId there is no auto-close, and the sheet stays until its close button
        // is pressed.
        if (homeViewModel.viewId != "") {
            // Handler() binds to the looper of the thread running this method. The block runs 2000
            // ms later even if the sheet was already closed by hand.
            val handler = Handler()
            handler.postDelayed({
                try {
                    // A like from the "skipped" list always finishes with "YES", whatever mUUID
                    // is. For example, liking from "skipped" with ERRCODE 3 still returns "YES".
                    if (fromPage == "skipped" && actionResult == 1) {
                        bottomSheetDialog?.dismiss()
                        val intent = Intent()
                        intent.putExtra("action", "YES")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else if (fromPage != "skipped" && fromPage != "liked-me" && mUUID == 0) {
                        bottomSheetDialog?.dismiss()
                        // A new-like push entry starts the home screen on top and does not finish
                        // this activity. Other entries return "YES" to the caller.
                        if (ConstantsNew.fromPushNotify == "newlike") {
                            val intent =
                                Intent(this@ViewProfileActivity, HomeScreenNew::class.java)
                            startActivity(intent)
                        } else {
                            val intent = Intent()
                            intent.putExtra("action", "YES")
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                    } else {
                        // Failures and "liked-me" entries only lose the sheet and stay on the
                        // profile.
                        bottomSheetDialog?.dismiss()
                    }
                } catch
                (e: Exception) {
                    exceptionTrack.TrackLog(
                        e
                    )
                }
            }, 2000)
        }
    }

    /**
     * The position indexes menuswipeimg (0 to 3) and also PACKAGEFEATURES TITLE and CONTENT. A
     * position outside either list throws.
     */
    private fun showPayPromo(position: Int) {
        promotionChoosepackageBtmsheetBinding = DataBindingUtil.inflate(
            getSystemService(
                Context.LAYOUT_INFLATER_SERVICE

            ) as LayoutInflater, R.layout.promotion_choosepackage_btmsheet, findViewById<ConstraintLayout>(R.id.container), false
        )
        promotionChoosepackageBtmsheetBinding.setViewmodel(promotionChoosepackageBtmsheetViewmodel)

        // Makes the package buttons reach update, which maps pkg_one to pkg_three to package
        // indexes 0 to 2.
        promotionChoosepackageBtmsheetViewmodel.addObserver(this)

        // Unlike the other sheet builders, the previous dialog is replaced before the clean-up
        // call, so the clean-up below acts on the new dialog.
        bottomSheetDialog = BottomSheetDialog(this@ViewProfileActivity, R.style.SheetDialog)
        promotionChoosepackageBtmsheetBinding.promotionContentImg.setImageResource(
            menuswipeimg[position]
        )
        // Only positions 2 and 3 set promotionType. Positions 0 and 1 keep whatever value an
        // earlier promo left.
        when (position) {
            2 -> {
                promotionType = 0
                // Position 2's image depends on the viewer's gender, and anything other than "M"
                // gets the female image.
                if (gender == "M") {
                    promotionChoosepackageBtmsheetBinding.promotionContentImg.setImageResource(
                        R.drawable.men_skipped_profileimg
                    )
                } else {
                    promotionChoosepackageBtmsheetBinding.promotionContentImg.setImageResource(
                        R.drawable.female_skippedimg
                    )
                }
            }
            3 -> {
                promotionType = 5
                promotionChoosepackageBtmsheetBinding.promotionContentImg.setImageResource(
                    R.drawable.superchat_img
                )
            }
        }
        // A null PACKAGEFEATURES, TITLE or CONTENT leaves the text null, which the TextView shows
        // as empty.
        promotionChoosepackageBtmsheetBinding.promotionTitle.text = PACKAGEFEATURES?.TITLE?.get(
            position
        )
        promotionChoosepackageBtmsheetBinding.promotionContent.text = PACKAGEFEATURES?.CONTENT?.get(
            position
        )
        // Three package lines are read by fixed index, so PKG must hold at least three entries.
        // get(2) on a shorter list throws.
        PACKAGES?.let { packages: SingleLoginParserNew.Packages ->
            promotionChoosepackageBtmsheetBinding.pkgOne.text =
                packages.PKG?.get(0)?.let {
                    // Each line reads amount, currency, the for_txt string and duration, separated
                    // by spaces. For example, amount "10", currency "USD" and duration "3 months"
                    // give "10 USD", then for_txt, then "3 months".
                    it.PACKAGEAMOUNT + " " + it.CURRENCY + " " + getString(
                        R.string.for_txt
                    ) + " " + it.PACKAGEDURATION
                }
            promotionChoosepackageBtmsheetBinding.pkgTwo.text =
                packages.PKG?.get(1)?.let {
                    it.PACKAGEAMOUNT + " " + it.CURRENCY + " " + getString(
                        R.string.for_txt
                    ) + " " + it.PACKAGEDURATION
                }
            promotionChoosepackageBtmsheetBinding.pkgThree.text =
                packages.PKG?.get(2)?.let {
                    it.PACKAGEAMOUNT + " " + it.CURRENCY + " " + getString(
                        R.string.for_txt
                    ) + " " + it.PACKAGEDURATION
                }
        }

        bottomSheetDialog?.onSaveInstanceState()?.clear()
        bottomSheetDialog?.setContentView(promotionChoosepackageBtmsheetBinding.root)
        // Expands to full height on show, like the other sheets, because the promo content is
        // taller than the default peek.
        bottomSheetDialog?.setOnShowListener { dialog ->
            BottomSheetBehavior.from(promotionChoosepackageBtmsheetBinding.root.parent as View).state =
                BottomSheetBehavior.STATE_EXPANDED

        }
        bottomSheetDialog?.show()
    }

    /**
     * Logs a "Superchat promo" payment click, then opens either the package list or the payment
     * screen for one package. The choice depends on the promotionType left by the last
     * showPayPromo.
     */
    private fun upgradePayment(pkg: Int) {
        AnalyticsManager.sendEvent(
            this@ViewProfileActivity,
            "Payment",
            "Superchat promo",
            "Click"
        )
        val intent: Intent

        // promotionType 0, set by position 2, goes to the package list with no package extras.
        if (promotionType == 0) {
            intent = Intent(this@ViewProfileActivity, PackagedetailsActivity::class.java)
        } else {
            // pkg indexes PACKAGES.PKG. An index past the list throws, and a null PACKAGES sends
            // null extras.
            val PACKAGENAME = PACKAGES?.PKG?.get(pkg)?.PACKAGENAME
            val PACKAGEAMOUNT = PACKAGES?.PKG?.get(pkg)?.PACKAGEAMOUNT
            val PACKAGEDURATION = PACKAGES?.PKG?.get(pkg)?.PACKAGEDURATION
            val PACKAGEID = PACKAGES?.PKG?.get(pkg)?.PACKAGEID
            val CURRENCY = PACKAGES?.PKG?.get(pkg)?.CURRENCY
            intent = Intent(this@ViewProfileActivity, UpgradePayment::class.java)
            intent.putExtra("pkgName", PACKAGENAME)
            intent.putExtra("pkgAmt", PACKAGEAMOUNT)
            intent.putExtra("pkgId", PACKAGEID)
            intent.putExtra("pkgDuration", PACKAGEDURATION)
            intent.putExtra("pkgcurrency", CURRENCY)
            // The payment terms text and terms URL come from stored prefs, so the payment screen
            // gets them without another request.
            intent.putExtra(
                "PAYMENTTERMS",
                StringPrefLoader.getStringPrefOrThrow(
                    StoreSharedPrefData.INSTANCE,
                    "PAYMENTTERMS", "",
                    "null cannot be cast to non-null type kotlin.String"
                ) as String
            )
            intent.putExtra(
                "PAYTERMSURL",
                StringPrefLoader.getStringPrefOrThrow(
                    StoreSharedPrefData.INSTANCE,
                    "PAYTERMSURL", "",
                    "null cannot be cast to non-null type kotlin.String"
                ) as String
            )
        }
        startActivity(intent)
    }

    override fun onBackPressed() {
        // the result is set before finish() below, which hands it to the caller
        if (ConstantsNew.fromPushNotify == "newlike" || ConstantsNew.fromPushNotify == "mutuallike" || messageType==4) {
            // Clears the shared flag as well as messageType, so the next screen that reads
            // ConstantsNew.fromPushNotify does not inherit this entry.
            messageType = 0
            ConstantsNew.fromPushNotify = ""
            // Push entries may have no caller of their own in the app, so Back opens the home
            // screen instead of returning.
            val intent = Intent(this@ViewProfileActivity, HomeScreenNew::class.java)
            startActivity(intent)
        } else {
            // "NO" tells the caller that the viewer left without acting. Like, skip, block and
            // report paths return "YES" instead.
            val intent = Intent()
            intent.putExtra("action", "NO")
            setResult(Activity.RESULT_OK, intent)
        }
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        finish()
    }

    /**
     * Starts a super chat with the member on the tapped page. The network is checked first, then a
     * one-second double-tap guard, then isUsable.
     */
    override fun onChatClick(
        view: View?,
        position: Int
    ) {
        if (ConstantsNew.isNetworkAvailable()) {
            // elapsedRealtime is monotonic, so clock changes cannot defeat the guard. For example,
            // taps at 5000, 5600 and 6100 ms: the second is dropped at 600 ms, and the third
            // passes because an ignored tap does not move mLastClickTime.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // An unusable profile gets the complete-profile sheet instead of a request.
            if (isUsable == 1) {
                checkIsUsableProfile()
            } else {
                homeViewModel.callSuperChat(matchesResultsArrayList?.get(position)?.BASIC?.ID.toString())
            }
        } else {
            val message = getString(R.string.network_error)
            ConstantsNew.showToastMessage(message, this@ViewProfileActivity)
        }
    }

    /**
     * Sends a skip for the tapped member. Unlike chat and like, it does not check isUsable first.
     */
    override fun onSkipClick(view: View?, position: Int, llinnerContainer: ConstraintLayout?, bottomLinking: ImageView?) {
        if (ConstantsNew.isNetworkAvailable()) {
            // The analytics event goes out before the request, so it is logged as "Skip" even if
            // the call later fails.
            homeViewpeofileFirebaseTracking(fromPage, 2, 0)
            homeViewModel.callSkipedApi(matchesResultsArrayList?.get(position)?.BASIC?.ID.toString(), "1",
                "")
        } else {
            val message = getString(R.string.network_error)
            ConstantsNew.showToastMessage(message, this@ViewProfileActivity)
        }
    }

    /**
     * Sends a like for the tapped member, unless the profile is unusable or a promo must be shown
     * first.
     */
    override fun onInterestClick(view: View?, position: Int, llinnerContainer: ConstraintLayout?, bottomLinking: ImageView?) {
        if (ConstantsNew.isNetworkAvailable()) {

            if (isUsable == 1) {
                checkIsUsableProfile()
            } else {
                // A member of type "F" browsing the "skipped" list gets the pay promo at position
                // 2 instead of a like, and no request is sent.
                if (fromPage == "skipped" && entryType.equals(
                        "F"
                    )
                ) {
                    showPayPromo(2)
                } else {
                    homeViewpeofileFirebaseTracking(fromPage, 2, 1)
                    homeViewModel.callLikedApi(matchesResultsArrayList?.get(position)?.BASIC?.ID.toString(), "1",
                        "")
                }
            }
        } else {
            val message = getString(R.string.network_error)
            ConstantsNew.showToastMessage(message, this@ViewProfileActivity)
        }

    }

    /**
     * The report and block items are taken by position, so main_file must list report first and
     * block second.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.main_file, menu)
        reportMenu = menu.getItem(0)
        blockMenu = menu.getItem(1)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Report and block each build a sheet bound to reportBlockViewmodel. Submits and closes on
     * those sheets then arrive in update as View notifications.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuReport -> {
                // Report checks isUsable before the network. Block does the same below.
                if (isUsable == 1) {
                    checkIsUsableProfile()
                    return true
                }
                if (ConstantsNew.isNetworkAvailable()) {
                    reportDialogBinding = DataBindingUtil.inflate(
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                        R.layout.report_dialog,
                        findViewById<ConstraintLayout>(R.id.container),
                        false
                    )
                    bottomSheetDialog?.onSaveInstanceState()?.clear()
                    // The new sheet takes the shared slot, so update's dismiss and setCancelable
                    // calls now act on the report sheet.
                    bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
                    bottomSheetDialog!!.setContentView(reportDialogBinding.root)
                    reportDialogBinding.setViewmodel(reportBlockViewmodel)
                    // The listener is built around this activity, and selection restyles the
                    // submit button through onRadioGroupCheckedChanged.
                    reportDialogBinding.radioGroupReport.setOnCheckedChangeListener(HomeCheckedChangeListener(this))
                    // The name comes from the current pager item, so the pager must already hold
                    // the loaded profiles.
                    reportDialogBinding.tvMemname.text =
                        resources.getString(R.string.report_popup_profile_name, currentMatchName())

                    // Registered both as a view-model observer and as a lifecycle observer, so
                    // reportBlockViewmodel can follow this activity's lifecycle.
                    reportBlockViewmodel.addObserver(this)
                    lifecycle.addObserver(reportBlockViewmodel)

                    bottomSheetDialog?.setOnShowListener { dialog ->
                        BottomSheetBehavior.from(reportDialogBinding.root.parent as View).state =
                            BottomSheetBehavior.STATE_EXPANDED
                    }
                    bottomSheetDialog?.show()
                } else {
                    val message = getString(R.string.network_error)
                    ConstantsNew.showToastMessage(message, this@ViewProfileActivity)
                }
            }
            // The block sheet fills three texts with the current member's name before showing.
            R.id.menuBlock -> if (isUsable == 1) {
                checkIsUsableProfile()
            } else {
                if (ConstantsNew.isNetworkAvailable()) {
                    blockDialogBinding = DataBindingUtil.inflate(
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
                        R.layout.block_dialog,
                        findViewById<ConstraintLayout>(R.id.container),
                        false
                    )
                    bottomSheetDialog?.onSaveInstanceState()?.clear()
                    bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
                    bottomSheetDialog!!.setContentView(blockDialogBinding.root)
                    blockDialogBinding.setViewmodel(
                        reportBlockViewmodel
                    )
                    reportBlockViewmodel.addObserver(this)
                    blockDialogBinding.tvMemname.text = resources.getString(
                        R.string.block_popup_profile_name, currentMatchName()
                    )
                    blockDialogBinding.tvBlockExit.text = resources.getString(
                        R.string.are_you_sure_want_to_black,
                        currentMatchName()
                    )
                    blockDialogBinding.tvCon.text = resources.getString(
                        R.string.not_able_to_send_message_in_future,
                        currentMatchName()
                    )
                    bottomSheetDialog?.setOnShowListener { dialog ->
                        BottomSheetBehavior.from(blockDialogBinding.root.parent as View).state =
                            BottomSheetBehavior.STATE_EXPANDED
                    }
                    bottomSheetDialog?.show()
                } else {
                    val message = getString(R.string.network_error)
                    ConstantsNew.showToastMessage(message, this@ViewProfileActivity)
                }
            }
            // Feedback needs neither the network nor a usable profile.
            R.id.menuFeedback -> {
                val intent = Intent(this@ViewProfileActivity, FeedbackActivityNew::class.java)
                startActivity(intent)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled id returns true, and unknown ids go to the superclass.
        return true
    }

    /**
     * All four current helpers index the list by the pager's current item. They throw if the list
     * does not hold that position, for example before profiles have loaded.
     */
    private fun currentMatchName(): String? {
        return matchesResultsArrayList?.get(
            profileBinding.viewprofileViewPager.getCurrentItem()
        )?.BASIC?.NAME
    }

    private fun currentMatchId(): String? {
        return matchesResultsArrayList?.get(
            profileBinding.viewprofileViewPager.getCurrentItem()
        )?.BASIC?.ID
    }

    private fun currentMatchAge(): String? {
        return matchesResultsArrayList?.get(
            profileBinding.viewprofileViewPager.getCurrentItem()
        )?.BASIC?.AGE
    }

    /**
     * Returns the first photo only, or null for a member without photos (Glide then shows the
     * placeholder).
     */
    private fun currentPhotoUrl(): String? {
        return matchesResultsArrayList?.get(
            profileBinding.viewprofileViewPager.getCurrentItem()
        )?.PHOTO?.PHOTOURL?.getOrNull(0)
    }

    /**
     * Single entry point for all observed view models. A View is a button click dispatched by id.
     * A CommonResult is a finished request: responseType 1 means a reply came, and any other value
     * means the call failed. Any exception is logged after the progress dialog is closed.
     */
    override fun update(`object`: Observable?, obj: Any?) {
        try {
            var basicCommonParserNew: BasicCommonParserNew? = null
            if (obj is View) {
                when (obj.id) {
                    // Both close ids simply dismiss the current shared sheet.
                    R.id.ll_cp__close, R.id.ll_close -> bottomSheetDialog?.dismiss()
                    R.id.btn_cp_submit -> {
                        ConstantsNew.redirectIncompletePage(this, "FROM_MATCHES")
                        bottomSheetDialog?.dismiss()
                    }
                    // Blocks the member on the current page. The progress dialog stays up until
                    // the BLOCK_CALL reply or the catch closes it.
                    R.id.btn_block_submit -> {
                        if (ConstantsNew.isNetworkAvailable()) {
                            mProgressDialog?.show()
                            reportBlockViewmodel.callBlockApi(
                                matchesResultsArrayList?.get(
                                    profileBinding.viewprofileViewPager.getCurrentItem()
                                )?.BASIC?.ID.toString(), "1",
                                ""
                            )

                        } else {
                            val message = getString(R.string.network_error)
                            ConstantsNew.showToastMessage(message, this@ViewProfileActivity)
                        }
                    }
                    // Closing the sheet that shows the block result. An entry from a list returns
                    // "YES", so the caller can drop the member.
                    R.id.btn__block_close -> {
                        bottomSheetDialog?.dismiss()
                        if (fromPage != "") {
                            val intent = Intent()
                            intent.putExtra("action", "YES")
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            // With no fromPage, only a new-like push entry moves on, by starting
                            // home on top. Other entries stay on the profile.
                            if (ConstantsNew.fromPushNotify == "newlike") {
                                val intent =
                                    Intent(this@ViewProfileActivity, HomeScreenNew::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                    R.id.report_cancel, R.id.block_cancel -> bottomSheetDialog?.dismiss()
                    R.id.btn_rep_submit -> {
                        // Maps the checked radio to a reason code. For example, radio3 sends "3",
                        // and no selection shows report_error and sends nothing.
                        when (reportDialogBinding.radioGroupReport.getCheckedRadioButtonId()) {
                            R.id.radio1 -> {
                                reportval = 1;
                            }
                            R.id.radio2 -> {
                                reportval = 2;
                            }
                            R.id.radio3 -> {
                                reportval = 3;
                            }
                            R.id.radio4 -> {
                                reportval = 4;
                            }
                            else -> {
                                val message = getString(R.string.report_error)
                                ConstantsNew.showToastMessage(
                                    message, MmatchApplication.getContext()
                                )
                                return
                            }
                        }
                        mProgressDialog?.show()
                        // Both controls are locked while the request runs. The REPORT_CALL reply
                        // or failure branch unlocks them.
                        reportDialogBinding.radioGroupReport.isClickable = false
                        reportDialogBinding.btnRepSubmit.isClickable = false
                        // The id and name both come from the current pager item, and the trailing
                        // empty string matches the block and like calls.
                        reportBlockViewmodel.callReportApi(
                            currentMatchId().toString(),
                            matchesResultsArrayList?.get(
                                profileBinding.viewprofileViewPager.getCurrentItem()
                            )?.BASIC?.NAME.toString(), reportval.toString(),
                            ""
                        )
                    }
                    R.id.btn_rep_close -> {
                        bottomSheetDialog?.dismiss()
                        if (fromPage != "") {
                            val intent = Intent()
                            intent.putExtra("action", "YES")
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            if (ConstantsNew.fromPushNotify == "newlike") {
                                val intent =
                                    Intent(this@ViewProfileActivity, HomeScreenNew::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                    // Each package button passes package index 0 to 2.
                    R.id.pkg_one -> ConstantsNew.upgradePayment(0, this, 2)
                    R.id.pkg_two -> ConstantsNew.upgradePayment(1, this, 2)
                    R.id.pkg_three -> ConstantsNew.upgradePayment(2, this, 2)
                }
            } else if (obj is CommonResult) {
                val mUtilityResult = obj
                // Only responseType 1 carries a reply to parse. The last else handles failed calls
                // by request type.
                if (mUtilityResult.responseType == 1) {
                    if (mUtilityResult.reqType == RequestTypeNew.REPORT_CALL) {

                        val response: Response<*>?
                        response = mUtilityResult.response
                        // A null response gives a null parser, and the else branch then shows a
                        // null message.
                        basicCommonParserNew =
                            (if (response == null) null else RetroConnectNew.getInstance().dataConvertor(
                                response,
                                BasicCommonParserNew::class.java
                            )) as BasicCommonParserNew?

                        if (basicCommonParserNew != null && basicCommonParserNew.RESPONSECODE == 1
                            && basicCommonParserNew.ERRCODE == 0
                        ) {
                            // Success hides the reason form and shows the server message, rendered
                            // from HTML.
                            if (mProgressDialog?.isShowing == true) {
                                mProgressDialog?.dismiss()
                            }
                            reportDialogBinding.tvMemname.visibility = View.GONE
                            reportDialogBinding.reportBorder.visibility = View.GONE
                            reportDialogBinding.reportCancel.visibility = View.GONE
                            reportDialogBinding.btnRepSubmit.visibility = View.GONE
                            reportDialogBinding.chatReportCancel.visibility = View.GONE
                            reportDialogBinding.llVerContainer.visibility = View.VISIBLE
                            reportDialogBinding.tvReportMsg.text =
                                ConstantsNew.fromAppHtml(basicCommonParserNew.MSG)
                        } else {
                            if (mProgressDialog?.isShowing == true) {
                                mProgressDialog?.dismiss()
                            }
                            reportDialogBinding.chatReportCancel.visibility = View.GONE
                            reportDialogBinding.tvMemname.visibility = View.GONE
                            reportDialogBinding.reportBorder.visibility = View.GONE
                            reportDialogBinding.reportCancel.visibility = View.GONE
                            reportDialogBinding.btnRepSubmit.visibility = View.GONE
                            reportDialogBinding.llVerContainer.visibility = View.VISIBLE
                            // Failure shows the same result layout, but with the message as plain
                            // text.
                            reportDialogBinding.tvReportMsg.text = basicCommonParserNew?.MSG
                        }
                        // After any report reply the sheet can no longer be closed by tapping
                        // outside or pressing Back, so leaving goes through btn_rep_close and its
                        // result logic.
                        bottomSheetDialog?.setCanceledOnTouchOutside(false)
                        bottomSheetDialog?.setCancelable(false)
                        reportDialogBinding.radioGroupReport.isClickable = true
                        reportDialogBinding.btnRepSubmit.isClickable = true
                    } else if (mUtilityResult.reqType == RequestTypeNew.BLOCK_CALL) {

                        val response: Response<*>?
                        response = mUtilityResult.response
                        basicCommonParserNew =
                            (if (response == null) null else RetroConnectNew.getInstance().dataConvertor(
                                response,
                                BasicCommonParserNew::class.java
                            )) as BasicCommonParserNew?

                        val baseCommonResp =
                            basicCommonParserNew != null && basicCommonParserNew.RESPONSECODE == 1
                        // Success and failure both swap to the blocked layout with the member's
                        // photo and server message. Only the message source differs.
                        if (baseCommonResp && basicCommonParserNew!!.ERRCODE == 0) {

                            if (mProgressDialog?.isShowing == true) {
                                mProgressDialog?.dismiss()
                            }
                            blockDialogBinding.llBlockMaincontent.visibility = View.GONE
                            // The placeholder and error avatar are the female one when the
                            // viewer's gender is "M", otherwise the male one. currentPhotoUrl
                            // returns null for members without photos.
                            run {
                                Glide.with(this)
                                    .load(currentPhotoUrl())
                                    .placeholder(if (gender.equals("M")) R.drawable.avatar_female_small else R.drawable.avatar_male_small)
                                    .error(if (gender.equals("M")) R.drawable.avatar_female_small else R.drawable.avatar_male_small)
                                    .into(blockDialogBinding.oppsmemImg)
                            }
                            blockDialogBinding.tvBlockcon.text = basicCommonParserNew.MSG
                            blockDialogBinding.llBlockedContent.visibility = View.VISIBLE
                        } else {
                            if (mProgressDialog?.isShowing == true) {
                                mProgressDialog?.dismiss()
                            }
                            blockDialogBinding.llBlockMaincontent.visibility = View.GONE
                            run {
                                Glide.with(this)
                                    .load(currentPhotoUrl())
                                    .placeholder(if (gender.equals("M")) R.drawable.avatar_female_small else R.drawable.avatar_male_small)
                                    .error(if (gender.equals("M")) R.drawable.avatar_female_small else R.drawable.avatar_male_small)
                                    .into(blockDialogBinding.oppsmemImg)
                            }
                            blockDialogBinding.tvBlockcon.text = basicCommonParserNew?.MSG
                            blockDialogBinding.llBlockedContent.visibility = View.VISIBLE
                        }
                        // As with report, the result sheet is then closable only through its own
                        // buttons.
                        bottomSheetDialog?.setCanceledOnTouchOutside(false)
                        bottomSheetDialog?.setCancelable(false)
                    } else if (mUtilityResult.reqType == RequestTypeNew.VIEWPROFILE) {

                        val response: Response<*>?
                        response = mUtilityResult.response
                        // A null response skips straight to the error layout with a null message.
                        val homeViewParser = (if (response == null) null else RetroConnectNew.getInstance().dataConvertor(
                            response,
                            MatchesListParser::class.java
                        )) as MatchesListParser?

                        if (homeViewParser != null && homeViewParser.RESPONSECODE == 1
                            && homeViewParser.ERRCODE == 0
                        ) {

                            // MATCHES?.get(0) throws on an empty list. That exception lands in the
                            // outer catch, so nothing below it runs and the progress view stays
                            // up.
                            StoreSharedPrefData.INSTANCE.savePrefValue(
                                "REWARDCHAT",
                                homeViewParser.MATCHES?.get(0)?.OTHERINFO?.REWARDCHAT,
                                MmatchApplication.getContext()
                            )
                            // The list is cleared before the adapter is built on it, and addAll
                            // follows later. notifyDataSetChanged below is what makes the pager
                            // show the new items.
                            matchesResultsArrayList?.clear()

                            profileBinding.showProgressViewProfile.visibility = View.GONE
                            // A fresh adapter is built on every successful reply and shares
                            // matchesResultsArrayList rather than copying it.
                            viewProfilePagerAdapter =
                                ViewProfilePagerAdapter(this, matchesResultsArrayList)

                            profileBinding.viewprofileViewPager.setAdapter(viewProfilePagerAdapter)

                            homeViewParser.MATCHES?.let { it1 ->
                                matchesResultsArrayList?.addAll(
                                    it1
                                )
                            }
                            viewProfilePagerAdapter?.setMatchesItemClickListener(this)
                            homeViewpeofileFirebaseTracking(fromPage, 1, null)
                            viewProfilePagerAdapter?.notifyDataSetChanged()
                            // The menu may not be created yet when the reply lands, so the items
                            // are only enabled if onCreateOptionsMenu has already run.
                            if (::blockMenu.isInitialized && ::reportMenu.isInitialized) {
                                reportMenu.isEnabled = true
                                blockMenu.isEnabled = true
                            }
                        } else {
                            // A refused reply hides the pager and shows the server message in the
                            // error layout.
                            profileBinding.viewprofileViewPager.visibility = View.GONE
                            profileBinding.showProgressViewProfile.visibility = View.GONE
                            profileBinding.showProgressViewProfile.visibility = View.GONE
                            profileBinding.layoutErrorLayout.visibility = View.VISIBLE
                            profileBinding.layoutErrorLayout.findViewById<TextView>(R.id.errorNote1).text =
                                homeViewParser?.MSG;
                        }
                    } else if (mUtilityResult.reqType == RequestTypeNew.LIKED_CALL) {
                        val response: Response<*>?
                        response = mUtilityResult.response
                        basicCommonParserNew =
                            (if (response == null) null else RetroConnectNew.getInstance().dataConvertor(
                                response,
                                BasicCommonParserNew::class.java
                            )) as BasicCommonParserNew?
                        if (basicCommonParserNew != null && basicCommonParserNew.RESPONSECODE == 1
                            && basicCommonParserNew.ERRCODE == 0
                        ) {
                            // A mutual like also opens ChatPromoActivity, using the first profile
                            // in the list rather than the current page, and the partner image from
                            // the reply.
                            if (basicCommonParserNew.MUTUALLIKE == 1) {
                                val intentMutual =
                                    Intent(
                                        this@ViewProfileActivity,
                                        ChatPromoActivity::class.java
                                    )
                                val bundleMutual = Bundle()
                                bundleMutual.putString(
                                    "sendername", matchesResultsArrayList?.get(0)?.BASIC?.NAME
                                )
                                bundleMutual.putString(
                                    "senderId", matchesResultsArrayList?.get(0)?.BASIC?.ID
                                )
                                bundleMutual.putString(
                                    "oppmemphoto", basicCommonParserNew.PARTNERIMG
                                )
                                intentMutual.putExtras(bundleMutual)
                                startActivity(intentMutual)
                            }
                            // Success always passes mUUID 0, so showActionResult may close this
                            // screen after two seconds.
                            showActionResult(basicCommonParserNew.MSG, 1, 0)
                        } else {
                            // Failure passes ERRCODE as mUUID. A reply with RESPONSECODE other
                            // than 1 but ERRCODE 0 therefore acts like success in the auto-close.
                            // With a null MSG no sheet appears at all.
                            if (basicCommonParserNew != null && basicCommonParserNew.MSG != null) {
                                showActionResult(
                                    basicCommonParserNew.MSG,
                                    1,
                                    basicCommonParserNew.ERRCODE
                                )
                            }
                        }
                    } else if (mUtilityResult.reqType == RequestTypeNew.SKIPPED_CALL) {
                        val response: Response<*>?
                        response = mUtilityResult.response
                        basicCommonParserNew =
                            if (response == null) null
                            else RetroConnectNew.getInstance().dataConvertor(
                                response,
                                BasicCommonParserNew::class.java
                            )
                        if (basicCommonParserNew != null && basicCommonParserNew.RESPONSECODE == 1
                            && basicCommonParserNew.ERRCODE == 0
                        ) {
                            // The same as like, but with actionResult 0, so the sheet shows the
                            // skip image.
                            showActionResult(basicCommonParserNew.MSG, 0, 0)
                        } else {
                            if (basicCommonParserNew != null && basicCommonParserNew.MSG != null) {
                                showActionResult(
                                    basicCommonParserNew.MSG,
                                    0,
                                    basicCommonParserNew.ERRCODE
                                )
                            }
                        }
                    } else if (mUtilityResult.reqType == RequestTypeNew.SUPER_CHAT) {
                        val response: Response<*>?
                        response = mUtilityResult.response
                        // REWARDCHAT is saved before the success check, so a failed reply can also
                        // overwrite it, with null when the parse failed.
                        basicCommonParserNew = (if (response == null) null else RetroConnectNew.getInstance().dataConvertor(
                            response,
                            BasicCommonParserNew::class.java
                        )) as BasicCommonParserNew?
                        StoreSharedPrefData.INSTANCE.savePrefValue(
                            "REWARDCHAT",
                            basicCommonParserNew?.REWARDCHAT,
                            MmatchApplication.getContext()
                        )
                        if (basicCommonParserNew != null && basicCommonParserNew.RESPONSECODE == 1
                            && basicCommonParserNew.ERRCODE == 0
                        ) {
                            // Set before the chat window opens. When the user comes back, onResume
                            // refreshes the super chat count once.
                            fromBackPress = true
                            val bundle = Bundle()
                            val intent = Intent(this, ChatWindowActivity::class.java)
                            bundle.putString(
                                ConstantsNew.KEY_PARTNER_ID,
                                currentMatchId()
                            )
                            bundle.putString(
                                ConstantsNew.KEY_PARTNER_AGE,
                                currentMatchAge()
                            )

                            bundle.putString(
                                ConstantsNew.KEY_PARTNER_NAME,
                                currentMatchName()
                            )
                            bundle.putString(
                                ConstantsNew.KEY_PARTNER_IMAGE,
                                matchesResultsArrayList?.get(
                                    profileBinding.viewprofileViewPager.getCurrentItem()
                                )?.PHOTO?.THUMIMG
                            )
                            intent.putExtras(bundle)
                            // The chat window is told it came from "MutualMatch" and that chat
                            // initiator 99 is used. The partner extras describe the current page.
                            intent.putExtra("FromPage", "MutualMatch")
                            intent.putExtra("chatInitiateFrom", 99)

                            // The SuperChat analytics label is picked by fromPage. Other fromPage
                            // values, including "ChatWindow", send no event.
                            when (fromPage) {
                                "viewedyou" -> AnalyticsManager.sendEvent(
                                    this,
                                    "SuperChat",
                                    "Chat:viewedyou",
                                    "Initiate Chat"
                                )
                                "liked-you" -> AnalyticsManager.sendEvent(
                                    this,
                                    "SuperChat",
                                    "Chat:iliked",
                                    "Initiate Chat"
                                )
                                "liked-me" -> AnalyticsManager.sendEvent(
                                    this,
                                    "SuperChat",
                                    "Chat:likedyou",
                                    "Initiate Chat"
                                )
                                "skipped" -> AnalyticsManager.sendEvent(
                                    this,
                                    "SuperChat",
                                    "Chat:skipped",
                                    "Initiate Chat"
                                )
                            }
                            startActivity(intent)
                        } else {
                            // When the super chat is refused, paid members and female viewers get
                            // the superchat promo sheet. All others get the pay promo at position
                            // 3, which sets promotionType 5.
                            if ((entryType.equals("P")) || gender.equals("F")) {
                                val inflater =
                                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                superchatPromoBinding = DataBindingUtil.inflate(
                                    inflater,
                                    R.layout.superchat_promo,
                                    findViewById<ConstraintLayout>(R.id.container),
                                    false
                                )
                                bottomSheetDialog?.onSaveInstanceState()?.clear()
                                bottomSheetDialog =
                                    BottomSheetDialog(this@ViewProfileActivity, R.style.SheetDialog)
                                bottomSheetDialog!!.setContentView(superchatPromoBinding.getRoot())
                                superchatPromoBinding.setViewmodel(homeViewModel)
                                homeViewModel.addObserver(this)
                                // The premium button and its image are hidden, and only the
                                // superchat image shows on this sheet.
                                superchatPromoBinding.btnPremiumAccount.visibility = View.GONE
                                superchatPromoBinding.ppimg.visibility = View.GONE
                                superchatPromoBinding.superchatPromoImg.visibility = View.VISIBLE
                                bottomSheetDialog?.setOnShowListener { dialog ->
                                    BottomSheetBehavior.from(superchatPromoBinding.root.parent as View).state =
                                        BottomSheetBehavior.STATE_EXPANDED
                                }
                                bottomSheetDialog?.show()
                            } else {
                                showPayPromo(3)
                            }
                        }
                    }
                } else {

                    // A failed report call only unlocks the form so the user can try again. The
                    // sheet stays open.
                    if (mUtilityResult.reqType == RequestTypeNew.REPORT_CALL) {
                        reportDialogBinding.radioGroupReport.isClickable = true
                        reportDialogBinding.btnRepSubmit.isClickable = true
                    } else if (mUtilityResult.reqType == RequestTypeNew.LIKED_CALL ||
                        mUtilityResult.reqType == RequestTypeNew.SKIPPED_CALL ||
                        mUtilityResult.reqType == RequestTypeNew.VIEWPROFILE
                    ) {
                        // A failed like, skip or profile load replaces the pager with the error
                        // layout. Failed block and super chat calls change nothing here.
                        profileBinding.viewprofileViewPager.visibility = View.GONE
                        profileBinding.showProgressViewProfile.visibility = View.GONE
                        profileBinding.showProgressViewProfile.visibility = View.GONE
                        profileBinding.layoutErrorLayout.visibility = View.VISIBLE
                    }
                }
            }
        } catch
        (e: Exception) {
            // Any exception while handling a notification lands here, so a progress dialog shown
            // by a submit is not left open.
            if (mProgressDialog?.isShowing == true) {
                mProgressDialog?.dismiss()
            }
            exceptionTrack.TrackLog(
                e
            )
        }
    }

    /**
     * Runs on every return to this screen. Only the return after a successful super chat, flagged
     * by fromBackPress, refreshes the adapter.
     */
    override fun onResume() {
        super.onResume()
        if (fromBackPress) {
            fromBackPress = false
            viewProfilePagerAdapter?.setSuperChatCount()
        }
    }
}
