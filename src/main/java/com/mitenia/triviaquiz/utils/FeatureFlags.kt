/*
 * Wraps the Android feature flag set under a single android key.
 */
package com.mitenia.triviaquiz.utils

import androidx.annotation.Keep

@Keep
data class FeatureFlags (
    var android: FeatureFlagSet
)
