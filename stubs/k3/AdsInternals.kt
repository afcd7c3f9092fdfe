/*
 * Compile stand-ins for internals of Google Mobile Ads (play-services-ads, not served here), under
 * the names that src/main/java/app/container/AppContainer.java, a copy of its service locator,
 * gives them. Constructors only: nothing in the program builds that locator.
 */
@file:Suppress("UNUSED_PARAMETER")

package k3

class HttpClient(kind: Int)
class NetworkConfig(kind: Int)
class PrefsStore(kind: Int)
