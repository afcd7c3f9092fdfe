package consent

/** An activity that follows the user's premium status: premium removes the ads. */
interface PremiumHost : BillingHost {
    /** Whether banners should show: when [adsEnabled] and the ads are not removed. */
    fun shouldShowAds(adsEnabled: Boolean): Boolean = adsEnabled && !isAdsRemoved()

    /** Records the server's premium status; returns true when that removed the ads. */
    fun updatePremium(premium: Boolean): Boolean = premium && setAdsRemoved(true)
}
