package com.melbera.view.home

import com.melbera.model.api.preference.StoreSharedPrefData
import kotlinx.coroutines.delay

/**
 * Turns off the demo flag after a one-second delay, once the view is scrolled
 */
internal suspend fun CustomPagerAdapter.hideDemoAfterScroll() {
    // Waits one second before clearing the demo flag, so the demo stays marked as shown until
    // then.
    delay(1000)
    StoreSharedPrefData.INSTANCE.savePrefValue(
        "showdemo",
        false,
        mContext
    )
}
