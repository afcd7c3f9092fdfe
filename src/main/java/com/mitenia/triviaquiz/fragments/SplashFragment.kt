package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.quiz.ui.ViewAnimations
import app.quiz.ui2.FragmentClickListener
import app.quiz.ui2.SplashFragmentArgs
import app.quiz.ui2.SplashRunnable
import com.mitenia.triviaquiz_ao.R
import consent.ConsentStore
import consent.NavigationHelper
import viewmodels.SignInViewModel

/**
 * The first screen: plays the splash sound, waits at least [MIN_DELAY_MS] and for the ads consent,
 * then goes on to sign-in, or to the quiz list when a user is signed in.
 */
class SplashFragment : Fragment(), NavigationHelper, ConsentStore {

    lateinit var viewModel: SignInViewModel
    private lateinit var continueButton: ImageButton

    /**
     * Public and a plain field so it can be set from outside this class; continueIfReady waits
     * until it is true.
     */
    @JvmField
    var delayElapsed = false
    private var consentAnswered = false
    private var consentFormShown = false
    /**
     * Set before navigating, so when the delay, the consent answer and a tap all call
     * continueIfReady, only the first call that passes navigates.
     */
    private var hasContinued = false

    private val args: SplashFragmentArgs? by lazy {
        arguments?.let { SplashFragmentArgs.fromBundle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { viewModel = SignInViewModel.SignInViewModelFactory(it).obtainViewModel() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        continueButton = view.findViewById(R.id.continue_button)
        continueButton.setOnClickListener(FragmentClickListener(this))

        view.post(SplashRunnable(this, 1))
        // This runnable runs no earlier than MIN_DELAY_MS (1500 ms) after the view is created, so
        // the splash shows for at least that long.
        view.postDelayed(SplashRunnable(this, 0), MIN_DELAY_MS)

        // A restart from the settings asks again even when the user has answered before. Ads are
        // muted while the game's sound is off.
        val modifyingConsent = args?.modifyingConsent ?: false
        ConsentStore.ConsentHelper.requestConsent(this, this, modifyingConsent, viewModel.settings.isSoundEnabled()) { answered, _ ->
            if (answered) {
                consentAnswered = true
                continueIfReady()
            } else if (isAdded) {
                // Without an answer (no network, or the form is still open) the user goes on by hand.
                ViewAnimations.fadeIn(continueButton)
            }
        }
    }

    /** Leaves the splash once the minimum delay has passed and the consent is answered. */
    fun continueIfReady() {
        // isAdded keeps a late answer from navigating out of a fragment that has already left the
        // screen.
        if (!delayElapsed || !consentAnswered || hasContinued || !isAdded) return
        hasContinued = true
        if (viewModel.settings.isLoggedIn()) {
            navigate(R.id.action_splashFragment_to_quizListFragment)
        } else {
            navigate(R.id.action_splashFragment_to_signInFragment)
        }
    }

    fun onContinueClicked() {
        // A tap counts as an answer, so the user can go on without one, though still not before
        // the delay.
        consentAnswered = true
        continueIfReady()
    }

    override fun isConsentFormShown(): Boolean = consentFormShown

    override fun setConsentFormShown(shown: Boolean) {
        consentFormShown = shown
    }

    companion object {
        const val MIN_DELAY_MS = 1500L
    }
}
