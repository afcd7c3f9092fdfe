/*
 * Exposes how many parameters a function object takes; Lambda implements it.
 */
package app.support.runtime

internal interface ArityProvider<out R> {
    val arity: Int
}
