package consent

import com.google.ads.consent.ConsentStatus

/**
 * Completion callback that ignores the consent result.
 */
object IgnoreConsentResult: Function2<Boolean, ConsentStatus?, Unit> {
    /**
     * Deliberately does nothing, for callers that do not need the consent outcome.
     */
    override fun invoke(result: Boolean, consentStatus: ConsentStatus?) {
    }

}
