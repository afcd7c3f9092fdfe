/*
 * ApiError callback whose invoke ignores its argument and does nothing.
 */
package app.trivia.data

import consent.ApiError

object NoOpErrorBlock : (ApiError) -> Unit {
  override fun invoke(it: ApiError) { }
}
