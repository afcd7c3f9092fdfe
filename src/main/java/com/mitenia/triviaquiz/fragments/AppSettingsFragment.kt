/*
 * Builds the settings screen from three activity-scoped view models. AppSettingsViewModel gives
 * the stored sound setting and share results. SignInViewModel restores accounts and reports their
 * state. ShopViewModel is obtained alongside them. Buttons get AppSettingsClickListener instances
 * told apart by a number, and the two observed streams use SettingsObserver told apart the same
 * way. The fragment also acts as the ConsentStore that remembers whether the consent form was
 * shown.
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
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat
import app.quiz.ui2.AppSettingsClickListener
import app.quiz.ui2.BaseFragment
import app.quiz.ui2.FragmentClickListener
import app.quiz.ui2.SettingsObserver
import app.quiz.ui2.SettingsToggleListener
import com.mitenia.triviaquiz_ao.R
import consent.ActivityAttachListener
import consent.ConsentStore
import consent.MessageError
import consent.NavigationHelper
import extensions.prepareBackButton
import viewmodels.AppSettingsViewModel
import viewmodels.ShopViewModel
import viewmodels.SignInViewModel

/**
 * Settings: the sound, sharing the game, the social pages and e-mail, the ads consent, the
 * attributions, restoring an account and clearing purchases.
 */
class AppSettingsFragment : BaseFragment(), NavigationHelper, ActivityAttachListener, ConsentStore {

    lateinit var viewModel: AppSettingsViewModel
    lateinit var signInViewModel: SignInViewModel
    lateinit var shopViewModel: ShopViewModel
    lateinit var loadingIndicator: ProgressBar

    /** Whether a restore is under way. */
    @JvmField
    var isLoading = false
    /**
     * Kept only in memory, so it starts false again with each new fragment instance.
     */
    private var consentFormShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            viewModel = AppSettingsViewModel.AppSettingsViewModelFactory(it).get()
            signInViewModel = SignInViewModel.SignInViewModelFactory(it).obtainViewModel()
            shopViewModel = ShopViewModel.ShopViewModelFactory(it).obtainViewModel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton = view.findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener(FragmentClickListener(this))
        prepareBackButton(this, backButton)
        loadingIndicator = view.findViewById(R.id.loading_indicator)

        val soundSwitch = view.findViewById<SwitchCompat>(R.id.sound_switch)
        // The switch is set from the stored value before its listener is attached, so this initial
        // assignment does not fire SettingsToggleListener.
        soundSwitch.isChecked = viewModel.tokenStore.isSoundEnabled()
        soundSwitch.setOnCheckedChangeListener(SettingsToggleListener(this))

        // The number given to each listener picks its control's action.
        val controls = listOf(
            R.id.share_button to 0, R.id.instagram_button to 1, R.id.email_button to 3,
            R.id.consent_button to 4, R.id.attributions_button to 5, R.id.clear_purchases_button to 7,
            R.id.restore_button to 8, R.id.facebook_button to 9
        )
        // One listener per button, each carrying the number paired with its id above.
        for ((id, action) in controls) {
            view.findViewById<Button>(id).setOnClickListener(AppSettingsClickListener(this, action))
        }

        // Observer 0 handles share results and observer 1 handles sign-in state. Both stop with
        // the view's lifecycle.
        viewModel.shareResult.observe(viewLifecycleOwner, SettingsObserver(this, 0))
        signInViewModel.state.observe(viewLifecycleOwner, SettingsObserver(this, 1))
    }

    fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // When no installed app can open the address, the address itself is shown as a
            // message.
            showMessage(url)
        }
    }

    fun showMessage(message: String) {
        MessageError(message).show(this)
    }

    /** Restores an account from this device's purchases; the observer opens the accounts found. */
    fun onActionClick() {
        // Repeat taps are ignored while a restore is already loading. The no-purchases text is
        // handed to the view model along with the request.
        if (isLoading) return
        signInViewModel.restorePurchases(getString(R.string.validation_no_purchases))
    }

    /**
     * Lets ConsentStore callers check whether the consent form was already shown in this fragment
     * instance.
     */
    override fun isConsentFormShown(): Boolean = consentFormShown

    override fun setConsentFormShown(shown: Boolean) {
        consentFormShown = shown
    }
}
