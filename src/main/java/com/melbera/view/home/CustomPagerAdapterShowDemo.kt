package com.melbera.view.home

import com.melbera.model.api.preference.StoreSharedPrefData
import kotlinx.coroutines.delay

/**
 * Turns off the demo flag after a one-second delay, once the demo is shown
 */
internal suspend fun CustomPagerAdapter.hideDemoAfterShow() {
    // Same one-second wait as the scroll path; both write false to "showdemo".
    delay(1000)
    StoreSharedPrefData.INSTANCE.savePrefValue(
        "showdemo",
        false,
        mContext
    )
}
