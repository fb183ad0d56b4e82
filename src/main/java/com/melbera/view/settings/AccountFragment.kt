/*
 * Account section of the settings screen, which reacts to taps and logout results that its
 * SettingsViewModelNew sends through the Observer update. A delete tap swaps the host
 * SettingsActivity's settings layout for a DeleteFragment pushed on the back stack. A logout tap
 * shows a progress dialog and asks the view model to log out. The result comes back as a
 * CommonResult with responseType 1. The progress dialog is dismissed on that result or on an
 * exception, and only while the fragment is still attached.
 */
package com.melbera.view.settings

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.melbera.R
import com.melbera.databinding.FragmentAccountBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.util.ExceptionTrack
import com.melbera.viewmodel.settings.SettingsViewModelNew
import java.util.Observable
import java.util.Observer

class AccountFragment : Fragment(), Observer {
    private lateinit var accountBinding: FragmentAccountBinding
    private lateinit var accountViewModel:SettingsViewModelNew
    private var mProgressDialog : ProgressDialog? = null
    private var exceptionTrack: ExceptionTrack = ExceptionTrack.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        accountBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false)
        // The host is cast to SettingsActivity, so building this fragment in another activity
        // throws. The view model is also registered on the fragment's lifecycle.
        accountViewModel = SettingsViewModelNew(activity as SettingsActivity)
        accountBinding.viewModel = accountViewModel
        activity?.overridePendingTransition(R.anim.left_right, R.anim.right_left)
        accountViewModel.addObserver(this)
        lifecycle.addObserver(accountViewModel)
        // Stays null when there is no context, and each later use goes through a null check.
        mProgressDialog = if(context == null) null else ConstantsNew.setupProgressDialog(context!!)
        return accountBinding.root
    }

    @Suppress("DEPRECATION")
    @SuppressLint("LogNotTimber", "SetTextI18n")
    override fun update(o: Observable?, arg: Any?) {
        try {
            if (arg is View) {
                //****To click view

                when(arg.id){

                    /*********** Delete *********************/
                    R.id.textView_Delete -> {

                        // Resets the static option on DeleteFragment before a new instance is
                        // shown. It then hides the host's settings list and shows its fragment
                        // container.
                        DeleteFragment.selectedOption = "0"
                        (activity as SettingsActivity).isDeleteFragClicked = true
                        (activity as SettingsActivity).settingBinding.fragmentContainer.visibility = View.VISIBLE
                        (activity as SettingsActivity).settingBinding.layoutSetting.visibility = View.GONE
                        (activity as SettingsActivity).settingBinding.toolbar.toolbarTitle.text = resources.getString(R.string.del_text)
                        val fragmentTransaction: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()
                        fragmentTransaction?.replace(R.id.fragment_container, DeleteFragment(),"DELETE")
                        // Adding to the back stack lets the back key pop DeleteFragment off again.
                        fragmentTransaction?.addToBackStack("deleteBackStack")
                        fragmentTransaction?.commit()
                    }

                    /*********** Logout *********************/
                    R.id.accountLogout -> {
                        if(ConstantsNew.isNetworkAvailable()){
                            mProgressDialog?.show()
                            // If the fragment has no activity, the elvis returns from update
                            // before the call, so no logout request is made.
                            accountViewModel.logoutUser(activity ?: return)
                        }
                        else
                            ConstantsNew.showToastMessage(getString(R.string.network_error), context)
                    }
                }
            }

            //****From DataModel class objects...
            else if (arg is CommonResult) {
                when(arg.responseType){
                    /*Logout*/
                    1 -> {
                        var apiResult : BasicCommonParserNew? = null
                        val response = arg.response

                        if (response != null) {
                            // A null response leaves apiResult null, which the check below treats
                            // like a failed logout.
                            apiResult = RetroConnectNew.getInstance().dataConvertor(response, BasicCommonParserNew::class.java)
                        }

                        // A result may arrive after the fragment has been removed, so dismissal is
                        // tied to being attached.
                        if (activity != null && isAdded) {
                            if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                                mProgressDialog!!.dismiss()
                            }
                        }

                        // only a successful logout without an error code is reported; a failed or
                        // unparsable one gives no message
                        if (apiResult == null || apiResult.RESPONSECODE != 1 || apiResult.ERRCODE != 0)
                            return

                        ConstantsNew.showToastMessage(apiResult.MSG, context)
                    }
                }
            }
        } catch (e: Exception) {
            this.exceptionTrack.TrackLog(e)
            // Dismisses the progress dialog so a failed parse or action does not leave it showing.
            if (activity != null && isAdded) {
                if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                }
            }
        }
    }
}
