/* Compile stand-in for firebase-encoders' EncodingException (not served on Maven Central). */
package com.google.firebase.encoders

class EncodingException(message: String) : RuntimeException(message)
