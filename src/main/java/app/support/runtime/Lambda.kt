/*
 * Base for function objects with a fixed arity; toString renders the lambda through Kotlin's
 * Reflection helper.
 */
package app.support.runtime

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class Lambda<out R>(override val arity: Int) : FunctionBase<R>, ArityProvider<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
