package app.quiz.ui2

import android.net.Uri
import app.quiz.ui.applyToValue
import com.mitenia.triviaquiz.fragments.SignInFragment
import viewmodels.SetAvatarUriLambda

internal class SignInCroppedImageHandler(
    private val fragment: SignInFragment) : Function1<Uri?, Unit>
{
    override fun invoke(uri: Uri?) {
        // A crop that gave no picture leaves the avatar as it was.
        applyToValue(fragment.viewModel.state, SetAvatarUriLambda(uri ?: return))
    }
}
