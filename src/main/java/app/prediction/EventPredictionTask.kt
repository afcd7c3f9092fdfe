/*
 * Runs one on-device prediction for an app event: it builds features from the event parameters and
 * the lowercased app name, asks the MTML app event model for a label, caches that label under
 * cacheKey and, unless the label is "other", logs it through EventPredictor.
 */
package app.prediction

import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject
import java.util.Locale

internal class EventPredictionTask(
    private val predictor: EventPredictor,
    private val params: JSONObject,
    private val eventName: String,
    private val cacheKey: String
) : Runnable {
    override fun run() {
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            val appName =
                Utility.getAppName(FacebookSdk.getApplicationContext()).lowercase(Locale.getDefault())
            val features = FeatureExtractor.extractFeatures(params, appName)
            // The model input names the event, the activity and the lowercased app name.
            val actionName =
                FeatureExtractor.buildCacheKey(eventName, predictor.appId, appName)
            // Null features end the run before the model is called, so nothing is cached for this
            // key.
            if (features == null) return
            val mtmlPredictions =
                ModelManager.predict(
                    ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                    arrayOf(features),
                    arrayOf(actionName)
                ) ?: return
            val prediction = mtmlPredictions[0]
            // The label is cached even when it is "other"; only the logging below is skipped for
            // that value.
            PredictionStore.save(cacheKey, prediction)
            if (prediction != "other") {
                EventPredictor.logPrediction(prediction, eventName, features)
            }
        } catch (e: Exception) {
            /* swallow */
        } catch (t: Throwable) {
            // An Exception ends the run with no further action; any other Throwable goes to
            // CrashShieldHandler along with this task.
            CrashShieldHandler.handleThrowable(t, this)
        }
    }
}
