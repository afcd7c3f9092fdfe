/* Stand-in for Google Mobile Ads' initialization callback types (see ../PlayServicesAds.kt). */
package com.google.android.gms.ads.initialization

class InitializationStatus internal constructor()

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
