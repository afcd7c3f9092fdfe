package consent

/** An activity that keeps whether the user's ads are removed. */
interface BillingHost {
    /**
     * Read by PremiumHost to decide whether banners show.
     */
    fun isAdsRemoved(): Boolean

    /** Returns true when the stored value changed. */
    fun setAdsRemoved(removed: Boolean): Boolean
}
