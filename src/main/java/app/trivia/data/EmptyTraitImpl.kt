/*
 * Implements TriviaApi with no members of its own, relying entirely on the interface's defaults.
 */
package app.trivia.data

import consent.TriviaApi

class EmptyTraitImpl : TriviaApi
