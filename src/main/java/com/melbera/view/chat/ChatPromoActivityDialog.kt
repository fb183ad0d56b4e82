/*
 * Shows a bottom-anchored promo dialog over ChatPromoActivity after a mutual like, with the
 * member's and the partner's photos, a headline and a chat button. The constructor map supplies
 * the partner's id, name and photo, and shared preferences supply the member's gender, photo
 * thumbnail and member type. When the member type is "P" the button opens ChatWindowActivity for
 * the partner; otherwise it opens PackagedetailsActivity. Skip, the button, back and detaching
 * from the window each finish the host activity.
 */
package com.melbera.view.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil

import com.melbera.R
import com.melbera.databinding.ActivityChatpromoBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.view.upgrade.PackagedetailsActivity

@SuppressLint("SetTextI18n")
class ChatPromoActivityDialog(mcontext: Context, mutualvalue: HashMap<String, String>?) :
    Dialog(mcontext) {
    /**
     * Assigned in onCreate, so reading it earlier throws.
     */
    lateinit var binding: ActivityChatpromoBinding
    val mcontext: Context by lazy { mcontext }
    val mutualvalue: HashMap<String, String>? by lazy { mutualvalue }
    /**
     * Read at construction. It is null when the map or key is missing, and then no rating flags
     * are set below.
     */
    val senderid: String? = mutualvalue?.get("senderid")
    /**
     * Calling toString on a missing value gives the text "null", not an empty string.
     */
    val sendername: String by lazy { mutualvalue?.get("sendername").toString() }
    val oppmemphoto: String by lazy { mutualvalue?.get("oppmemphoto").toString() }
    val gender: String by lazy {
        StoreSharedPrefData.INSTANCE.getPref("MMGENDER", "", mcontext) as String
    }
    var photomem = ""
    var entryType = ""
    /**
     * Reads the same key as gender, but through SharedDataFile rather than StoreSharedPrefData.
     */
    val memGender: String by lazy {
        SharedDataFile.sharedDataContext().getPref("MMGENDER", "") as String
    }

    /**
     * The cast requires the dialog's context to be a ChatPromoActivity; any other context throws
     * ClassCastException.
     */
    public override fun onBackPressed() {
        dismiss()
        (mcontext as ChatPromoActivity).finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_chatpromo, null, false)
        setContentView(binding.root)
        val window = window
        val wlp = window?.attributes
        wlp?.gravity = Gravity.BOTTOM
        // Assigning replaces every existing window flag with dim-behind alone, rather than adding
        // to them.
        wlp?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window?.attributes = wlp
        // The transparent background lets the layout's own shape show at the bottom of the screen.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        wlp?.windowAnimations = R.style.ChatPromoDialogAnimation
        // The headline is filled only when a map was given: both_liked_txt is formatted with "you"
        // and the sender name, then rendered as HTML.
        if (mutualvalue != null) {
            binding.tvBothliked.setText(
                context.getString(
                    R.string.both_liked_txt,
                    mcontext.resources.getString(R.string.str_you), mutualvalue?.get("sendername")
                )
                    .let { ConstantsNew.fromAppHtml(it) }
            )
        }

        photomem = SharedDataFile.sharedDataContext().getPref("PHOTOTHUMB", "") as String
        // These preference reads run on each onCreate, and the click handler below reuses
        // entryType.
        entryType = SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "") as String



        // For "M" the member gets the male placeholder and the partner the female one; every other
        // value swaps them. Type "P" gets a gendered chat label, and any other type gets the
        // upgrade label.
        if (memGender == "M") {
            binding.btnChather.setText(if (entryType == "P") context.getString(R.string.chat_with_her) else context.getString(R.string.upgradechatcta))
            ConstantsNew.loadGlideImage(
                mcontext, binding.memImg, photomem,
                R.drawable.avatar_male_small,
                R.drawable.avatar_male_small,
                null, "mutuallike"
            )

            ConstantsNew.loadGlideImage(
                mcontext, binding.partnerImg, oppmemphoto,
                R.drawable.avatar_female_small,
                R.drawable.avatar_female_small,
                null, "small"
            )

        } else {
            binding.btnChather.setText(if (entryType == "P") context.getString(R.string.chat_with_him) else context.getString(R.string.upgradechatcta))

            ConstantsNew.loadGlideImage(
                mcontext, binding.partnerImg, oppmemphoto,
                R.drawable.avatar_male_small,
                R.drawable.avatar_male_small,
                null, "small"
            )

            ConstantsNew.loadGlideImage(
                mcontext, binding.memImg, photomem,
                R.drawable.avatar_female_small,
                R.drawable.avatar_female_small,
                null, "mutuallike"
            )

        }


        // Finishing the host detaches the dialog, which reaches onDetachedFromWindow.
        binding.tvSkip.setOnClickListener {
            AnalyticsManager.sendEvent(context, "SuperChat", "Chatpopup", "Skip")

            (mcontext as ChatPromoActivity).finish()
        }


        binding.btnChather.setOnClickListener {
            if (entryType == "P") {
                // The same bundle goes both into the intent extras and into startActivity's
                // options argument.
                val bundle = Bundle()
                bundle.putString(ConstantsNew.KEY_PARTNER_ID, senderid)
                bundle.putString(ConstantsNew.KEY_PARTNER_NAME, sendername)
                val intent = Intent(mcontext, ChatWindowActivity::class.java)
                intent.putExtras(bundle)
                AnalyticsManager.sendEvent(context, "SuperChat", "Chatpopup", "Initiate Chat")


                mcontext.startActivity(intent, bundle)
            } else {
                mcontext.startActivity(Intent(mcontext, PackagedetailsActivity::class.java))
            }
            (mcontext as ChatPromoActivity).finish()
        }

        // Rating flags are set only when FIVESTARRATING is 0, the hold state is 0 and senderid is
        // non-null.
        if ((StoreSharedPrefData.INSTANCE.getPref("FIVESTARRATING", 0) as Int) == 0) {
            if (ConstantsNew.ratingPopUpHoldState() == 0) {
                senderid?.let {
                    ConstantsNew.setMutualBasedRatingFlags(
                        it
                    )
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissing here means that closing the host by any route also closes the dialog.
        dismiss()
        (mcontext as ChatPromoActivity).finish()
    }
}
