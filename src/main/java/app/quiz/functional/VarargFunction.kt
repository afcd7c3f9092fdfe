/*
 * A single-method functional interface that takes any number of nullable arguments and returns R.
 */
package app.quiz.functional

fun interface VarargFunction<R> {
    fun call(vararg params: Any?): R
}
