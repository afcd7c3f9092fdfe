package app.quiz.cache

/**
 * Immutable two-value holder with no equals or hashCode, so instances compare by identity.
 */
class Pair<T, E> (val first: T, val second: E)
