package com.melbera.model.api

import retrofit2.Response

/**
 * What a view model hands to its observers after a call: the request type, the Retrofit response
 * (null on an error), the logged call, responseType 1 for a result or 2 for an error, and a
 * message.
 */
class CommonResult(
    requestType: Int,
    responseObject: Response<*>?,
    apiParam: String,
    statuCode: Int,
    message: String
) {
    val reqType: Int = requestType
    val response: Response<*>? = responseObject
    val apiurl: String = apiParam
    val responseType: Int = statuCode
    val message: String = message
}
