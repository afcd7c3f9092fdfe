/*
 * Compile stand-in for firebase-encoders-json's DataEncoder (not served on Maven Central), as
 * StateDispatcher's kind 0 calls it. Nothing in the program creates one.
 */
package jsonencoders

import java.io.Writer

interface JsonDataEncoder {
    fun encode(value: Any, writer: Writer)
}
