/*
 * Compile stand-ins for facebook-core's suggested-events internals (internal or private to the
 * SDK, so out of reach of the program's code) that src/main/java/app/prediction/EventPredictionTask.kt,
 * a copy of the SDK's prediction task, calls. Nothing in the program runs that copy.
 */
package app.prediction

import org.json.JSONObject

internal class EventPredictor(val appId: String) {
    companion object {
        /** The SDK logs a predicted event here; without its model there is nothing to log. */
        fun logPrediction(prediction: String, eventName: String, features: FloatArray) {}
    }
}

internal object FeatureExtractor {
    /** The SDK reads dense features from a view tree with its downloaded rules; there are none here. */
    fun extractFeatures(viewData: JSONObject, appName: String): FloatArray? = null

    fun buildCacheKey(buttonText: String, activityName: String, appName: String) =
        "$appName | $activityName, $buttonText"
}

internal object PredictionStore {
    private val predictions = HashMap<String, String>()

    fun save(pathId: String, prediction: String) {
        synchronized(predictions) { predictions[pathId] = prediction }
    }
}
