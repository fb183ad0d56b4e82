package com.melbera.util

/** One option of a picker list: its code (key) and display text (value), and whether it is chosen. */
class ArrayClass(var key: String, var value: String) {
    /**
     * Each new option starts unchecked, with key and value as given.
     */
    var isChecked: Boolean = false
}
