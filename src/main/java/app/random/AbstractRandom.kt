/*
 * Implements RandomSource by forwarding both nextInt calls to the java.util.Random that subclasses
 * supply.
 */
package app.random

import java.util.Random

internal abstract class AbstractRandom : RandomSource() {
  abstract val random: Random

  override fun nextInt(): Int {
    return random.nextInt()
  }

  override fun nextInt(bound: Int): Int {
    return random.nextInt(bound)
  }
}
