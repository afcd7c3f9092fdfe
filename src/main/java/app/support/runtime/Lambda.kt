package app.support.runtime

import java.io.Serializable

/**
 * Arity is fixed at construction, and toString delegates to Reflection.
 */
internal abstract class Lambda<out R>(override val arity: Int) : ArityProvider<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
