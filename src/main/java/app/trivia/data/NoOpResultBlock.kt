/*
 * Does nothing with the ApiError passed in, just as NoOpErrorBlock does.
 */
package app.trivia.data

import consent.ApiError

object NoOpResultBlock : (ApiError) -> Unit {
  override fun invoke(it: ApiError) { }
}
