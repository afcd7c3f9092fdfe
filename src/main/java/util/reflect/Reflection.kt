/*
 * Looks up classes and public methods by name and invokes them, turning any exception into a null
 * result instead of throwing.
 */
package util.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object Reflection {
    fun findClass(clazzName: String) = runCatching {
        Class.forName(clazzName)
    }.getOrNull()

    fun findMethod(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>
    ) = runCatching {
        // getMethod finds only public methods, inherited ones included, matching the exact
        // parameter types.
        clazz.getMethod(methodName, *parameterTypes)
    }.getOrNull()

    fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?) =
        runCatching {
            // A null obj passes the cast unchanged, as calls to static methods require.
            clazz.cast(obj)
        }.mapCatching {
            method.invoke(it, *args)
        }.fold ({
            it
        }, {
            // Every branch yields null, so a failed cast or invocation looks the same as a method
            // that returned null or void.
            when (it) {
                is IllegalAccessException -> {
                    null
                }
                is InvocationTargetException -> {
                    null
                }
                else -> {
                    null
                }
            }
        })
}
