package app.support.runtime

/**
 * A declaration container backed by a Java class.
 */
internal interface JavaClassProvider : cb.c_2 {
    /**
     * Java class that backs this declaration container.
     */
    val java: Class<*>
}
