/*
 * Hosts ChoosePackageFragment and decides where back leads. onCreate records the messageType and
 * mailerType intent extras and places the fragment in fragment_container. If the screen was opened
 * with messageType 13 or 3, or with mailerType 1, back reads the stored registration flow flag and
 * sends the user either to the incomplete-profile page or to HomeScreenNew. Otherwise back only
 * plays the slide-out animation.
 */
package com.melbera.view.upgrade

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager

import com.melbera.R
import com.melbera.databinding.ActivityPremiumAccountBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.BaseActivity
import com.melbera.view.home.HomeScreenNew

class PackagedetailsActivity: BaseActivity() {

    var messageType = 0
    var mailerType = 0
    /**
     * Starts at 1 and is refreshed from preferences on the special back path.
     */
    var registrationFlowFlag = 1
    private lateinit var packagedetbinding: ActivityPremiumAccountBinding
    lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packagedetbinding = DataBindingUtil.setContentView(this, R.layout.activity_premium_account)

        val fragment = ChoosePackageFragment()


        // A missing extra reads as 0, and only a nonzero value overwrites the field, which already
        // starts at 0.
        if (intent != null && intent.getIntExtra("messageType", 0) != 0) {
            messageType = intent.getIntExtra("messageType", 0)

        }
        if (intent != null && intent.getIntExtra("mailerType", 0) != 0) {
            mailerType = intent.getIntExtra("mailerType", 0)

        }
        // fragment transaction on the support fragment manager
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, null)
        transaction.commit()

        overridePendingTransition(R.anim.left_right, R.anim.right_left)

    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Example: messageType 13 with a stored flag of 1 goes to goToIncompletePage; with any
        // other flag, HomeScreenNew is started and this activity finishes. Both type fields are
        // reset to 0 first.
        if (messageType == 13 || messageType == 3 || mailerType == 1) {
            registrationFlowFlag = SharedDataFile.sharedDataContext().getPref("REGISTRATIONFLOWFLAG", 1) as Int
            messageType = 0
            mailerType = 0


            if (registrationFlowFlag == 1)
            ConstantsNew.goToIncompletePage(this,"")
            else {
                val intentObj = Intent(this,HomeScreenNew::class.java)
                startActivity(intentObj)
                finish()
            }
        }else {
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        }
    }
}
