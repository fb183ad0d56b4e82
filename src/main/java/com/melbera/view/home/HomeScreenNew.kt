package com.melbera.view.home

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.melbera.R
import com.melbera.databinding.ActivityHomeScreenNewBinding
import com.melbera.fcm.Push_notification
import com.melbera.model.api.ConstantsNew
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.view.chat.ChatFragment
import com.melbera.view.editprofile.ActivityDialogClickListener
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.interest.InterestFragment
import com.melbera.view.mutuallikes.MutualLikeFragment
import com.melbera.viewmodel.settings.SettingsViewModelNew

/**
 * The home screen of a signed-in member: five tabs under a bottom navigation, matches
 * (HomeFragment), interest (InterestFragment), mutual likes (MutualLikeFragment), chat
 * (ChatFragment) and menu (MenuFragment). Extras from the mailers and pushes pick the first tab
 * (mailerType / messagetype); FEWPHOTOREJECTED sends the member on to replace photos. Play's
 * in-app update runs flexibly (HomeScreenCallback, HomeScreenClickListener), and the rating
 * popup sends its answers through deleteViewModel.
 */
class HomeScreenNew : BaseActivity() {

    /**
     * Static handlers that take the screen explicitly. The callback and listener classes call into
     * these, so the screen's private members stay reachable from them.
     */
    companion object {
        private const val UPDATE_REQUEST_CODE = 17
        private const val PROFILE_REQUEST_CODE = 3

        /**
         * Exit confirmation on back from the matches tab.
         */
        @JvmStatic
        fun onDialogButtonClick(screen: HomeScreenNew, dialog: DialogInterface, which: Int) {
            // The positive button finishes every activity of this task below the screen too, not
            // just the home screen.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                screen.finishAffinity()
            } else {
                dialog.dismiss()
            }
        }

        @JvmStatic
        fun onUpdateInfoAvailable(screen: HomeScreenNew, info: AppUpdateInfo) {
            // Only a flexible update is started. The member keeps using the app while it
            // downloads.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // The listener goes on before the flow starts, so a quick download still raises
                // the restart snackbar. startUpdateFlowForResult can throw if the flow cannot be
                // sent, which is caught here.
                try {
                    screen.appUpdateManager?.registerListener(screen.installStateListener)
                    screen.appUpdateManager?.startUpdateFlowForResult(
                        info, AppUpdateType.FLEXIBLE, screen, UPDATE_REQUEST_CODE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Back on the screen with an update already downloaded: offer the restart again.
         */
        @JvmStatic
        fun onResumeUpdateStateChanged(screen: HomeScreenNew, info: AppUpdateInfo) {
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                // Same text as the listener's snackbar. The kind differs (2 here, 0 from the
                // listener) and is handed unchanged to HomeScreenClickListener.
                screen.showUpdateSnackbar(screen.getString(R.string.update_downloaded), 2)
            }
        }

        @JvmStatic
        fun onUpdateSnackbarAction(screen: HomeScreenNew, view: View) {
            // completeUpdate restarts the app to install the downloaded update.
            screen.appUpdateManager?.completeUpdate()
        }

        /**
         * The update flow was left: look for the update again.
         */
        @JvmStatic
        fun onActivityResultUpdateClick(screen: HomeScreenNew, view: View) {
            screen.checkForUpdate(0)
        }

        @JvmStatic
        fun onResumeUpdateSnackbarAction(screen: HomeScreenNew, view: View) {
            screen.appUpdateManager?.completeUpdate()
        }
    }

    /**
     * Public and lateinit: it is set in onCreate and must not be read before that.
     */
    lateinit var deleteViewModel: SettingsViewModelNew
    private lateinit var homeBinding: ActivityHomeScreenNewBinding
    private var fromPage = ""
    /**
     * Saved in onSaveInstanceState and read back on recreation. Back navigation and reloadTab rely
     * on it matching the shown tab.
     */
    private var currentTab = R.id.navigation_matches
    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Registered in onUpdateInfoAvailable and removed in onDestroy.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar(getString(R.string.update_downloaded), 0)
        }
    }

    // the page a list row or card opened ViewProfileActivity or a chat from
    fun getFromPage(): String = fromPage

    fun setFromPage(page: String) {
        fromPage = page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_screen_new)
        deleteViewModel = SettingsViewModelNew(this)
        homeBinding.navView.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            // Returning true lets the bottom bar mark the item as selected.
            true
        }
        // fragments are restored by the fragment manager after a recreation
        if (savedInstanceState == null) {
            openStartTab(intent)
        } else {
            // Without a saved value the matches tab is assumed, the same as a fresh start.
            currentTab = savedInstanceState.getInt("currentTab", R.id.navigation_matches)
        }
        // Only on a fresh start, so a rotation does not open the photo screen a second time.
        if (savedInstanceState == null && intent.getBooleanExtra("FEWPHOTOREJECTED", false)) {
            val photoIntent = Intent(this, EditProfileActivity::class.java)
            photoIntent.putExtra("FEWPHOTOREJECTED", true)
            startActivity(photoIntent)
        }
        try {
            appUpdateManager = AppUpdateManagerFactory.create(this)
        } catch (e: Exception) {
            // no Play services on this device: no in-app updates
            appUpdateManager = null
        }
        // This runs after the manager is made. With a null manager, checkForUpdate does nothing.
        checkForUpdate(0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls see this push or mailer, not the
        // first one.
        setIntent(intent)
        openStartTab(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentTab", currentTab)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.sendScreenView(this, "Home")
        // Checked on every resume with kind 1. onCreate uses kind 0. The kind goes to
        // HomeScreenCallback unchanged.
        checkForUpdate(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call, because the manager stays null where it could not be made.
        appUpdateManager?.unregisterListener(installStateListener)
    }

    private fun checkForUpdate(kind: Int) {
        // Only success is handled. A failed lookup shows nothing.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(HomeScreenCallback(this, kind))
    }

    private fun showUpdateSnackbar(text: String, kind: Int) {
        // Indefinite, so the restart offer stays until the member taps it.
        Snackbar.make(homeBinding.root, text, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.update_restart, HomeScreenClickListener(this, kind))
            .show()
    }

    /**
     * Mailers (mailerType 1 liked you, 2 mutual match) and pushes (messagetype) open the tab they
     * are about; anything else opens the matches.
     */
    private fun openStartTab(intent: Intent) {
        // messagetype arrives as a string. If it is missing or not a number it becomes 0, which
        // falls through to the matches tab unless mailerType matches.
        val messageType = intent.getStringExtra("messagetype")?.toIntOrNull() ?: 0
        val mailerType = intent.getIntExtra("mailerType", 0)
        // The first matching branch wins. A mailerType of 1 is checked before any push type.
        when {
            mailerType == 1 || messageType == Push_notification.MESSAGE_TYPE_LIKE -> {
                // selectTab commits at once, so findTab below already finds the fragment. If its
                // view is not made yet, showPage keeps the page in its arguments.
                selectTab(R.id.navigation_interest)
                (findTab(R.id.navigation_interest) as? InterestFragment)?.showPage(InterestFragment.PAGE_LIKED_YOU)
            }
            messageType == Push_notification.MESSAGE_TYPE_VIEWEDYOU -> {
                selectTab(R.id.navigation_interest)
                (findTab(R.id.navigation_interest) as? InterestFragment)?.showPage(InterestFragment.PAGE_VIEWED_YOU)
            }
            mailerType == 2 || messageType == Push_notification.MESSAGE_TYPE_MUTUAL_LIKE ->
                selectTab(R.id.navigation_mutual)
            messageType == Push_notification.MESSAGE_TYPE_CHAT_NOTIFICATION
                    || messageType == Push_notification.MESSAGE_TYPE_CHAT -> {
                // This must be set before selectTab, because newTab reads it only when the chat
                // fragment is first made. An existing chat fragment is not given the count.
                chatUnreadCount = 1
                selectTab(R.id.navigation_chat)
            }
            else -> selectTab(R.id.navigation_matches)
        }
    }

    // unread chats to open the chat tab on "my chats" with
    private var chatUnreadCount = 0

    private fun selectTab(tabId: Int) {
        // The tab is already selected, so it is shown directly.
        if (homeBinding.navView.selectedItemId == tabId) {
            showTab(tabId)
        } else {
            // the item listener shows the tab
            homeBinding.navView.selectedItemId = tabId
        }
    }

    /**
     * Tab fragments are tagged "tab" plus the menu id. showTab and reloadTab find them by that
     * tag.
     */
    private fun findTab(tabId: Int): Fragment? = supportFragmentManager.findFragmentByTag("tab$tabId")

    private fun newTab(tabId: Int): Fragment = when (tabId) {
        // A new interest tab opens on the viewed-you page unless showPage changes it.
        R.id.navigation_interest -> InterestFragment.newInstance(InterestFragment.PAGE_VIEWED_YOU)
        R.id.navigation_mutual -> MutualLikeFragment()
        R.id.navigation_chat -> ChatFragment.newInstance(chatUnreadCount)
        R.id.navigation_menu -> MenuFragment()
        else -> HomeFragment()
    }

    /**
     * Each tab's fragment is made once and then shown or hidden, so a tab keeps its list.
     */
    private fun showTab(tabId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            // Fragments whose tag does not start with "tab" are left alone. Only the other tabs
            // are hidden.
            if (fragment.tag?.startsWith("tab") == true && fragment.tag != "tab$tabId") {
                transaction.hide(fragment)
            }
        }
        val existing = findTab(tabId)
        if (existing == null) {
            transaction.add(R.id.home_container, newTab(tabId), "tab$tabId")
        } else {
            transaction.show(existing)
        }
        // commitNow, not commit, so that findTab right after a showTab sees the added fragment.
        transaction.commitNow()
        currentTab = tabId
    }

    /**
     * A list tab is made again so that it asks for its list again.
     */
    private fun reloadTab(tabId: Int) {
        // A tab that was never made needs nothing. It is made fresh when it is first shown.
        val existing = findTab(tabId) ?: return
        supportFragmentManager.beginTransaction().remove(existing).commitNow()
        // A tab that is not current stays removed. It is made again, with a new list, the next
        // time it is shown.
        if (currentTab == tabId) showTab(tabId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // a profile opened from a list or a card: a like or skip there changes the lists
            PROFILE_REQUEST_CODE -> if (data?.getStringExtra("action") == "YES") {
                reloadTab(R.id.navigation_interest)
                reloadTab(R.id.navigation_mutual)
            }
            // a conversation opened from the chat tab
            ConstantsNew.CHAT_WINDOW_REQUEST_CODE ->
                findTab(R.id.navigation_chat)?.onActivityResult(requestCode, resultCode, data)
            // Anything but RESULT_OK means the update was not accepted. Its action repeats the
            // check with kind 1.
            UPDATE_REQUEST_CODE -> if (resultCode != Activity.RESULT_OK) {
                Snackbar.make(homeBinding.root, R.string.try_again, Snackbar.LENGTH_LONG)
                    .setAction(R.string.empty_btn_wrong, HomeScreenClickListener(this, 1))
                    .show()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back from any other tab returns to the matches tab first. Only back on the matches tab
        // asks to leave.
        if (currentTab != R.id.navigation_matches) {
            selectTab(R.id.navigation_matches)
            return
        }
        val listener = ActivityDialogClickListener(this)
        AlertDialog.Builder(this)
            .setMessage(R.string.exit_app_confirm)
            .setPositiveButton(R.string.yes, listener)
            .setNegativeButton(R.string.no, listener)
            .show()
    }
}
