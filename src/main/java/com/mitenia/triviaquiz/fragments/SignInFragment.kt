/*
 * Handles registration and the restore of purchases on one screen. Clicks go to listeners tagged
 * with integer codes, and two observers watch the sign-in view model's main state and its
 * image-source state. Avatar picking runs through an EasyImage picker and a stored callback
 * exposed to the activity-result handler. The first picked file goes to the activity's crop, whose
 * handler receives the cropped image.
 */
package com.mitenia.triviaquiz.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.quiz.ui2.SignInClickListener
import app.quiz.ui2.SignInCroppedImageHandler
import app.quiz.ui2.SignInObserver
import com.mitenia.triviaquiz.widgets.ProfilePictureView
import com.mitenia.triviaquiz.widgets.UsernameAvailabilityView
import com.mitenia.triviaquiz_ao.R
import consent.ActivityResultHandler
import consent.ConnectivityHost
import consent.ImageCropHost
import consent.NavigationHelper
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import viewmodels.SignInViewModel

/**
 * Registration: a username checked as it is typed, an optional avatar from the gallery or the
 * camera, the terms; or the restore of an account that owns this device's purchases.
 */
class SignInFragment : Fragment(), NavigationHelper, ActivityResultHandler {

    /**
     * Set in onCreate when an activity is attached; it is attached to the connectivity receiver
     * there and detached in onDestroy.
     */
    lateinit var viewModel: SignInViewModel
    lateinit var profilePicture: ProfilePictureView
    lateinit var usernameWidget: UsernameAvailabilityView
    lateinit var loadingIndicator: ProgressBar

    /** The picker that was opened last; its result comes back through [onActivityResult]. */
    override var imagePicker: EasyImage? = null
    /**
     * Stored here and handed out through the result-handler interface, so the callback survives
     * between opening the picker and the result arriving.
     */
    private var imagePickedCallback: ((Array<out MediaFile>, MediaSource) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { viewModel = SignInViewModel.SignInViewModelFactory(it).obtainViewModel() }
        (activity as? ConnectivityHost)?.receiver?.attach(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)?.receiver?.detach(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        profilePicture = view.findViewById(R.id.profile_picture)
        profilePicture.setOnClickListener(SignInClickListener(this, 0))
        usernameWidget = view.findViewById(R.id.username_widget)
        // The view model checks usernames for the widget as they are typed.
        usernameWidget.setUsernameChecker(viewModel)
        loadingIndicator = view.findViewById(R.id.loading_indicator)

        view.findViewById<Button>(R.id.register_button).setOnClickListener(SignInClickListener(this, 1))
        view.findViewById<TextView>(R.id.terms_link).setOnClickListener(SignInClickListener(this, 2))
        view.findViewById<TextView>(R.id.privacy_link).setOnClickListener(SignInClickListener(this, 3))
        // The checkbox writes straight into the view model; nothing here reads it back, so the box
        // and the flag are only kept equal by this listener.
        view.findViewById<CheckBox>(R.id.terms_checkbox).setOnCheckedChangeListener { _, checked ->
            viewModel.termsAccepted = checked
        }
        view.findViewById<TextView>(R.id.restore_button).setOnClickListener { restorePurchases() }

        // Two observers of one class, told apart by their codes, one for each state stream.
        viewModel.state.observe(viewLifecycleOwner, SignInObserver(this, 0))
        viewModel.imageSourceState.observe(viewLifecycleOwner, SignInObserver(this, 1))
    }

    /** Looks for the accounts that own this device's purchases; the observer opens the list. */
    private fun restorePurchases() {
        // The message is resolved to text here, because the view model receives a string and not a
        // resource id.
        viewModel.restorePurchases(getString(R.string.validation_no_purchases))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive while the fragment is detached are dropped, since the handler needs
        // the activity.
        val activity = activity ?: return
        handle(activity, requestCode, resultCode, data)
    }

    fun openUrlInBrowser(url: String) {
        try {
            // Any app that can view the URI may take it, not only a browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // With no app to open the link, the URL itself is shown as a message, so the user can
            // still see it.
            viewModel.showMessage(url)
        }
    }

    fun setPickerOptions(picker: EasyImage) {
        imagePicker = picker
    }

    override fun pickerCallback(): ((Array<out MediaFile>, MediaSource) -> Unit)? = imagePickedCallback

    override fun setPickerCallback(callback: ((Array<out MediaFile>, MediaSource) -> Unit)?) {
        imagePickedCallback = callback
    }

    /** Sends the first picked picture to the activity's square crop, which sets the avatar. */
    fun fromEasyImageResult(files: Array<out MediaFile>, source: MediaSource) {
        // Only the first picked file is used, and an empty result does nothing.
        val file = files.firstOrNull() ?: return
        (activity as? ImageCropHost)?.cropImage(Uri.fromFile(file.file), SignInCroppedImageHandler(this))
    }

    /**
     * Builds an implicit intent with the action and, when given, a MIME type, and reports whether
     * any activity resolves it; a detached fragment always gets false.
     */
    fun canResolveIntent(action: String, type: String?): Boolean {
        val activity = activity ?: return false
        val intent = Intent(action)
        if (type != null) intent.type = type
        return intent.resolveActivity(activity.packageManager) != null
    }
}
