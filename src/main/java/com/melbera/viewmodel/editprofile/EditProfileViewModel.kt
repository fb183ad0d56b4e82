package com.melbera.viewmodel.editprofile

import android.view.View

import com.melbera.R
import com.melbera.model.api.CommonResult
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.NetRequestListenerNew
import com.melbera.model.api.RetroConnectNew
import com.melbera.model.api.UrlParserNew
import com.melbera.model.api.entity.ApiInterface
import com.melbera.model.api.preference.StoreSharedPrefData
import com.melbera.util.MmatchApplication
import com.melbera.util.RequestTypeNew
import com.melbera.view.editprofile.EditProfileActivity
import com.melbera.view.editprofile.uploadSelectedPhotos

import java.util.Observable

import retrofit2.Response

/**
 * View model of the edit profile screen. Clicks of the data-bound layout and the results of the
 * profile fetch, name/email update, main photo and delete photo calls reach the screen through
 * java.util.Observable: a View for a click, a CommonResult for a finished request.
 */
class EditProfileViewModel(var mActivity: EditProfileActivity) : Observable(), NetRequestListenerNew {

    /**
     * Null when retrofit() returns null; every call below then sends nothing and reports nothing.
     */
    private val retroApiCall: ApiInterface? = RetroConnectNew.getInstance().retrofit()?.create(ApiInterface::class.java)

    /**
     * Notify the observer of a clicked view of activity_edit_profile
     */
    fun editProfileAction(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveResult(code: Int, response: Response<*>, apiurl: String) {
        setChanged()
        // responseType 1 marks a delivered response; an error carries 2, a null response and the
        // error text.
        notifyObservers(CommonResult(code, response, apiurl, 1, ""))
    }

    override fun onReceiveError(code: Int, Error: String, apiurl: String) {
        setChanged()
        notifyObservers(CommonResult(code, null, apiurl, 2, Error))
    }

    /**
     * Fetches the member's own profile (EDIT_PROFILE)
     */
    fun editProfileRequestApiCall(editType: String) {
        // No network check here, unlike the other calls.
        val call = retroApiCall?.editProfileFetch(MmatchApplication.getMatriID(),
                UrlParserNew.getAPIParam(RequestTypeNew.EDIT_PROFILE, arrayOf(editType)))
        call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.EDIT_PROFILE) }
    }

    /**
     * Saves the name as the other profile fields are saved (the field id, "31", then the value);
     * a new email ("30") goes to the email change with the password the login saved (MMPASSWORD)
     */
    fun editProfileUpdateApiCall(reqType: Int, fieldId: String, value: String) {
        // Offline, nothing is sent and no result reaches the observer, so the screen gets no
        // answer.
        if (ConstantsNew.isNetworkAvailable()) {
            val call = if (reqType == RequestTypeNew.EDIT_EMAIL) {
                // The stored login password goes with the new email; "" when none is saved.
                val password = StoreSharedPrefData.INSTANCE.getPref("MMPASSWORD", "", mActivity).toString()
                retroApiCall?.changeMail(MmatchApplication.getMatriID(), UrlParserNew.getAPIParam(reqType, arrayOf(value, password)))
            } else {
                retroApiCall?.editProfileUpdate(MmatchApplication.getMatriID(), UrlParserNew.getAPIParam(reqType, arrayOf(fieldId, value)))
            }
            call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, reqType) }
        }
    }

    /**
     * Makes the photo with this id the main photo (MAIN_PHOTO)
     */
    fun mainPhotoAPIcall(photoId: String) {
        // Offline, only a toast is shown; unlike delete, any progress dialog stays up.
        if (ConstantsNew.isNetworkAvailable()) {
            val call = retroApiCall?.mainphoto(UrlParserNew.urlGenerator(RequestTypeNew.MAIN_PHOTO, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.MAIN_PHOTO, arrayOf(photoId)), MmatchApplication.getMatriID())
            call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.MAIN_PHOTO) }
        } else {
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), mActivity)
        }
    }

    /**
     * Deletes the photo with this id (DELETE_PHOTO)
     */
    fun deletePhotoAPIcall(photoId: String) {
        if (ConstantsNew.isNetworkAvailable()) {
            val call = retroApiCall?.deletephoto(UrlParserNew.urlGenerator(RequestTypeNew.DELETE_PHOTO, "", ""),
                    UrlParserNew.getAPIParam(RequestTypeNew.DELETE_PHOTO, arrayOf(photoId)), MmatchApplication.getMatriID())
            call?.let { RetroConnectNew.getInstance().addToEnqueue(it, this, RequestTypeNew.DELETE_PHOTO) }
        } else {
            // Offline, the progress dialog is dismissed first, since no result will come back to
            // close it.
            mActivity.dismissProgress()
            ConstantsNew.showToastMessage(mActivity.resources.getString(R.string.network_error), mActivity)
        }
    }

    /**
     * Compresses the chosen photos and hands them to the upload service, whose broadcast tells
     * the screen when the upload is over. photoUploadState marks that this screen waits for it.
     */
    fun uploadPhotoApiCall(finalPhotoList: ArrayList<String>) {
        // Set before the upload starts, so it is already true whenever the broadcast arrives.
        mActivity.photoUploadState = true
        uploadSelectedPhotos(finalPhotoList, mActivity)
    }

    /**
     * Camera permission first, then storage; the camera opens when both are granted
     */
    fun cameraPermissionCheck() {
        // Only a result of 1 goes on; otherwise the camera does not open from here.
        if (ConstantsNew.checkPermissions(mActivity, "PHOTO") == 1) {
            cameraStoragePermissionCheck()
        }
    }

    fun cameraStoragePermissionCheck() {
        if (ConstantsNew.checkPermissions(mActivity, "CAMERASTORAGE") == 1) {
            mActivity.invokeFrontCamera()
        }
    }

    /**
     * Storage permission; the gallery opens when it is granted
     */
    fun storagePermissionCheck() {
        if (ConstantsNew.checkPermissions(mActivity, "STORAGE") == 1) {
            mActivity.openGallery()
        }
    }
}
