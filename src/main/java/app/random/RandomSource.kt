/*
 * Defines the abstract integer-generator API and a companion default that forwards every call to a
 * source built once by PlatformRandomSource.create(). The companion is serializable, but
 * writeReplace swaps it for SerializedDefaultRandom, and that object's readResolve hands back the
 * companion.
 */
package app.random

import java.io.Serializable
import platform.PlatformRandomSource

/** An abstraction for generating random values. */
abstract class RandomSource {

  /** Returns a pseudo-random integer. */
  abstract fun nextInt(): Int

  abstract fun nextInt(bound: Int): Int

  companion object DefaultRandom : RandomSource(),
    Serializable {

    val platformSource: RandomSource = PlatformRandomSource.create()

    override fun nextInt(): Int {
      return platformSource.nextInt()
    }

    override fun nextInt(bound: Int): Int {
      return platformSource.nextInt(bound)
    }

    /**
     * This way deserializing gives back the existing companion object instead of a new copy.
     */
    private fun writeReplace(): Any {
      return SerializedDefaultRandom
    }

    object SerializedDefaultRandom : Serializable {
      private const val serialVersionUID = 0L

      private fun readResolve(): Any {
        return RandomSource.DefaultRandom
      }
    }
  }
}
