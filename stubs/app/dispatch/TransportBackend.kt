/*
 * Compile stand-in for Firebase datatransport's CctTransportBackend (transport-backend-cct, not
 * served on Maven Central), whose send step StateDispatcher's kind 0 copies: only what that copy
 * reads. Nothing in the program creates one.
 */
package app.dispatch

import java.net.URL

class TransportBackend(@JvmField val readTimeout: Int, @JvmField val encoder: Any) {
    class Request(@JvmField val url: URL, @JvmField val body: Any, @JvmField val apiKey: String?)

    class Response(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestMillis: Long)
}
