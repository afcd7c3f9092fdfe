/*
 * Wraps a Java class as a declaration container that supports only java. Reading members throws
 * KotlinReflectionNotSupportedError. Equality and hashCode follow the wrapped class and ignore
 * moduleName.
 */
package app.support.runtime

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

internal class ClassReferenceImpl(private val jClass: Class<*>, moduleName: String) : JavaClassProvider {
    override val java: Class<*>
        get() = jClass

    /** Members need Kotlin reflection, which the program does not carry. */
    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?) = other is ClassReferenceImpl && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
