/*
 * Holds one profile field as a name paired with its value.
 */
package com.melbera.util

data class EditProfileFieldValue(
    var fieldName: String,
    var fieldValue: String
)
