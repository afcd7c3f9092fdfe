/* Stand-in for Google Mobile Ads' AdMob adapter: the key under which a request's extras go. */
package com.google.ads.mediation.admob

class AdMobAdapter
