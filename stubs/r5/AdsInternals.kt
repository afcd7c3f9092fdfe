/*
 * Compile stand-ins for internals of Google Mobile Ads (play-services-ads, not served here), under
 * the names that src/main/java/app/container/AppContainer.java, a copy of its service locator,
 * gives them. Constructors only: nothing in the program builds that locator.
 */
@file:Suppress("UNUSED_PARAMETER")

package r5

class AssetCache(kind: Int)
