package app.prediction

import util.TextUtils
import crashshield.CrashShield
import sdk.LocaleProvider
import ml.ModelRunner
import org.json.JSONObject
import java.util.Locale

internal class EventPredictionTask(
    private val predictor: EventPredictor,
    private val params: JSONObject,
    private val eventName: String,
    private val cacheKey: String
) : Runnable {
    /**
     * Runs off the caller's thread; the crash guard skips work once this object has been flagged
     * as crashing.
     */
    override fun run() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            val localeStr =
                TextUtils.localeTag(LocaleProvider.getCurrentLocale()).lowercase(Locale.getDefault())
            val features = FeatureExtractor.extractFeatures(params, localeStr)
            // The model input name combines event, app id and lowercased locale tag, so the same
            // event in two locales gets separate inputs.
            val actionName =
                FeatureExtractor.buildCacheKey(eventName, predictor.appId, localeStr)
            // No features means nothing to predict and nothing is cached for this key.
            if (features == null) return
            val mtmlPredictions =
                ModelRunner.runPrediction(
                    ModelRunner.Task.MTML_APP_EVENT_PREDICTION,
                    arrayOf(features),
                    arrayOf(actionName)
                ) ?: return
            // One input was sent, so only the first prediction is read.
            val prediction = mtmlPredictions[0]
            PredictionStore.save(cacheKey, prediction)
            // "other" is still cached but is not logged as a prediction.
            if (prediction != "other") {
                EventPredictor.logPrediction(prediction, eventName, features)
            }
        } catch (e: Exception) {
            /* swallow */
        } catch (t: Throwable) {
            // Exceptions are dropped silently; other throwables go to the crash guard.
            CrashShield.handleThrowable(t, this)
        }
    }
}
