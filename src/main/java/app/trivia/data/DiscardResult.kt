/*
 * Callback object that accepts any result of any type and does nothing with it.
 */
package app.trivia.data

object DiscardResult : (Any?) -> Unit {
    override fun invoke(result: Any?) {}
}
