/*
 * Compile stand-ins for firebase-crashlytics' CrashlyticsNativeComponent and its deferred proxy
 * (not served on Maven Central), as StateDispatcher's kind 6 uses them.
 */
package crashnative

import java.util.concurrent.atomic.AtomicReference

interface NativeComponent

class NativeComponentHolder {
    @JvmField
    val componentRef = AtomicReference<NativeComponent>()
}
