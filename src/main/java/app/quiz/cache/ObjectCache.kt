/*
 * Holds process-wide mutable state: loaded feature flags and the current user.
 */
package app.quiz.cache

import com.mitenia.triviaquiz.utils.FeatureFlags
import org.openapitools.client.model.User

object ObjectCache {
    var featureFlags: FeatureFlags? = null
    @JvmField
    var currentUser: User? = null
}
