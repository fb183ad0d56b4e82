/*
 * Waits 800 ms, then asks the home view model for matches.
 */
package com.melbera.view.home

import kotlinx.coroutines.delay

internal suspend fun HomeFragment.callMatchesAfterDelay() {
    delay(800)
    homeViewModel.callMatches()
}
