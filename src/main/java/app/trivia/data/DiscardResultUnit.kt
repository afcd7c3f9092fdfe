package app.trivia.data

/**
 * Callback object that takes Unit and does nothing, for slots that need a (Unit) -> Unit handler.
 */
object DiscardResultUnit : (Unit) -> Unit {
    override fun invoke(result: Unit) {}
}
