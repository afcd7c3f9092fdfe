/*
 * Error handler object that takes any ApiError and ignores it.
 */
package app.trivia.data

import consent.ApiError

object IgnoreErrorHandler : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {}
}
