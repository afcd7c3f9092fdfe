package app.support.runtime

import kotlin.reflect.KDeclarationContainer

/**
 * A declaration container backed by a Java class.
 */
internal interface JavaClassProvider : KDeclarationContainer {
    /**
     * Java class that backs this declaration container.
     */
    val java: Class<*>
}
