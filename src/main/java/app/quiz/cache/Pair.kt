/*
 * Holds two values in read-only @JvmField fields, with destructuring through component1 and
 * component2.
 */
package app.quiz.cache

class Pair<T, E> (@JvmField val first: T, @JvmField val second: E) {
    operator fun component1() = first
    operator fun component2() = second
}
