/*
 * A username field that checks each edit locally and, when the text passes, asks a checker whether
 * the name is free, then shows a spinner, tick or cross and a coloured message. The inner watcher,
 * attached by setUsernameChecker, runs the checks in order and passes every outcome to
 * setInputState, which alone updates the icon, spinner, colour and message. The latest outcome
 * stays in inputState so isAcceptedState can report it later. The layout is inflated in init
 * before the findViewById fields, because Kotlin runs them in declaration order and the lookups
 * need the inflated children.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.mitenia.triviaquiz_ao.R
import consent.UsernameChecker
import app.quiz.ui.ViewAnimations
import listeners.OnFocusLostListener
import okhttp3.Call as ApiRequest
import java.lang.ref.WeakReference
import java.util.regex.Pattern

/**
 * Displays a text input box for usernames, and a checking/available/unavailable icon.
 */
class UsernameAvailabilityView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs, 0) {

    enum class InputState {
        INPUT_EMPTY,
        REQUEST_IN_PROGRESS,
        AVAILABLE,
        UNAVAILABLE,
        TOO_LONG,
        HAS_WHITESPACE,
        MATCHES_EXISTING_VALUE,
        NO_INTERNET
    }

    inner class UsernameTextWatcher(view: UsernameAvailabilityView,
                                    private val availabilityChecker : UsernameChecker
    ) : TextWatcher {

        /**
         * Every view access in afterTextChanged goes through this reference, and the edit is
         * ignored once it has been cleared.
         */
        private val viewRef = WeakReference(view)

        override fun afterTextChanged(s: Editable?) {

            val username = s?.toString() ?: ""

            viewRef.get()?.let { view ->
                pendingRequest?.get()?.cancel()
                // The first matching check wins. For example, "a b c d e f g" (13 characters)
                // reports TOO_LONG, not HAS_WHITESPACE. The checks that need no network come
                // before the login check, so offline users still see length and whitespace errors.
                when {
                    username.isEmpty() -> view.setInputState(InputState.INPUT_EMPTY)
                    username.length > 10 -> view.setInputState(InputState.TOO_LONG)
                    Pattern.compile("\\s").matcher(username).find() -> view.setInputState(InputState.HAS_WHITESPACE)
                    username == existingUsername -> view.setInputState(InputState.MATCHES_EXISTING_VALUE)
                    // Comparing with true treats a null result the same as false.
                    availabilityChecker.getLoggedIn() != true -> view.setInputState(InputState.NO_INTERNET)
                    else -> {
                        view.setInputState(InputState.REQUEST_IN_PROGRESS)
                        // The call is held only weakly, so a later edit can cancel it only while
                        // something else still refers to it.
                        pendingRequest = WeakReference(availabilityChecker.checkUsername(username) { available ->
                            when (available) {
                                true -> view.setInputState(InputState.AVAILABLE)
                                false -> view.setInputState(InputState.UNAVAILABLE)
                                else -> view.setInputState(InputState.INPUT_EMPTY)
                            }
                        })
                    }
                }
            }
        }


        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    init {
        View.inflate(context, R.layout.widget_username_availability_icon, this)
    }

    private val usernameInput: EditText =
            findViewById(R.id.username_input)
    private val validationMessage: TextView =
            findViewById(R.id.validation_message)
    private val iconImage: ImageView =
            findViewById(R.id.icon_image)
    private val progressBar: ProgressBar =
            findViewById(R.id.progress_bar)

    private var existingUsername: String? = null
    private var pendingRequest : WeakReference<ApiRequest>? = null
    private var inputState = InputState.INPUT_EMPTY

    /** Checks each name typed with the given checker, which tells whether it is free. */
    fun setUsernameChecker(checker: UsernameChecker) {
        // Each call adds another watcher, so calling this twice runs every check twice.
        usernameInput.addTextChangedListener(UsernameTextWatcher(this, checker))
    }

    fun setOnFocusLost(onFocusLost: () -> Unit) {
        usernameInput.onFocusChangeListener = OnFocusLostListener(onFocusLost)
    }

    fun setText(text: String?) {
        // With a checker attached, this change fires the watcher like typing does, so the new text
        // is checked.
        usernameInput.setText(text)
    }

    fun setExistingUsernameValue(value: String?) {
        // Only the next edit uses this value. The current state is not checked again.
        existingUsername = value
    }

    fun getText() = usernameInput.text.toString()

    fun setInputState(state: InputState) {
        // Stored before the message is built, because the message and isAcceptedState both read
        // this field.
        inputState = state

        when (state) {
            InputState.INPUT_EMPTY,
            InputState.MATCHES_EXISTING_VALUE,
            InputState.NO_INTERNET -> {
                ViewAnimations.fadeOut(iconImage, View.INVISIBLE)
                ViewAnimations.fadeOut(progressBar, View.INVISIBLE)
            }
            InputState.REQUEST_IN_PROGRESS -> {
                ViewAnimations.fadeOut(iconImage, View.INVISIBLE)
                ViewAnimations.fadeIn(progressBar)
            }
            InputState.AVAILABLE -> {
                ViewAnimations.setVisibilityFaded(iconImage, View.VISIBLE)
                ViewAnimations.setVisibilityFaded(progressBar, View.INVISIBLE)

                iconImage.setBackgroundResource(R.drawable.quiz_badge_tick)
            }
            InputState.UNAVAILABLE, InputState.TOO_LONG, InputState.HAS_WHITESPACE -> {
                ViewAnimations.setVisibilityFaded(iconImage, View.VISIBLE)
                ViewAnimations.setVisibilityFaded(progressBar, View.INVISIBLE)

                iconImage.setBackgroundResource(R.drawable.quiz_badge_cross)
            }
        }

        val text = usernameInput.text.toString()

        // The valid colour needs an accepted state and 1 to 10 characters. For example, AVAILABLE
        // with "sam" gets the valid colour, while REQUEST_IN_PROGRESS always gets the invalid one.
        val textColour = if (isAcceptedState() && text.length in 1..10)
            R.color.appTextValidHighlight
        else
            R.color.appTextInvalidHighlight

        val textColorInt = ResourcesCompat.getColor(resources, textColour, null)

        // An empty field shows no message whatever the state. So the must-have-username text only
        // appears when the field has text but the checker replied null.
        val validationText= if (usernameInput.text.toString().isNotEmpty()) {
            when (inputState) {
                InputState.INPUT_EMPTY -> resources.getString(R.string.validation_must_have_username)
                InputState.HAS_WHITESPACE -> resources.getString(R.string.validation_has_whitespace)
                InputState.REQUEST_IN_PROGRESS -> null
                InputState.AVAILABLE -> resources.getString(R.string.validation_username_available)
                InputState.UNAVAILABLE -> resources.getString(R.string.validation_username_unavailable)
                InputState.TOO_LONG -> resources.getString(R.string.validation_username_10_chars)
                InputState.MATCHES_EXISTING_VALUE -> null
                InputState.NO_INTERNET -> resources.getString(R.string.validation_no_internet)
            }
        } else {
            null
        }

        validationMessage.setTextColor(textColorInt)
        // A null message becomes an empty string, which clears any earlier text.
        validationMessage.text = validationText ?: ""
    }

    fun isAcceptedState(): Boolean {
        // A name counts as accepted when the checker found it free or when it equals the existing
        // username.
        return (
                inputState == InputState.AVAILABLE || inputState == InputState.MATCHES_EXISTING_VALUE
                )
    }
}
