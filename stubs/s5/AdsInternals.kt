/*
 * Compile stand-ins for internals of Google Mobile Ads (play-services-ads, not served here), under
 * the names that src/main/java/app/container/AppContainer.java, a copy of its service locator,
 * gives them. Constructors only: nothing in the program builds that locator.
 */
@file:Suppress("UNUSED_PARAMETER")

package s5

class DatabaseHelper
class FileStore
class Preferences
open class SdkCompat
class SdkCompatApi18 : SdkCompat()
class SdkCompatApi19 : SdkCompat()
class SdkCompatApi21 : SdkCompat()
class SdkCompatApi24 : SdkCompat()
class SdkCompatApi26 : SdkCompat()
class SdkCompatApi28 : SdkCompat()
class SdkCompatBase : SdkCompat()
class SoundPlayer
