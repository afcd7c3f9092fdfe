/*
 * Compile stand-in for the Kotlin standard library's platform random factory, which is internal to
 * kotlin-stdlib, as src/main/java/app/random/RandomSource.kt (a copy of kotlin.random.Random) names
 * it. It hands out the copy's own fallback source. Nothing in the program uses that copy.
 */
package platform

import app.random.RandomSource
import app.random.StorageRandom

internal object PlatformRandomSource {
    /**
     * Returns the copy's StorageRandom, where the standard library's factory wraps
     * java.util.Random.
     */
    fun create(): RandomSource = StorageRandom()
}
