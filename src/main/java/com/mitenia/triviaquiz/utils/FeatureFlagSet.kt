package com.mitenia.triviaquiz.utils

import androidx.annotation.Keep
import config.RemoteKey

/**
 * Each field maps to the remote flag named in its RemoteKey; the defaults leave retry ads off and
 * the interstitial frequency at zero.
 */
@Keep
data class FeatureFlagSet(
    @field:RemoteKey("t4130-show-retry-ads")
    var showRetryAds: Boolean = false,
    @field:RemoteKey("t4228-ad-frequency")
    var interstitialAdFrequency: Int = 0
)
