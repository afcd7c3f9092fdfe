/*
 * Compile stand-in for the Kotlin standard library's per-thread java.util.Random holder, internal
 * to kotlin-stdlib, that src/main/java/app/random/StorageRandom.kt (a copy of its fallback thread
 * local random) reads. Nothing in the program uses that copy.
 */
package app.random

import java.util.Random

internal class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue() = Random()
}
