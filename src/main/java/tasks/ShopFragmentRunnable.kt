package tasks

import com.mitenia.triviaquiz.fragments.ShopFragment

/** Scrolls the shop down to its coin packs, for a user sent there to get more coins. */
class ShopFragmentRunnable(private val fragment: ShopFragment) : Runnable {
    override fun run() {
        // Reads the divider's top when it runs, so the layout must already be measured.
        fragment.nestedScrollView.smoothScrollTo(0, fragment.sectionDividerCoins.top)
    }
}
