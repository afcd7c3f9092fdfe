/*
 * Keeps a set of deprecated app-event names and a list of per-event deprecated-parameter configs,
 * both filled from the restrictiveDataSetting JSON in the app's fetched settings, and drops events
 * with a listed name from outgoing lists. loadDeprecatedEvents must run first, because it sets
 * isEnabled only after parsing ends without an exception, and removeDeprecatedEvents does nothing
 * until then. Both methods check CrashShieldHandler first and return early if it reports this
 * object as crashing.
 */
package app.analytics

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject

/**
 * This class is responsible for managing deprecated events
 */
object DeprecatedEventsManager {
    /**
     * Starts false and is only ever set to true, at the end of a load that did not throw.
     */
    private var isEnabled = false
    /**
     * Only this set drives removal.
     */
    private val deprecatedEventNames = HashSet<String>()
    /**
     * Holds one config for each key that is not flagged deprecated; removeDeprecatedEvents never
     * reads it.
     */
    private val configs = ArrayList<DeprecatedEventConfig>()

    /**
     * Remove the deprecated events
     *
     * @param events list of events
     */
    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventsManager::class.java)) {
            return
        }

        try {
            if (!isEnabled) {
                return
            }

            // Removing through the iterator avoids ConcurrentModificationException and edits the
            // caller's list in place; e.g. names {a} and events a, b, a leave just b.
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                // Matches event.name against names flagged is_deprecated_event during loading.
                if (deprecatedEventNames.contains(event.name)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedEventsManager::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val settings =
                FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
                    ?: return
            // Returns before touching configs when the settings or their restrictiveDataSetting are
            // missing or empty.
            val deprecatedEventsJSON = JSONObject(settings.restrictiveDataSetting?.takeIf { it.isNotEmpty() } ?: return)

            configs.clear()
            deprecatedEventsJSON.run {
                keys()
                    .asSequence()
                    .forEach { key ->
                        val eventInfoJSON = getJSONObject(key) ?: return@forEach

                        // optBoolean gives false when the flag is missing, so such entries become
                        // configs instead.
                        if (eventInfoJSON.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key)
                        } else {
                            val deprecatedParamsJSON = eventInfoJSON.optJSONArray("deprecated_param")
                            val config = DeprecatedEventConfig(key, ArrayList())
                            deprecatedParamsJSON?.let {
                                config.deprecatedParams =
                                    Utility.convertJSONArrayToList(it).toMutableList()
                            }
                            configs.add(config)
                        }
                    }
            }
            // Removal starts once the deprecated names are loaded.
            isEnabled = true
        } catch (e: Exception) {
            // swallow
        } catch (e: Throwable) {
            // Only throwables that are not Exceptions, such as Errors, reach this handler. An
            // Exception, e.g. a JSONException from a key whose value is not an object, is
            // swallowed above and leaves isEnabled as it was.
            CrashShieldHandler.handleThrowable(e, this)
        }
    }

    /**
     * A new config starts with an empty list, which loading replaces only when deprecated_param is
     * present.
     */
    class DeprecatedEventConfig(
        var eventName: String,
        var deprecatedParams: MutableList<String?>)
}
