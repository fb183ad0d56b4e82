package com.melbera.viewmodel.photo

import android.view.View

import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.util.ExceptionTrack
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.photo.PhotoActivity

import java.util.Observable

import retrofit2.Response

/**
 * View model of the photo wizard (activity_main_photo and reward_dialog). Clicks and API results
 * both reach PhotoActivity.update(): a View for clicks, a CommonResult for network callbacks.
 * The permission checks walk the same chain as PhotoActivity.onRequestPermissionsResult: camera
 * (124), then camera storage (130), then the camera itself; storage (129), then the gallery.
 */
class AddPhotoViewModel(private val mActivity: PhotoActivity) : Observable(), NetRequestListenerNew {

    /**
     * Null without a Retrofit instance; both photo calls then send nothing and PhotoActivity gets
     * no result.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)
    private val exceptiontrack = ExceptionTrack.getInstance()

    /**
     * Click action the layouts bind for toolbarBackButton, deletePhoto, mainPhotoSingle, photoSkip,
     * regPhotoSubmit and rewardSubmit.
     */
    fun photoClickAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    /**
     * checkPermissions answers 1 when nothing is left to ask; otherwise the request is on screen and
     * the activity's permission result continues the chain.
     */
    fun cameraPermissionCheck() {
        // Only when this check passes does the camera-storage check run, and only when that passes
        // is the camera started.
        if (ConstantsNew.checkPermissions(mActivity, "PHOTO") == 1) {
            cameraStoragePermissionCheck()
        }
    }

    fun cameraStoragePermissionCheck() {
        if (ConstantsNew.checkPermissions(mActivity, "CAMERASTORAGE") == 1) {
            mActivity.invokeFrontCamera()
        }
    }

    fun storagePermissionCheck() {
        // A check that does not pass leaves the gallery closed; PhotoActivity's permission result
        // takes over.
        if (ConstantsNew.checkPermissions(mActivity, "STORAGE") == 1) {
            mActivity.openGallery()
        }
    }

    /**
     * Lists the member's photos; PhotoActivity shows the first one in the main holder.
     */
    fun enlargePhotoAPIcall() {
        if (ConstantsNew.isNetworkAvailable()) {
            // A failure while building the request is only logged: nothing goes out and no
            // observer is told.
            try {
                val matriId = MmatchApplication.getMatriID()
                val call = retroApiCall?.enlargephotodisplay(
                    UrlParserNew.urlGenerator(RequestTypeNew.ENLARGE_PHOTO, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.ENLARGE_PHOTO, arrayOf(matriId)), matriId)
                call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.ENLARGE_PHOTO) }
            } catch (e: Exception) {
                exceptiontrack.TrackLog(e)
            }
        } else {
            ConstantsNew.showToastMessage(mActivity.getString(R.string.network_error), mActivity)
        }
    }

    fun deletePhotoAPIcall(photoId: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            try {
                val call = retroApiCall?.deletephoto(
                    UrlParserNew.urlGenerator(RequestTypeNew.DELETE_PHOTO, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.DELETE_PHOTO, arrayOf(photoId)),
                    MmatchApplication.getMatriID())
                call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.DELETE_PHOTO) }
            } catch (e: Exception) {
                exceptiontrack.TrackLog(e)
            }
        } else {
            // No request and so no callback will end the progress, so it is dismissed here.
            mActivity.dismissProgress()
            ConstantsNew.showToastMessage(mActivity.getString(R.string.network_error), mActivity)
        }
    }

    override fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // Status 1 with the response; errors below are status 2 with a null response and the
        // message.
        notifyObservers(CommonResult(requestType = requestType, responseObject = response, apiParam = apiurl, statuCode = 1, message = ""))
    }

    override fun onReceiveError(requestType: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(requestType = requestType, responseObject = null, apiParam = apiurl, statuCode = 2, message = Error))
    }
}
