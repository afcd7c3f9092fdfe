package app.quiz.ui2

import android.net.Uri
import app.quiz.ui.applyToValue
import com.mitenia.triviaquiz.fragments.SignInFragment
import viewmodels.SetAvatarUriLambda

internal class SignInCroppedImageHandler(
    private val fragment: SignInFragment) : Function1<Uri?, Unit>
{
    override fun invoke(uri: Uri?) {
        // A null uri is passed on unchanged to SetAvatarUriLambda.
        applyToValue(fragment.viewModel.uiState, SetAvatarUriLambda(uri))
    }
}
