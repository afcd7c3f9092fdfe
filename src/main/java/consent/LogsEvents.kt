package consent

import com.mitenia.triviaquiz.traits.AnalyticsEvent

/** An activity that logs analytics events. */
interface LogsEvents {
    /**
     * Screens log through their activity and hold no analytics client of their own.
     */
    fun logEvent(event: AnalyticsEvent)
}
