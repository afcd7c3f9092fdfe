/*
 * A function type that is also a property and yields getter-like chain steps.
 */
package app.quiz.functional

import kotlin.reflect.KProperty

interface ChainableFunction<T, V> : Function1<T, V>, KProperty<V> {
    fun createStep(): ChainStep<T, V>

    interface ChainStep<T, V> : Function1<T, V>, KProperty.Getter<V>
}
