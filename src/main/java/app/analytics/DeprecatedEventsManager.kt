package app.analytics

import com.facebook.internal.b_2
import h4.u_2
import m4.a_2
import org.json.JSONObject
import t3.i_2
import u3.d_2

/**
 * This class is responsible for managing deprecated events
 */
object DeprecatedEventsManager {
    private var isEnabled = false
    private val deprecatedEventNames = HashSet<String>()
    private val configs = ArrayList<DeprecatedEventConfig>()

    /**
     * Remove the deprecated events
     *
     * @param events list of events
     */
    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<d_2>) {
        if (a_2.b(DeprecatedEventsManager::class.java)) {
            return
        }

        try {
            if (!isEnabled) {
                return
            }

            val iterator = events.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                // Matches event.t against names flagged is_deprecated_event during loading.
                if (deprecatedEventNames.contains(event.t)) {
                    // Removal goes through the iterator, so the list is edited in place without
                    // ConcurrentModificationException.
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            a_2.a(e, DeprecatedEventsManager::class.java)
        }
    }

    /**
     * Synchronized so that concurrent loads never interleave the clear and the adds.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (a_2.b(this)) {
            return
        }
        // Any Exception, JSON errors included, is swallowed, so configs may be left partly
        // rebuilt.
        try {
            val settings =
                b_2.f(i_2.c(), false)
                    ?: return
            // Returns before touching configs when the settings or their l value are missing or
            // empty.
            val deprecatedEventsJSON = JSONObject(settings.l?.takeIf { it.isNotEmpty() } ?: return)

            // Only configs is reset here. deprecatedEventNames keeps the names added by earlier
            // loads.
            configs.clear()
            deprecatedEventsJSON.run {
                keys()
                    .asSequence()
                    .forEach { key ->
                        val eventInfoJSON = getJSONObject(key) ?: return@forEach

                        // Fully deprecated events go into the name set. Others record only their
                        // deprecated parameters, an empty list if none are given.
                        if (eventInfoJSON.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key)
                        } else {
                            val deprecatedParamsJSON = eventInfoJSON.optJSONArray("deprecated_param")
                            val config = DeprecatedEventConfig(key, ArrayList())
                            deprecatedParamsJSON?.let {
                                config.deprecatedParams =
                                    u_2.f(it)
                            }
                            configs.add(config)
                        }
                    }
            }
        } catch (e: Exception) {
            // swallow
        } catch (e: Throwable) {
            a_2.a(e, this)
        }
    }

    class DeprecatedEventConfig(
        var eventName: String,
        var deprecatedParams: MutableList<String?>)
}
