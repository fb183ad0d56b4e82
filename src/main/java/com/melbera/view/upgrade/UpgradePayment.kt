/*
 * Runs a payment screen for an upgrade package: it offers PayPal or a card form, formats and
 * checks what the user types into the card fields, and then starts the payment. Clicks and server
 * replies both arrive through update, because the activity observes its view model; a View
 * argument is a tap and a CommonResult is a reply. A card payment either goes to a web view as an
 * encoded parameter string or is sent to the view model, depending on a stored payment mode. The
 * card fields, the detected card type in card and the layout state in payLayoutType are shared
 * between the text watchers, cardValidation, update and onBackPressed. onCreate must run first,
 * since the binding and mProgress are lateinit and every other path uses them.
 */
package com.melbera.view.upgrade

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.melbera.R
import com.melbera.SplashScreen
import com.melbera.databinding.ActivityUpgradePaymentBinding
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.BasicCommonParserNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.CheckValidation
import com.melbera.util.Config
import com.melbera.util.ExceptionTrack
import com.melbera.util.RequestTypeNew
import com.melbera.view.settings.WebViewActivity
import com.melbera.viewmodel.upgrade.UpgradepaymentViewmodel
import java.util.Calendar
import java.util.Observable
import java.util.Observer
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Registered with the view model in onCreate, so view clicks and API results both reach update
 * instead of separate listeners.
 */
class UpgradePayment : BaseActivity(), Observer {
    /**
     * Card number with its spaces removed; both the number watcher and cardValidation rewrite it
     * from the input field.
     */
    private var cardNum: String = ""
    private var cBinNo: String = ""
    /**
     * Numeric form of the card number, filled by cardValidation; 0 stands for an empty field and
     * fails validation.
     */
    private var creditCardNum: Long = 0
    private var creditCardCVV:String =""
    private var creditCardName:String =""
    private var creditcardMonth:String =""
    private var creditCardYear: String = ""
    private lateinit var upgradePaymentBinding: ActivityUpgradePaymentBinding
    private var upgradePaymentviewmodel: UpgradepaymentViewmodel = UpgradepaymentViewmodel()
    private  val exceptionTrack = ExceptionTrack.getInstance()
    /**
     * Set by cardValidation and read right after it returns true, to repaint the pay button white
     * on blue.
     */
    private var btncolorValid = false
    /**
     * Card type name from ConstantsNew.validateCard, set on every number edit; an empty value
     * makes cardValidation skip its expiry and CVV checks, and "AmeX" or "Maestro" change the
     * grouping and the CVV length rule.
     */
    private var card: String = ""
    private var creditcardMonthYear = ""
    /**
     * Becomes true only after a successful card charge; onBackPressed then leaves through
     * SplashScreen instead of going back.
     */
    private var paySuccess: Boolean = false
    /**
     * PAYMENTTERMS intent extra; both web-view launches for card payment and terms need it to be
     * non-null.
     */
    private var paymentTerms:String?=null
    /**
     * 1 while the method chooser is shown, 2 while the card form is shown; onBackPressed reads it.
     */
    var payLayoutType = 1
    /**
     * From the "paypalflag" extra: 0 hides the PayPal option and opens the card form directly, any
     * other value shows the chooser.
     */
    private var paypalFlag: Int = 0
    /**
     * Built in onCreate and made non-cancelable, so only dismissProgress can close it.
     */
    private lateinit var mProgress: ProgressDialog


    /**
     * Single entry point for both taps and results; the type of arg decides which half runs.
     */
    override fun update(observable: Observable?, arg: Any?) {
        // Default handed to getPref for PAYMENTMODE, so a missing pref reads as 0 and takes the
        // in-app charge path.
        var muRes = 0
        if(arg is View){
            when (arg.id) {
                R.id.btn_pay -> {
                    // Posted with a 500 ms delay so the scroll happens after the tap has been
                    // handled, bringing the error text and pay button into view.
                    upgradePaymentBinding.llScrollUpgrade.postDelayed({ scrollUpgradeToBottom() }, 500)
                    cardNum =
                        upgradePaymentBinding.creditDebitNumber.text.toString().trim()
                    var payModeStatus = SharedDataFile.sharedDataContext().getPref("PAYMENTMODE", muRes)
                    var paymentMode = payModeStatus as Int;
                    var ccpath = SharedDataFile.sharedDataContext().getPref("CCAVENUEURL", "") as String

                    // cardValidation also fills creditCardNum, creditCardName, creditCardCVV and
                    // card, which the code below sends on.
                    if (cardValidation()) {
                        ConstantsNew.hideSoftKeyboard(this)
                        if (btncolorValid) {
                            upgradePaymentBinding.btnPay.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )
                            upgradePaymentBinding.btnPay.setBackgroundDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.curved_rectangle_blue_btn
                                )
                            )
                        }
                        if (ConstantsNew.isNetworkAvailable()) {
                            // Month is the first two characters and year everything after index 3;
                            // "07/27" gives month "07" and year "27".
                            creditcardMonth =
                                upgradePaymentBinding.validThru.text.toString().substring(0, 2)
                            creditCardYear =
                                upgradePaymentBinding.validThru.text.toString().substring(3)
                            // Payment mode 1 sends the card data to a web view; any other value
                            // charges through the view model.
                            if(paymentMode==1){
                                // The array is positional input for UrlParserNew.getAPIParam, so
                                // the order of its entries must not change.
                                val loginParam = arrayOf(
                                    creditCardNum.toString(),
                                    creditCardName,
                                    creditcardMonth,
                                    creditCardYear,
                                    creditCardCVV,
                                    pkgId,
                                    "US")
                                // The parameter map becomes a key=value&key=value string for the
                                // web view's "params" extra.
                                var params: String = convertMaptoString(UrlParserNew.getAPIParam(RequestTypeNew.UPGRADE_PAYMENT,loginParam))
                                val i = Intent(this, WebViewActivity::class.java)
                                i.putExtra("from", 5)
                                i.putExtra("params", params)
                                i.putExtra("PAYTERMSURL", ccpath)
                                // The web view is opened only when PAYMENTTERMS came with the
                                // intent. Without it, the tap does nothing.
                                if (paymentTerms != null) {
                                    startActivity(i)
                                }

                            }else{
                                // Only the charge's CommonResult dismisses the progress dialog
                                showProgress()
                                // The reply comes back later as a CommonResult into the lower half
                                // of update.
                                upgradePaymentviewmodel.makePayment(
                                    creditCardNum,
                                    creditCardName,
                                    creditcardMonth,
                                    creditCardYear,
                                    creditCardCVV,
                                    pkgId,
                                    "IN"
                                )
                            }
                        } else {
                            ConstantsNew.showToastMessage(
                                getString(R.string.network_error),
                                this
                            )
                        }
                    }

                }
                // Terms link: the URL comes from the PAYTERMSURL extra, and the web view opens
                // only when that URL and paymentTerms are both present.
                R.id.payment_terms_txt -> {
                    if (Config.getInstance().isNetworkAvailable){
                        var path:String?
                        path = intent?.getStringExtra("PAYTERMSURL")
                        var url_for_terms: Intent
                        if (path != null) {
                            url_for_terms = Intent(this, WebViewActivity::class.java);
                            url_for_terms.putExtra("from", 3)
                            url_for_terms.putExtra("PAYTERMSURL", path)
                            if (paymentTerms != null) {
                                startActivity(url_for_terms)
                            }

                        }
                    }else{
                        ConstantsNew.showToastMessage(
                            resources.getString(R.string.network_error),
                            this
                        )
                    }
                }

                // Shows the dialog before the call; the PAYPAL_REQUEST result branch below
                // dismisses it.
                R.id.payPal -> {
                    if(Config.getInstance().isNetworkAvailable){
                        showProgress()
                        upgradePaymentviewmodel.payPalApiCall(pkgId)
                    }else{
                        ConstantsNew.showToastMessage(
                            resources.getString(R.string.network_error),
                            this
                        )
                    }


                }

                // onCreate also hands this button to upgradepaymentClickAction when paypalFlag is
                // 0.
                R.id.creditDebitCardBtn -> {
                    showCreditDebitLayout()
                }

                else -> {}
            }
        }else if (arg is CommonResult) {
            // Only response type 1 is handled. Any other result only closes the progress
            // dialog.
            dismissProgress()
            if (arg.responseType == 1) {
                // A PayPal reply counts as success only when RESPONSECODE is 1 and ERRCODE is 0;
                // the web view is then given PAYLOGINURL to open.
                if (arg.reqType == RequestTypeNew.PAYPAL_REQUEST) {
                    val objCommonParserNew: BasicCommonParserNew? = if (arg.response == null) null else
                        RetroConnectNew.getInstance()
                            .dataConvertor(arg.response!!, BasicCommonParserNew::class.java)
                    dismissProgress()
                    if (objCommonParserNew != null && objCommonParserNew.getRESPONSECODE() == 1 && objCommonParserNew.getERRCODE() == 0) {
                        val paypalWebView = Intent(applicationContext, WebViewActivity::class.java)
                        paypalWebView.putExtra("from", 4)
                        paypalWebView.putExtra("PAYTERMSURL", objCommonParserNew.getPAYLOGINURL())
                        startActivity(paypalWebView)
                    } else {
                        ConstantsNew.showToastMessage(
                            objCommonParserNew?.getMSG().toString(),
                            this
                        )
                    }
                } else {
                    // Any other request type is handled as the result of the card charge.
                    val objCommonParserNew =
                        if (arg.response == null) null else RetroConnectNew.getInstance()
                            .dataConvertor(arg.response!!, BasicCommonParserNew::class.java)
                    dismissProgress()
                    if (objCommonParserNew != null && objCommonParserNew.getRESPONSECODE() == 1 && objCommonParserNew.getERRCODE() == 0) {
                        // Success hides the form, shows the result frame, stores "P" under
                        // MMMEMTYPE and marks paySuccess before placing the Paymentsuccess
                        // fragment.
                        upgradePaymentBinding.paymentContent.visibility = View.INVISIBLE
                        upgradePaymentBinding.llPaymentsuccessFrame.visibility = View.VISIBLE
                        SharedDataFile.sharedDataContext().savePref("MMMEMTYPE", "P")
                        paySuccess = true
                        val paymentsuccess = Paymentsuccess()
                        val fm = supportFragmentManager
                        val ft = fm.beginTransaction()
                        ft.replace(R.id.ll_paymentsuccess_frame, paymentsuccess, null)
                        ft.commit()
                    } else {
                        // Failure uses the same frame but leaves paySuccess false, so back
                        // navigation still follows the layout rules.
                        upgradePaymentBinding.paymentContent.visibility = View.INVISIBLE
                        upgradePaymentBinding.llPaymentsuccessFrame.visibility = View.VISIBLE
                        val paymentfailureframeFrag = Paymentfailure()
                        val ft = supportFragmentManager.beginTransaction()
                        ft.replace(R.id.ll_paymentsuccess_frame, paymentfailureframeFrag, null)
                        ft.commit()
                    }
                }
            }
        }
    }


    /**
     * Builds the string in map iteration order with no URL encoding; for example {a=1, b=2} gives
     * "a=1&b=2". A null map gives the same "" as an empty one.
     */
    private fun convertMaptoString(p: Map<String, String>?): String {
        var sb = StringBuilder("");
        try {
            if (p != null) {
                for((key, value) in p){
                    sb.append(key).append("=").append(value).append("&")
                }
            }
            // Drops the trailing "&"; an empty builder ends up in the catch
            return sb.substring(0, sb.length - 1)
        } catch (e: Exception) {
            return "";
        }
    }

    /**
     * Reads all four card fields, fills the card fields of the class and shows a message in errTxt
     * when a check fails. After the number check, each check runs only while status is still true,
     * so most of the time only the first failure is shown.
     */
    private fun cardValidation():Boolean {
        var status = true
        // Reduced to two digits to match the entered year; 2025 becomes 25.
        var cardYear = Calendar.getInstance().get(Calendar.YEAR)
        cardYear = cardYear % 100
        cardNum = upgradePaymentBinding.creditDebitNumber.text.toString().trim()

        if (cardNum == "") {
            creditCardNum = 0
        } else {
            // Spaces added by the number watcher are removed, so "4111 1111 1111 1111" becomes
            // "4111111111111111".
            if (cardNum.contains(" ")) {
                val p: Pattern = Pattern.compile(" ")
                val m: Matcher = p.matcher(cardNum)
                cardNum = m.replaceAll("")
            }
            if (cBinNo.length >= 6)
                cBinNo = cardNum.substring(0,6)
            creditCardNum = cardNum.toLong()
        }
        creditCardCVV = upgradePaymentBinding.crdDbtCvv.text.toString().trim()
        creditCardName = upgradePaymentBinding.creditDebitName.text.toString().trim()
        creditcardMonthYear = upgradePaymentBinding.validThru.text.toString()

        // A Long never prints as empty text, so in practice only the value 0 (an empty field)
        // takes this branch.
        if (creditCardNum.toString().trim().isEmpty() || creditCardNum == 0L) {
            status = false
            upgradePaymentBinding.creditDebitNumber.requestFocus()
            upgradePaymentBinding.errTxt.visibility = View.VISIBLE
            upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.mem_card_num_error)
            btncolorValid = false
        }else if (creditCardNum.toString().length > 0 && creditCardNum != 0L) {
            // A non-zero number still has to pass CheckValidation.isValid; the result decides both
            // status and btncolorValid.
            if (CheckValidation.isValid(creditCardNum)) {
                upgradePaymentBinding.creditDebitNumber.setCursorVisible(true)
                btncolorValid = true
                upgradePaymentBinding.errTxt.visibility = View.GONE
            } else {
                status = false
                btncolorValid = false
                upgradePaymentBinding.creditDebitNumber.requestFocus()
                upgradePaymentBinding.errTxt.visibility = View.VISIBLE
                upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.mem_card_vaild_num_error)
            }
        }

        // Expiry is checked only once the card type is known; fewer than five characters means
        // "MM/YY" is incomplete.
        if (status && creditcardMonthYear.length < 5 && card !="") {
            if ( creditcardMonthYear.length < 5){
                status = false
                upgradePaymentBinding.validThru.setCursorVisible(true)
                upgradePaymentBinding.validThru.requestFocus()
                upgradePaymentBinding.errTxt.visibility = View.VISIBLE
                upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.mem_card_vaild_month_error)
                btncolorValid = false
            }
        }else if (status && creditcardMonthYear.length == 5 && card !="") {
            creditcardMonth = creditcardMonthYear.substring(0,2)
            creditCardYear = creditcardMonthYear.substring(3)
            var slashChar = creditcardMonthYear.get(2)

            // The third character must be '/'; "07-27" fails here and the cursor is placed after
            // the separator.
            if(slashChar != '/'){
                status = false
                ConstantsNew.showToastMessage(resources.getString(R.string.pls_enter_valid_month), this)
                upgradePaymentBinding.errTxt.visibility = View.VISIBLE
                upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.pls_enter_valid_month)
                upgradePaymentBinding.validThru.setSelection(3)
                upgradePaymentBinding.validThru.requestFocus()
            }
            upgradePaymentBinding.errTxt.visibility = View.GONE
            // A month above 12 fails here; for example "13/27" parses month 13 and is rejected,
            // with the cursor placed after the first digit.
            if ((creditcardMonth.toInt() < 0 || creditcardMonth.toInt() > 12) && !creditcardMonthYear.get(0).equals(
                    "1"
                ) && !creditcardMonthYear.get(0).equals("0")
            ){
                status = false
                upgradePaymentBinding.validThru.setSelection(1)
                upgradePaymentBinding.validThru.requestFocus()
                upgradePaymentBinding.errTxt.visibility = View.VISIBLE
                upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.pls_enter_valid_month)
            }
            // The year is entered with two digits and may lie up to 20 years ahead
            if (creditCardYear.toInt() < cardYear || creditCardYear.toInt() > cardYear + 20) {
                // In 2025 cardYear is 25, so "07/24" and "07/46" fail and "07/45" passes.
                status = false
                upgradePaymentBinding.validThru.setSelection(creditcardMonthYear.length)
                upgradePaymentBinding.validThru.requestFocus()
                upgradePaymentBinding.errTxt.visibility = View.VISIBLE
                upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.pls_enter_valid_year)
            }
            btncolorValid = true

        }

        // CVV is required unless the type is unknown or "Maestro".
        if (status && creditCardCVV.isEmpty() && card !="" && card !=  "Maestro"){
            upgradePaymentBinding.crdDbtCvv.setCursorVisible(true)
            status = false
            upgradePaymentBinding.errTxt.visibility = View.VISIBLE
            upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.mem_card_cvv_error)
            btncolorValid = false
        }

        // AmEx, matched without regard to case, needs a four-digit CVV.
        if (status && card !="" && card.equals( "AmeX", ignoreCase = true) && creditCardCVV.length != 4 && card !=  "Maestro") {
            upgradePaymentBinding.crdDbtCvv.setCursorVisible(true)
            status = false
            upgradePaymentBinding.errTxt.visibility = View.VISIBLE
            upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.mem_card_vaild_cvv_error)
            btncolorValid = false
        }

        // Every other known type except Maestro needs exactly three digits.
        if (status && card !="" && !card.equals( "AmeX", ignoreCase = true) && card !=  "Maestro" && creditCardCVV.length != 3) {
            upgradePaymentBinding.crdDbtCvv.setCursorVisible(true)
            status = false
            upgradePaymentBinding.errTxt.visibility = View.VISIBLE
            upgradePaymentBinding.errTxt.text = upgradePaymentBinding.errTxt.resources.getString(R.string.mem_card_vaild_cvv_error)
            btncolorValid = false
        }

        return status
    }

    /**
     * Guarded by isShowing, so calling it more than once, as update does, is harmless.
     */
    private fun dismissProgress() {
        if (mProgress.isShowing) {
            mProgress.dismiss()
        }
    }

    private fun scrollUpgradeToBottom() {
        // 50000 serves as a y offset beyond the content height, so the scroll view ends at its
        // bottom.
        upgradePaymentBinding.llScrollUpgrade.smoothScrollTo(0, 50000)
    }


    /**
     * Also reached from the toolbar arrow through onViewClicked, so both ways back follow the same
     * rules.
     */
    override fun onBackPressed() {
        if (paySuccess) {

            // After a successful payment the screen is replaced by SplashScreen with
            // FROMPAGE=PAYSUCCESS, and finish removes this activity from the back stack.
            val i = Intent(this, SplashScreen::class.java)
            i.putExtra("FROMPAGE", "PAYSUCCESS")
            startActivity(i)
            finish()
        } else {
            when {
                payLayoutType == 1 -> {
                    super.onBackPressed()
                }
                payLayoutType == 2 -> {
                    // From the card form, back returns to the chooser only when PayPal is offered;
                    // without it the form is the only view, so the activity closes.
                    if (paypalFlag ==1){
                        showPaymentMethods()
                    }else{
                        super.onBackPressed()
                    }

                }
                else -> super.onBackPressed()
            }
        }

        // Runs in every branch, including when back only switches layouts.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
    }

    /**
     * The order here matters: the binding and the observer registration come before anything that
     * can trigger update, and mProgress exists before any click can call showProgress.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_payment)
        upgradePaymentBinding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_payment)
        upgradePaymentBinding.viewmodel = upgradePaymentviewmodel
        // Makes update receive the view model's notifications.
        upgradePaymentviewmodel .addObserver(this)
        mProgress = ProgressDialog(this, R.style.AppProgressDialogTheme)
        mProgress.setCancelable(false)
        // Also ties the view model to this activity's lifecycle events.
        lifecycle.addObserver(upgradePaymentviewmodel)

        val toolbar: Toolbar = upgradePaymentBinding.toolbar.toolbar
        toolbar.setTitle("")
        upgradePaymentBinding.toolbar.toolbarTitle.setText(resources.getString(R.string.payment))

        // Package data is taken only when all five extras are present; otherwise the companion
        // fields keep whatever values they held before, starting with pkgId "0".
        if(intent.hasExtra("pkgAmt") && intent.hasExtra("pkgDuration") && intent.hasExtra("pkgId") && intent.hasExtra("pkgName") && intent.hasExtra("pkgcurrency")){
            pkgAmt  = intent?.getStringExtra("pkgAmt")
            pkgDuration  = intent?.getStringExtra("pkgDuration")
            pkgId  = intent?.getStringExtra("pkgId").toString()
            pkgName  = intent?.getStringExtra("pkgName")
            pkgcurrency  = intent?.getStringExtra("pkgcurrency")
        }

        paypalFlag = getIntent().getIntExtra("paypalflag", 0)

        setSupportActionBar(toolbar)
        if (supportActionBar != null)
        {
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
        if (supportActionBar != null)
        {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
        // The toolbar arrow goes through the companion function into onBackPressed, not through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener { onViewClicked(this, it) }

        // Each field gets its own watcher for label styling; the number and expiry watchers also
        // rewrite the text.
        upgradePaymentBinding.creditDebitNumber.addTextChangedListener(CustomTextChangerforcardnumber())
        upgradePaymentBinding.validThru.addTextChangedListener(Customtextchangerforcardexpiry())
        upgradePaymentBinding.creditDebitName.addTextChangedListener(CustomTextChangerforCardName())
        upgradePaymentBinding.crdDbtCvv.addTextChangedListener(CustomTextChangerForCVV())

        upgradePaymentBinding.pakName.text = getString(R.string.premium_pack_txt,pkgName)
        upgradePaymentBinding.pakAmt.text = "$pkgcurrency $pkgAmt"
        upgradePaymentBinding.pakTotal.text = "$pkgcurrency $pkgAmt"
        upgradePaymentBinding.packName.text = getString(R.string.premium_pack_txt,pkgName)
        upgradePaymentBinding.totalPrice.text = "$pkgcurrency $pkgAmt"
        upgradePaymentBinding.totalPriceWithTex.text = "$pkgcurrency $pkgAmt"
        // Any non-zero paypalFlag shows the PayPal button.
        var showPayPalStatus:Boolean = if(paypalFlag == 0) false else true
        upgradePaymentBinding.payPal.visibility = if (showPayPalStatus) View.VISIBLE else View.GONE
        paymentTerms = intent?.getStringExtra("PAYMENTTERMS")
        // The terms text is rendered as HTML only when it is non-empty; otherwise the layout's own
        // text stays.
        if (paymentTerms != null && paymentTerms!!.length > 0) {
            upgradePaymentBinding.paymentTermsTxt.setText(ConstantsNew.fromAppHtml(paymentTerms!!))
        }

        overridePendingTransition(R.anim.left_right, R.anim.right_left)

        // With no PayPal the card button is clicked on the user's behalf, which opens the card
        // form through update.
        if (paypalFlag == 0) {
            val creditDebitCardBtn = upgradePaymentBinding.creditDebitCardBtn
            upgradePaymentviewmodel.upgradepaymentClickAction(creditDebitCardBtn)
        }
        else{
            showPaymentMethods()
        }
    }

    /**
     * Calls the base back handling directly, so this path skips the paySuccess and payLayoutType
     * rules in onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reported as screen "paymentoption" on every resume.
        AnalyticsManager.sendScreenView(this, "paymentoption")
    }

    /**
     * Reformats the number field as the user types and keeps cardNum and card in step with it.
     */
    inner class CustomTextChangerforcardnumber: TextWatcher {
        /**
         * Digits of the current text with the spaces stripped; kept so the catch blocks can fall
         * back to them.
         */
        private var input: String = ""
        private var modifiedCard = ""
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
            // Bolds and recolors the field label while the field holds text and restores the
            // default color when it is empty.
            val codeName = charSequence?.toString()!!
            if(codeName.length > 0){
                upgradePaymentBinding.tvCardNum.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.tab_unsel))
                val typep1 = ResourcesCompat.getFont(this@UpgradePayment, R.font.lato_bold)
                upgradePaymentBinding.tvCardNum.setTypeface(upgradePaymentBinding.tvCardNum.getTypeface(), Typeface.BOLD)
                upgradePaymentBinding.tvCardNum.setTypeface(typep1)

            }else{
                upgradePaymentBinding.tvCardNum.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.menu_settings_textcolor))
            }
        }

        // AmEx and Maestro numbers are grouped 4-6-rest, other cards in blocks of four
        override fun afterTextChanged(s: Editable?) {
            var CardTemp: String
            if (upgradePaymentBinding.creditDebitNumber.text.toString().contains(" ")){
                CardTemp = upgradePaymentBinding.creditDebitNumber.text.toString().replace(" ", "")
            }else{
                CardTemp = upgradePaymentBinding.creditDebitNumber.text.toString()
            }

            cardNum = CardTemp.trim()
            // The detected type chooses the grouping below and the CVV rule in cardValidation.
            card = ConstantsNew.validateCard(cardNum).toString()
            if(card !="" && card == "AmeX"){
                try {
                    // Once the text is longer than 17 characters it is left as typed, with no
                    // regrouping.
                    if (s.toString().length > 17) {
                        return
                    } else {
                        var p: Pattern = Pattern.compile(" ")
                        var m = p.matcher(s.toString());
                        input = m.replaceAll("");
                        // Example: "378282246310005" becomes "3782 82246310005", then the first
                        // run of six digits is split to give "3782 822463 10005".
                        var formatted = Pattern.compile("\\d{4}").matcher(input).replaceFirst("$0 ");
                        formatted = Pattern.compile("\\d{6}").matcher(formatted).replaceFirst("$0 ");
                        // Removes the trailing space that replaceFirst leaves when the input ends
                        // right at a group boundary, such as "3782 " becoming "3782".
                        modifiedCard = formatted.trim { it <= ' ' }
                        setCardNumber()
                    }
                } catch (ex: Exception) {
                    // On any exception the unspaced digits are written back instead.
                    modifiedCard = input
                    setCardNumber()
                    // Only this AmEx branch logs the exception; the other two branches only fall
                    // back.
                    exceptionTrack.TrackLog(ex)
                }
            } else if(card !="" && card == "Maestro"){
                try {
                    if (s.toString().length > 17) {
                        return
                    } else {
                        var p: Pattern = Pattern.compile(" ")
                        var m = p.matcher(s.toString());
                        input = m.replaceAll("");
                        var formatted = Pattern.compile("\\d{4}").matcher(input).replaceFirst("$0 ");
                        formatted = Pattern.compile("\\d{6}").matcher(formatted).replaceFirst("$0 ");
                        modifiedCard = formatted.trim { it <= ' ' }
                        setCardNumber()
                    }
                } catch (ex: Exception) {
                    modifiedCard = input
                    setCardNumber()
                }
            }
            else {
                try {
                    if (s.toString().length > 17) {
                        return
                    } else {
                        var p: Pattern = Pattern.compile(" ")
                        var m = p.matcher(s.toString());
                        input = m.replaceAll("");
                        // Every block of four digits gets a space, so "41111111" becomes "4111
                        // 1111 " and then "4111 1111" after the trim.
                        val formatted = Pattern.compile("\\d{4}").matcher(input).replaceAll("$0 ");
                        modifiedCard = formatted.trim { it <= ' ' }
                        setCardNumber()
                    }
                } catch (ex: Exception) {
                    modifiedCard = input
                    setCardNumber()
                }
            }
        }

        /**
         * The watcher is removed while the text is replaced, since setText would otherwise call
         * afterTextChanged again and reformat in a loop; the cursor is then put at the end.
         */
        private fun setCardNumber() {
            upgradePaymentBinding.creditDebitNumber.removeTextChangedListener(this)
            upgradePaymentBinding.creditDebitNumber.setText(modifiedCard)
            upgradePaymentBinding.creditDebitNumber.setSelection(modifiedCard.length)
            upgradePaymentBinding.creditDebitNumber.addTextChangedListener(this)

        }
    }

    /**
     * Only styles the CVV label; the CVV value itself is read by cardValidation.
     */
    inner class CustomTextChangerForCVV: TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
            val codeName = charSequence?.toString()!!
            if(codeName.length > 0){
                upgradePaymentBinding.tvCrdDbtCvv.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.tab_unsel))
                val typep1 = ResourcesCompat.getFont(this@UpgradePayment, R.font.lato_bold)
                upgradePaymentBinding.tvCrdDbtCvv.setTypeface(upgradePaymentBinding.tvCardNum.getTypeface(), Typeface.BOLD)
                upgradePaymentBinding.tvCrdDbtCvv.setTypeface(typep1)

            }else{
                upgradePaymentBinding.tvCrdDbtCvv.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.menu_settings_textcolor))
            }
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Adds the slash to the expiry date as the user types and moves focus on when the date is
     * complete.
     */
    inner class Customtextchangerforcardexpiry: TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {

            var str : String = charSequence.toString()
            if(charSequence.toString().length > 0){
                upgradePaymentBinding.tvValidThru.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.tab_unsel))
                val typep1 = ResourcesCompat.getFont(this@UpgradePayment, R.font.lato_bold)
                upgradePaymentBinding.tvValidThru.setTypeface(upgradePaymentBinding.tvCardNum.getTypeface(), Typeface.BOLD)
                upgradePaymentBinding.tvValidThru.setTypeface(typep1)

            }

            // Appends the slash after the month while typing, then moves on to the CVV field
            if (str.length == 2 && i1 == 0) {
                str += "/"
                upgradePaymentBinding.validThru.setText(str)
                upgradePaymentBinding.validThru.setSelection(str.length)
            }else if(str.length == 5 && i1 == 0){
                upgradePaymentBinding.crdDbtCvv.setSelection(upgradePaymentBinding.crdDbtCvv.getText().toString().length)
                upgradePaymentBinding.crdDbtCvv.requestFocus()
            }else{
                if (str.length == 0 || charSequence.length == 0){
                    upgradePaymentBinding.tvValidThru.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.menu_settings_textcolor))
                }
            }
        }
        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Only styles the cardholder name label; the name is read by cardValidation.
     */
    inner class CustomTextChangerforCardName: TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            if(charSequence?.toString()!!.length > 0){
                upgradePaymentBinding.tvCardHolderName.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.tab_unsel))
                val typep1 = ResourcesCompat.getFont(this@UpgradePayment, R.font.lato_bold)
                upgradePaymentBinding.tvCardHolderName.setTypeface(typep1)
            }else{
                upgradePaymentBinding.tvCardHolderName.setTextColor(ContextCompat.getColor(this@UpgradePayment, R.color.menu_settings_textcolor))
            }
        }

        override fun afterTextChanged(editable: Editable?) {

        }
    }

    /**
     * Switches to the card form: sets payLayoutType to 2 for back navigation, shows the card views
     * and hides the chooser and the result frame.
     */
    private fun showCreditDebitLayout(){
        payLayoutType = 2
        upgradePaymentBinding.pakTotalLl.visibility = View.VISIBLE
        upgradePaymentBinding.llCardback.visibility = View.VISIBLE
        upgradePaymentBinding.errTxt.visibility = View.GONE
        upgradePaymentBinding.paymentTermsTxt.visibility = View.VISIBLE
        upgradePaymentBinding.btnPay.visibility = View.VISIBLE
        upgradePaymentBinding.vwEnd.visibility = View.VISIBLE
        upgradePaymentBinding.llPaymentsuccessFrame.visibility = View.GONE
        upgradePaymentBinding.selectedPackLay.visibility = View.GONE
        upgradePaymentBinding.payOptionLay.visibility = View.GONE
    }

    /**
     * The reverse of showCreditDebitLayout: layout type 1, chooser visible and all card form views
     * hidden.
     */
    private fun showPaymentMethods(){
        payLayoutType = 1
        upgradePaymentBinding.pakTotalLl.visibility = View.GONE
        upgradePaymentBinding.llCardback.visibility = View.GONE
        upgradePaymentBinding.errTxt.visibility = View.GONE
        upgradePaymentBinding.paymentTermsTxt.visibility = View.GONE
        upgradePaymentBinding.btnPay.visibility = View.GONE
        upgradePaymentBinding.vwEnd.visibility = View.GONE
        upgradePaymentBinding.llPaymentsuccessFrame.visibility = View.GONE
        upgradePaymentBinding.selectedPackLay.visibility = View.VISIBLE
        upgradePaymentBinding.payOptionLay.visibility = View.VISIBLE
    }


    /**
     * Guarded by isShowing so repeated taps do not re-show the dialog.
     */
    fun showProgress(){
        if (!mProgress.isShowing) {
            mProgress.setTitle(getString(R.string.please_wait))
            mProgress.setMessage(getString(R.string.loading_dots))
            mProgress.show()
        }
    }

    /**
     * Held on the class rather than on an instance, so these values outlive one screen and are
     * shared by every instance; onCreate fills them and the payment calls in update read pkgId.
     */
    companion object {

        var pkgId: String = "0"
        var pkgName: String? = null
        var pkgAmt: String? = null
        var pkgDuration: String? = null
        var pkgcurrency: String? = null

        /** NavigationClickListener kind 7: the toolbar's up arrow. */
        @JvmStatic
        fun onViewClicked(upgradePayment: UpgradePayment, view: View) {
            upgradePayment.onBackPressed()
        }
    }

}
