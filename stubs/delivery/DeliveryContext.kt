/* Compile stand-in for Firebase datatransport's TransportContext (transport-runtime, not served on Maven Central). */
package delivery

interface DeliveryContext
