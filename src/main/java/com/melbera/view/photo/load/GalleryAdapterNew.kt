/*
 * Backs a photo grid of CustomGalleryNew items in one of two modes, chosen by chooseprofpic. In
 * multi-select mode, a tap on a tile or its checkbox goes through ImageClick to changeSelection.
 * That method flips the item's isSeleted flag, keeps selectcount and photoCount in step, and
 * reports the count to the hosting ChooseProfilePictureNew activity. In profile-picture mode,
 * pickProfile leaves only the tapped item selected and remembers its index. Each change ends in
 * notifyDataSetChanged, so getView redraws the checkboxes from the items' flags, and the selected
 * and profilePictureSelection properties read the outcome.
 */
package com.melbera.view.photo.load

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import com.melbera.R
import com.melbera.model.photo.CustomGalleryNew
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.ExceptionTrack
import com.bumptech.glide.Glide
import java.util.ArrayList

class GalleryAdapterNew : BaseAdapter {

    /**
     * Both lateinit fields are set only by the four-argument constructor; any adapter method
     * reached after the no-argument one throws on first access.
     */
    lateinit var mContext: Activity
    lateinit var data: ArrayList<CustomGalleryNew>
    /**
     * selectcount counts picks made in this adapter and starts at zero, while photoCount starts
     * from the value the caller passes in and moves up and down with it.
     */
    private var selectcount = 0
    private var exceptiontrack: ExceptionTrack = ExceptionTrack.getInstance()
    private var photoCount = 0
    private var selectedPosition = 0
    /**
     * Index of the chosen profile picture; stays 0 until pickProfile runs.
     */
    private var profilepicId = 0
    private var chooseprofpic = false

    inner class ViewHolder {
        var imgQueue: ImageView? = null
        var imgQueueMultiSelected: CheckBox? = null
    }

    constructor() {
    }

    constructor(mContext: Activity, photoCount: Int, data: ArrayList<CustomGalleryNew>, chooseprofpic: Boolean) : this() {
        this.mContext = mContext
        this.data = data
        this.photoCount = photoCount
        this.chooseprofpic = chooseprofpic
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder

        val item = this.getItem(position)

        // Only a freshly inflated row gets a new ViewHolder stored as its tag; a recycled row
        // reuses that tag instead of calling findViewById again.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item_new, parent, false)
            holder = ViewHolder()
            holder.imgQueue = convertView.findViewById(R.id.imgQueue)
            holder.imgQueueMultiSelected = convertView.findViewById(R.id.imgQueueMultiSelected)
            convertView.tag = holder

        } else {
            holder = convertView.tag as ViewHolder
        }

        try {

            // Images are loaded only when the host activity is ChooseProfilePictureNew; Glide is
            // bound to the application context.
            if (mContext is ChooseProfilePictureNew) {

                if (null != holder.imgQueue) {
                    val uri = data[position].sdcardUri
                    Glide.with(mContext.applicationContext).load(uri).into(holder.imgQueue!!)
                }

            }

            if (null != holder.imgQueueMultiSelected)
                holder.imgQueueMultiSelected?.isChecked = item.isSeleted

            if (null != holder.imgQueueMultiSelected)
                // A new listener is attached on every bind, so a recycled row always carries its
                // current position rather than the one it was first built for.
                holder.imgQueueMultiSelected?.setOnClickListener(ImageClick(position))

            if (null != holder.imgQueue)
                holder.imgQueue?.setOnClickListener(ImageClick(position))

        } catch (e: Exception) {

            // A failure while binding is logged and the row is still returned, so one bad item
            // does not stop the list from drawing.
            exceptiontrack.TrackLog(e)

        }

        return convertView
    }

    inner class ImageClick(private var pos: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            // Multi-select mode casts the host to ChooseProfilePictureNew, so it is only valid
            // under that activity.
            if (!chooseprofpic) {
                (mContext as ChooseProfilePictureNew).makeuploadvisible()
                changeSelection(v, pos)
            } else {
                pickProfile(pos)
            }
        }

    }

    fun changeSelection(v: View, position: Int) {
        var message = ""

        // Deselecting always succeeds. Going from one pick to none shows the album title instead
        // of the count, e.g. 1 → 0.
        if (data[position].isSeleted) {
            selectcount--
            photoCount--
            data[position].isSeleted = false

            if (selectcount == 0) {
                (mContext as ChooseProfilePictureNew).selectedPhotoCount(mContext.resources.getString(R.string.album), selectcount)
            } else {
                (mContext as ChooseProfilePictureNew).selectedPhotoCount(String.format(mContext.getString(R.string.action_selected), selectcount.toString() + ""), selectcount)
            }
        } else {
            // The screens set the cap to the photos still allowed (net of those already held), so
            // it bounds the new picks; photoCount, seeded with the photos held, is the total that
            // the message names. With a cap of 5, five photos can be selected.
            if (selectcount < Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT) {
                selectcount++
                (mContext as ChooseProfilePictureNew).selectedPhotoCount(String.format(mContext.getString(R.string.action_selected), selectcount.toString() + ""), selectcount)
                photoCount++
                selectedPosition = position
                data[position].isSeleted = true
            } else {

                // At the cap, a cap of one gives English users a single-photo message; every other
                // case names photoCount in the limit message.
                if (Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT == 1) {

                    if (Constants.getCurrentLanguage() == "en") {
                        message = mContext.getString(R.string.singlephotoselection)
                    } else {
                        message = String.format(mContext.getString(R.string.max_upload_photos), photoCount.toString() + "")
                    }

                } else {
                    message = String.format(mContext.getString(R.string.max_upload_photos), photoCount.toString() + "")
                }

                // -1 is the short snackbar duration
                Config.showSnackBar(v, message, -1)
            }

        }

        // Runs on every path, even when nothing changed, so the checkboxes are always redrawn from
        // the items' flags.
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(i: Int): CustomGalleryNew {
        return data[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    val selected: ArrayList<CustomGalleryNew>
        get() {
            val selectedItems = ArrayList<CustomGalleryNew>()

            for (i in data.indices) {
                if (data[i].isSeleted) {
                    selectedItems.add(data[i])
                }
            }

            return selectedItems
        }

    val profilePictureSelection: Array<Uri?>
        get() {
            // Example: with Uris [a, b, c, d] and profilepicId 3, the swap returns [d, b, c, a],
            // putting the chosen picture first.
            val imagesurl = arrayOfNulls<Uri>(data.size)

            for (i in imagesurl.indices)
                imagesurl[i] = data[i].sdcardUri

            val url = imagesurl[0]
            imagesurl[0] = imagesurl[profilepicId]
            imagesurl[profilepicId] = url
            return imagesurl
        }

    fun pickProfile(position: Int) {
        // Clears every other flag, so a later read of selected returns just the tapped item.
        for ((i, _) in data.withIndex()) {
            if (position == i) {
                data[i].isSeleted = true
                profilepicId = i
            } else {
                data[i].isSeleted = false
            }
        }
        notifyDataSetChanged()
    }
}
