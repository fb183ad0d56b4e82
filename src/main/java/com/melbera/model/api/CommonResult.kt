package com.melbera.model.api

import retrofit2.Response

/**
 * What a view model hands to its observers after a call: the request type, the Retrofit response
 * (null on an error), the logged call, responseType 1 for a result or 2 for an error, and a
 * message. The screens read reqType, response and responseType both as properties and through
 * getReqType(), getResponse() and getResponseType().
 */
class CommonResult(
    requestType: Int,
    responseObject: Response<*>?,
    apiParam: String,
    statuCode: Int,
    message: String
) {
    /**
     * The JvmName keeps this getter from clashing with getReqType() on the JVM. Both return the
     * same value.
     */
    @get:JvmName("reqTypeValue")
    val reqType: Int = requestType

    /**
     * Renamed for the same clash with getResponse(). A null value means the call ended in an
     * error.
     */
    @get:JvmName("responseValue")
    val response: Response<*>? = responseObject

    val apiurl: String = apiParam

    /**
     * Renamed for the same clash with getResponseType(). The value is 1 for a result, 2 for an
     * error.
     */
    @get:JvmName("responseTypeValue")
    val responseType: Int = statuCode

    val message: String = message

    fun getReqType(): Int = reqType

    fun getResponse(): Response<*>? = response

    fun getResponseType(): Int = responseType
}
