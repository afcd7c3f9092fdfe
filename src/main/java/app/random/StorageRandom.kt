package app.random

import java.util.Random

/**
 * RandomSource implementation that takes its java.util.Random from a RandomStorage.
 */
internal class StorageRandom : AbstractRandom() {

  /**
   * Every read of random goes through this storage's get().
   */
  val implStorage = RandomStorage()

  override val random: Random
    get() = implStorage.get()
}
