/*
 * Fetches a JSON feature-flag document with a blocking OkHttp call and stores the Gson-parsed
 * result in ObjectCache.featureFlags. Any exception is logged and leaves the cached value
 * unchanged.
 */
package app.quiz.cache

import android.util.Log
import com.google.gson.Gson
import com.mitenia.triviaquiz.utils.FeatureFlags
import okhttp3.OkHttpClient
import okhttp3.Request

object FeatureFlagsLoader {
    operator fun invoke() {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://assets.example/features.json")
            .build()

        try {
            val response = client.newCall(request).execute()
            // A missing body becomes an empty string, which Gson parses to null, clearing the
            // cached flags.
            val json = response.body?.string() ?: ""

            ObjectCache.featureFlags = Gson().fromJson(json, FeatureFlags::class.java)
        } catch (e: Exception) {
            Log.e("FEATURE_FLAGS", e.message.toString())
        }
    }
}
