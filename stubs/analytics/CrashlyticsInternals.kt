/*
 * Compile stand-ins for internals of Firebase Crashlytics (not served here), under the names that
 * src/main/java/crashlytics/, a copy of its analytics event logger, gives them. Only the members
 * that copy calls; nothing in the program builds it.
 */
package analytics

/** Holds the analytics connector the logger sends its events through. */
class AnalyticsProvider(@JvmField val connector: Any?)
