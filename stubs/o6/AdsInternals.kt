/*
 * Compile stand-ins for internals of Google Mobile Ads (play-services-ads, not served here), under
 * the names that src/main/java/app/container/AppContainer.java, a copy of its service locator,
 * gives them. Constructors only: nothing in the program builds that locator.
 */
@file:Suppress("UNUSED_PARAMETER")

package o6

class AdConfig
class AdRequestFactory(kind: Int)
interface AdService
class Analytics
class Billing(kind: Int)
class JsonParser
class Logger(kind: Int)
class Pool<T>(size: Int)
class Ranking
class Repository(kind: Int)
class Session
class UiState
