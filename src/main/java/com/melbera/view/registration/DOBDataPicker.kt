/*
 * Shows a dialog with a DatePicker for choosing a date of birth between 88 and 18 years before
 * now, and hands the choice back to the RegistrationActivity. onCreate inflates the layout, works
 * out the range bounds and the default year, and wires both buttons to onClick. The picker's
 * change listener keeps the datesetter label in the same "MMM dd, yyyy" form as the picker.
 * Confirm copies the picker fields into the companion SEL_* values and passes a day/month/year
 * string to setDobValue, and both buttons dismiss the dialog. Because SEL_* live in the companion
 * object, they outlast the dialog and preset the picker the next time one is created.
 */
package com.melbera.view.registration

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView

import com.melbera.R
import com.melbera.viewmodel.registration.RegisterViewModel

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The hosting activity is both the Dialog's context and the receiver of the confirmed date through
 * setDobValue.
 */
class DOBDataPicker(private val activity: RegistrationActivity, private val mRegisterController: RegisterViewModel) : Dialog(activity), View.OnClickListener {
    lateinit var confirm: Button
    lateinit var cancel: Button
    lateinit var datesetter: TextView
    lateinit var datepicker: DatePicker
    private var Servertime1: String? = null
    private var time: Long = 0
    private var time1: Long = 0
    private var gender: String? = null
    lateinit var mydate1: Array<String>
    private var monthInt1 = 0
    /**
     * Year the picker opens on, which is the current year minus 18, so the starting date is the
     * newest one maxDate allows.
     */
    var dateyear = 0

    override fun onClick(view: View) {
        when (view.id) {
            // Cancel changes nothing; it leaves the when and reaches dismiss() the same way
            // confirm does.
            R.id.cancelmdate -> {
            }
            R.id.confirmdate -> {
                // SEL_DAY is stored zero-based (day of month minus one) and every reader adds one
                // back: a pick of the 5th stores 4, is sent as 5 by setDobValue and is restored as
                // 5 by updateDate.
                SEL_DAY = datepicker.dayOfMonth - 1
                // DatePicker months are zero-based, so SEL_MONTH is too, and the text passed on
                // adds one, so January is sent as 1.
                SEL_MONTH = datepicker.month
                SEL_YEAR = datepicker.year
                if (Servertime1!!.contains("null") || Servertime1!!.isEmpty()) {
                    val calendar = Calendar.getInstance()
                    val curDay = calendar[Calendar.DATE]
                    val curMonth = calendar[Calendar.MONTH]
                    val curyear = calendar[Calendar.YEAR]
                } else {
                    val curDay = mydate1[0].toInt()
                    val curMonth = monthInt1
                    val curyear = mydate1[2].toInt()
                }
                val monthName = DateFormatSymbols().shortMonths[SEL_MONTH]
                // trimIndent reduces the triple-quoted string to bare day/month/year with no zero
                // padding, so day 5 of month 1 gives "5/1/" followed by the year.
                activity.setDobValue("""
     ${SEL_DAY + 1}/${SEL_MONTH + 1}/$SEL_YEAR
     """.trimIndent())
            }
            else -> return
        }
        // Both buttons reach this call, while any other view id returns early and leaves the
        // dialog open.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because the platform rejects a
        // feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_dob_picker)
        datesetter = findViewById(R.id.datesetter)
        datepicker = findViewById(R.id.datepicker)
        confirm = findViewById(R.id.confirmdate)
        confirm.setOnClickListener(this)
        cancel = findViewById(R.id.cancelmdate)
        cancel.setOnClickListener(this)
        // Below API 23 the label gets wrap_content size and explicit margins, and setMargins takes
        // these values in pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(20, 0, 20, 20)
            datesetter.layoutParams = params
        }

        val myCalendar = Calendar.getInstance()
        myCalendar.timeInMillis = System.currentTimeMillis()
        Servertime1 = ""
        var mydate = ""
        if (!Servertime1!!.contains("null") && Servertime1!!.isNotEmpty()) {
            // server time is expected as "<prefix>,<day>:<month>:<year> <hour>:<minute>"
            mydate = (Servertime1!!.split(",").toTypedArray())[1]
            var mydatearr: Array<String?> = mydate.split(" ").toTypedArray()
            mydate1 = mydatearr[0]!!.split(":").toTypedArray()
            mydatearr = mydatearr[1]!!.split(":").toTypedArray()
            val curyear = mydate1[2].toInt()
            var Servermonth = mydate1[1]
            val calendar1 = Calendar.getInstance()
            var date1: Date? = null
            try {
                date1 = SimpleDateFormat("MMM", Locale.getDefault()).parse(Servermonth)
                calendar1.time = date1
            } catch (e: ParseException) {
            }
            Servermonth = (calendar1[Calendar.MONTH] + 1).toString() + ""
            monthInt1 = calendar1[Calendar.MONTH]
            val curDay = mydate1[0].toInt()
            val hour = mydatearr[0]!!.toInt()
            val mins = mydatearr[1]!!.toInt()
            time = 0
            time1 = 0
            if (gender.equals("F") || gender.equals("M")) {
                val c: Calendar = Calendar.getInstance()
                c.set(curyear - 18, monthInt1, curDay, hour, mins, 0)
                time = c.getTimeInMillis()
                val oldestAllowed: Calendar = Calendar.getInstance()
                oldestAllowed.set(curyear - 88, monthInt1, curDay, hour, mins, 0)
                time1 = oldestAllowed.getTimeInMillis()
                dateyear = curyear.minus(18)
            }
        } else {
            // Bounds come from the device clock here: time is 18 years back (used as maxDate) and
            // time1 is 88 years back (used as minDate), each at the current month, day, hour and
            // minute with seconds zeroed.
            val calQuest: Calendar = Calendar.getInstance()
            val curyear: Int = calQuest.get(Calendar.YEAR)
            val curMonth: Int = calQuest.get(Calendar.MONTH)
            val curDay: Int = calQuest.get(Calendar.DAY_OF_MONTH)
            time = 0
            time1 = 0
            // allowed range: between 88 and 18 years before now
            val c: Calendar = Calendar.getInstance()
            c.set(c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0)
            time = c.getTimeInMillis()
            val oldestAllowed = Calendar.getInstance()
            oldestAllowed.set(oldestAllowed.get(Calendar.YEAR) - 88, oldestAllowed.get(Calendar.MONTH), oldestAllowed.get(Calendar.DAY_OF_MONTH), oldestAllowed.get(Calendar.HOUR_OF_DAY), oldestAllowed.get(Calendar.MINUTE), 0)
            time1 = oldestAllowed.getTimeInMillis()
            dateyear = curyear.minus(18)
        }
        val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        // Kotlin's indexed set maps to Calendar.set(year, month, day), so the calendar keeps
        // today's month and day but moves to dateyear, and the label starts on the latest allowed
        // birth date.
        myCalendar[dateyear, myCalendar.get(Calendar.MONTH)] = myCalendar[Calendar.DAY_OF_MONTH]
        datesetter.text = dateFormat.format(myCalendar.time)
        // minDate is the oldest allowed date (88 years back) and maxDate the newest (18 years
        // back), and both are set before init hands the picker its starting date.
        datepicker.minDate = time1
        datepicker.maxDate = time
        // The change listener writes each picked year, month and day into the same myCalendar and
        // reformats it, so datesetter mirrors the picker.
        datepicker.init(dateyear, myCalendar.get(Calendar.MONTH), myCalendar[Calendar.DAY_OF_MONTH]) { view, year, monthOfYear, dayOfMonth ->
            myCalendar[year, monthOfYear] = dayOfMonth
            datesetter.text = dateFormat.format(myCalendar.time)
        }
        // A SEL_YEAR of 0 means confirm has not run yet; otherwise the last confirmed date
        // replaces the default, with SEL_DAY turned back into a day of month.
        if (SEL_YEAR != 0) {
            datepicker.updateDate(SEL_YEAR, SEL_MONTH, SEL_DAY + 1)
        }
    }

    /**
     * These values are shared by every DOBDataPicker instance for the life of the process, which
     * is what lets a new dialog reopen on the previous choice.
     */
    companion object {
        var SEL_DAY = 0
        var SEL_MONTH = 0
        var SEL_YEAR = 0
    }
}
