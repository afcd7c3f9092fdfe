/* Stand-in for Google Mobile Ads' interstitial types (see ../PlayServicesAds.kt): types only. */
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.AdLoadCallback

abstract class InterstitialAd

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
