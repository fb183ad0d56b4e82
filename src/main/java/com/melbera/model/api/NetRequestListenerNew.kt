package com.melbera.model.api

import retrofit2.Response

/**
 * Receives the answer of a call sent through RetroConnectNew.addToEnqueue: a 200 reply with a
 * body goes to onReceiveResult, anything else to onReceiveError, both with the request type the
 * call was sent under and the logged "url&body" of the call.
 */
interface NetRequestListenerNew {
    fun onReceiveResult(requestType: Int, response: Response<*>, apiurl: String)

    /**
     * addToEnqueue always passes "1" as Error, whatever went wrong, so the text carries no reason.
     */
    fun onReceiveError(requestType: Int, Error: String, apiurl: String)
}
