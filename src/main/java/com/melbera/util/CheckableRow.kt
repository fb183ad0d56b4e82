package com.melbera.util

/** One row of a multi-select filter list: the option's code, its text and whether it is ticked. */
class CheckableRow(var key: String, var value: String, var isChecked: Boolean = false)
