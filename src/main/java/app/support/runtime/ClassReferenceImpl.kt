package app.support.runtime

internal class ClassReferenceImpl(private val jClass: Class<*>, moduleName: String) : JavaClassProvider {
    override val java: Class<*>
        get() = jClass

    /**
     * Equality and hash depend only on jClass. moduleName is not used.
     */
    override fun equals(other: Any?) = other is ClassReferenceImpl && jClass == other.jClass

    override fun hashCode() = jClass.hashCode()

    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
