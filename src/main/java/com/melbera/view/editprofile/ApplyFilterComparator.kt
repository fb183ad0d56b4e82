/*
 * Orders CheckableRow items by key through compareValues; both arguments are cast, so other
 * element types throw ClassCastException.
 */
package com.melbera.view.editprofile

import com.melbera.util.CheckableRow

class ApplyFilterComparator<T> : Comparator<Any> {

    override fun compare(firstValue: Any, secondValue: Any): Int {
        return compareValues(
            (firstValue as CheckableRow).key,
            (secondValue as CheckableRow).key
        )
    }
}
