/*
 * Compile stand-in for the result type of the request SDK whose callback interface
 * src/main/java/app/ids/RequestCallback.java copies (the SDK is not identified, so not served).
 * Nothing in the program uses that callback.
 */
package requests

class ProcessResult
