/*
 * Holds a country's code, prefix and length bounds, each nullable.
 */
package com.melbera.util

data class Phonenumber(

    var country: String?,

    var countrycode: String?,

    var minlength: Int?,

    var maxlength: Int?,

    var prefix: String?
)
