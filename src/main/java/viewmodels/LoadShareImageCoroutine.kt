package viewmodels

import android.content.Context
import android.content.Intent
import app.quiz.cache.Pair as ApiResult
import com.mitenia.triviaquiz_ao.R
import consent.ShareImageHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a share intent for the current user and publishes the result through shareResult. It
 * posts an error result when there is no username or no image file.
 */
internal suspend fun CoroutineScope.loadShareImageCoroutine(viewModel: AppSettingsViewModel, appContext: Context) {
        val localUser = viewModel.tokenStore.getUser()
        // Without a username the share text cannot be formatted, so an error is posted and the
        // function stops.
        val username = localUser?.username ?: run {
            val msg = appContext.resources.getString(R.string.err_unexpected)
            viewModel.shareResult.postValue(ApiResult(null, msg))
            return
        }
        val shareText = appContext.getString(R.string.share_app_link_title, username)
        val imgFile = ShareImageHelper.createImageFile(appContext)
        val result: ApiResult<Intent?, String?> = if (imgFile == null) {
            val msg = appContext.resources.getString(R.string.err_quiz_loading_failed)
            ApiResult(null, msg)
        } else {
            ShareImageHelper.createShareIntent(appContext, shareText, imgFile)
        }
        viewModel.shareResult.postValue(result)
    }
