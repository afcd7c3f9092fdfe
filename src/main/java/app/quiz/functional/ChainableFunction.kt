package app.quiz.functional

interface ChainableFunction<T, V> : Function1<T, V>, ValueProvider<V> {
    /**
     * Builds a ChainStep with the same input and output types as this function.
     */
    fun createStep(): ChainStep<T, V>

    interface ChainStep<T, V> : Function1<T, V>, Transformer
}
