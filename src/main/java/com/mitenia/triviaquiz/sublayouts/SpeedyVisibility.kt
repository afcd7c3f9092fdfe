package com.mitenia.triviaquiz.sublayouts

import android.view.View

/** Sets the visibility at once, stopping any animation the view is running. */
fun View.speedyVisibility(visibility: Int) {
    // Cancelled first so a running animation does not go on changing the view after the visibility
    // is set.
    animate().cancel()
    this.visibility = visibility
}
