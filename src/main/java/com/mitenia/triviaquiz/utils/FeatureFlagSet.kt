package com.mitenia.triviaquiz.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the remote flag named in its SerializedName; the defaults leave retry ads off
 * and the interstitial frequency at zero.
 */
@Keep
data class FeatureFlagSet(
    @field:SerializedName("t4130-show-retry-ads")
    var showRetryAds: Boolean = false,
    @field:SerializedName("t4228-ad-frequency")
    var interstitialAdFrequency: Int = 0
)
