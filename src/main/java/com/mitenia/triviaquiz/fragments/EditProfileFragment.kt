/*
 * Runs a profile editing screen with a picture, country flag and username, a slide-up searchable
 * flag list, inventory widgets and a banner ad. onCreate obtains the profile, quiz selection and
 * shop view models and registers a back-press callback. onViewCreated binds the views and routes
 * their clicks through EditProfileClickListener instances, each given its own index. It then
 * registers EditProfileObserver instances on four view model states before asking for flags,
 * scores and inventory. A back press first closes an open flag list and otherwise plays a sound
 * and navigates back, while a picked image is handed to the activity's crop screen.
 */
package com.mitenia.triviaquiz.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.mitenia.triviaquiz.widgets.CoinCountView
import com.mitenia.triviaquiz.widgets.ProfilePictureView
import com.mitenia.triviaquiz.widgets.ShadowedFlagImageView
import com.mitenia.triviaquiz.widgets.SimpleItemView
import com.mitenia.triviaquiz_ao.R
import consent.ActivityResultHandler
import consent.ConnectivityHost
import consent.AdHost
import consent.SoundEffectPlayer
import consent.ImageCropHost
import consent.NavigationHelper
import app.quiz.ui.AdHelper
import app.quiz.ui.ViewAnimations
import app.quiz.ui.setState
import app.quiz.ui2.EditProfileClickListener
import listeners.EditProfileObserver
import listeners.ProfileImageCallback
import adapters.FlagListAdapter
import viewmodels.QuizSelectionViewModel
import viewmodels.ProfileViewModel
import viewmodels.SetFilterState
import viewmodels.ShopViewModel
import util.KeyboardUtils
import extensions.prepareBackButton
import com.google.android.gms.ads.AdListener as BannerListener
import java.lang.ref.WeakReference
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

class EditProfileFragment : Fragment(),
    NavigationHelper,
    ActivityResultHandler,
    AdHost {
    /**
     * Assigned in onCreate inside activity?.let, and every later use (attach, detach, sound
     * checks, observers) relies on that having run.
     */
    lateinit var profileViewModel: ProfileViewModel
    lateinit var quizzesViewModel: QuizSelectionViewModel
    lateinit var shopViewModel: ShopViewModel
    /**
     * Created with the fragment, not the view, so one adapter serves every view the fragment
     * inflates; onViewCreated gives it the profile view model.
     */
    val flagListAdapter = FlagListAdapter()

    private lateinit var headerTitleMain: TextView
    private lateinit var headerTitleCountry: TextView
    /**
     * Records which header and panel are showing, so setFlagListVisible can ignore repeated
     * requests and onBackRequested can close the list instead of leaving.
     */
    private var isFlagListVisible = false
    /**
     * This and the other lateinit view fields are assigned only in onViewCreated; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var profilePictureView: ProfilePictureView
    lateinit var flagIcon: ShadowedFlagImageView
    private lateinit var backButton: ImageButton
    lateinit var scoreLabel: TextView
    lateinit var usernameInput: TextView
    private lateinit var flagListLayout: ViewGroup
    private lateinit var flagListRecycler: RecyclerView
    lateinit var countryLoadingSpinner: ProgressBar
    lateinit var retryFlagsButton: ImageButton
    lateinit var emptyResultsWarning: TextView
    lateinit var coinCountView: CoinCountView
    lateinit var doubleTimeItem: SimpleItemView
    lateinit var removeTwoItem: SimpleItemView
    lateinit var doubleChanceItem: SimpleItemView
    override lateinit var adContainer: FrameLayout

    private var bannerListener: BannerListener? = null
    /**
     * Kept here and exposed through the pickerCallback and setPickerCallback overrides below.
     */
    private var imagePickedCallback: ((Array<out MediaFile>, MediaSource) -> Unit)? = null
    override var imagePicker: EasyImage? = null

    /**
     * The trailing lambda is AdHelper's callback and calls reportAdFailure, so profileViewModel
     * must be set before any banner loads.
     */
    override fun loadBannerAd(adSize: AdSize) {
        AdHelper.loadBanner(
            adContainer,
            activity,
            adSize
        ) {
            profileViewModel.reportAdFailure()
        }
    }

    /**
     * An open flag list consumes the back request by sliding closed, so a single back press never
     * both closes the list and leaves the screen.
     */
    fun onBackRequested() {
        if (isFlagListVisible) {
            setFlagListVisible(false)
            return
        }

        if (isTransitioning) return

        (activity as? SoundEffectPlayer)?.play(profileViewModel.isSoundEnabled(), R.raw.close_back_buttons)

        // The sound is requested before navigating, while the fragment is still attached and
        // activity is non-null.
        navigateBack()
    }

    private var isTransitioning = false

    /** While set, the inventory does not open the shop. */
    @JvmField
    var shopLocked = false

    /**
     * The early return makes repeated calls with the same value no-ops, so a running animation is
     * not restarted; the keyboard is hidden whether the list opens or closes.
     */
    fun setFlagListVisible(visible: Boolean) {
        if (visible == isFlagListVisible) return
        isFlagListVisible = visible

        KeyboardUtils.hideKeyboard(this)

        if (isFlagListVisible) {
            ViewAnimations.fadeOut(
                headerTitleMain,
                View.INVISIBLE
            )
            ViewAnimations.fadeIn(
                headerTitleCountry
            )
        } else {
            ViewAnimations.fadeOut(
                headerTitleCountry,
                View.INVISIBLE
            )
            ViewAnimations.fadeIn(
                headerTitleMain
            )
        }

        // The slide distance is 320 dp converted to pixels; at a density of 2.0 the panel moves
        // 640 px.
        val slideDistance = 320f * resources.displayMetrics.density

        if (isFlagListVisible) {
            // Showing starts the panel transparent and one slide distance below its place, then
            // eases it up over 400 ms.
            flagListLayout.visibility = View.VISIBLE
            flagListLayout.alpha = 0f
            flagListLayout.translationY = slideDistance
            flagListLayout.animate()
                .alpha(1f)
                .translationY(0f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(400L)
        } else {
            // Hiding first snaps the panel to its shown position, then drops and fades it; it
            // becomes INVISIBLE only in the end action, so the fade stays visible and the panel
            // keeps its layout space.
            flagListLayout.alpha = 1f
            flagListLayout.translationY = 0f
            flagListLayout.animate()
                .alpha(0f)
                .translationY(slideDistance)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction({ flagListLayout.visibility = View.INVISIBLE })
                .setDuration(400L)
        }
    }

    /**
     * Returns false when the fragment is detached; when a MIME type is given it is set on the
     * intent, and the result is true only if the package manager finds an activity for it.
     */
    fun canResolveIntent(action: String, type: String? = null): Boolean {
        val activity = activity ?: return false
        val intent = Intent(action)
        if(type != null){
            intent.setType(type);
        }

        return intent.resolveActivity(activity.packageManager) != null
    }

    /**
     * Results are passed to the ActivityResultHandler handle method only while an activity is
     * attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity ?: return
        handle(activity, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { ctx ->
            profileViewModel = ProfileViewModel.Factory(ctx).obtainViewModel()
            profileViewModel.loadUser()

            quizzesViewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(
                ctx
            ).getViewModel()

            shopViewModel =
                ShopViewModel.ShopViewModelFactory(ctx).obtainViewModel()
        }

        (activity as? ConnectivityHost)
            ?.receiver
            ?.attach(profileViewModel)

        // Registered with this fragment as lifecycle owner, so the callback responds only while
        // the fragment is started and is removed when it is destroyed; it is built disabled and
        // enabled on the next line.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                this,
                backPressCallback
            )
        backPressCallback.isEnabled = true
    }

    /**
     * Inner, so it can reach onBackRequested on the owning fragment.
     */
    inner class BackPressCallback :
        androidx.activity.OnBackPressedCallback(false) {

        override fun handleOnBackPressed() {
            onBackRequested()
        }
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onCreate registers
     * it, even though it is declared later.
     */
    private val backPressCallback = BackPressCallback()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    /**
     * Mirrors the attach in onCreate so the connectivity receiver stops notifying this fragment's
     * profile view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? ConnectivityHost)
            ?.receiver
            ?.detach(profileViewModel)
    }

    companion object {
        // Sends the first picked file to the activity's crop screen.
        fun EditProfileFragment.onProfileImagePicked(result: Array<out MediaFile>, source: MediaSource) {
            if (result.isNotEmpty()) {
                val file = result[0]
                val uri = Uri.fromFile(file.file)
                (activity as? ImageCropHost)?.cropImage(
                    uri,
                    ProfileImageCallback(this)
                )
            }
        }
    }

    override fun pickerCallback(): ((Array<out MediaFile>, MediaSource) -> Unit)? {
        return imagePickedCallback
    }

    override fun setPickerCallback(callback: ((Array<out MediaFile>, MediaSource) -> Unit)?) {
        imagePickedCallback = callback
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes the banner attached in onViewCreated.
        activity?.let { refreshAds(it) }
    }

    /**
     * Only stores the listener; nothing else in this fragment reads it besides
     * currentBannerListener.
     */
    fun attachBannerListener(bannerListener: BannerListener?) {
        this.bannerListener = bannerListener
    }

    fun currentBannerListener(): BannerListener? {
        return this.bannerListener
    }

    /**
     * The settings sound plays every time the view is created, including after returning from the
     * back stack.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? SoundEffectPlayer)?.play(profileViewModel.isSoundEnabled(), R.raw.profile_settings)

        headerTitleMain = view.findViewById(R.id.header_title_main)
        headerTitleCountry = view.findViewById(R.id.header_title_country)

        profilePictureView = view.findViewById(R.id.profile_picture)
        // Each clickable view gets an EditProfileClickListener with its own index (0 through 6
        // here); the four inventory widgets below share index 7.
        profilePictureView.setOnClickListener(EditProfileClickListener(this, 0))

        view.findViewById<ImageButton>(R.id.achievements_button).setOnClickListener(EditProfileClickListener(this, 1))
        view.findViewById<ImageButton>(R.id.performance_button).setOnClickListener(EditProfileClickListener(this, 2))

        flagIcon = view.findViewById(R.id.flag_icon)
        flagIcon.setOnClickListener(EditProfileClickListener(this, 3))

        backButton = view.findViewById(R.id.back_button)
        scoreLabel = view.findViewById(R.id.score_label)

        usernameInput = view.findViewById(R.id.username_input)
        usernameInput.setOnClickListener(EditProfileClickListener(this, 4))

        backButton.setOnClickListener(EditProfileClickListener(this, 5))
        prepareBackButton(
            this,
            backButton,
        )

        flagListLayout = view.findViewById(R.id.country_picker_layout)
        flagListRecycler = view.findViewById(R.id.country_recycler)
        flagListRecycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        flagListRecycler.adapter = flagListAdapter
        // The adapter holds the view model weakly, so the adapter kept in this field does not keep
        // the view model alive.
        flagListAdapter.viewModelRef = WeakReference(profileViewModel)
        countryLoadingSpinner = view.findViewById(R.id.country_loading_spinner)
        retryFlagsButton = view.findViewById(R.id.retry_flags_button)
        retryFlagsButton.setOnClickListener(EditProfileClickListener(this, 6))

        // Only afterTextChanged acts: each edit posts the whole current text as a SetFilterState,
        // and a null Editable becomes an empty query.
        view.findViewById<EditText>(R.id.flag_search).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val query = s?.toString() ?: ""
                    profileViewModel.state.setState(SetFilterState(query))
                }
            })
        emptyResultsWarning = view.findViewById(R.id.empty_results_warning)

        coinCountView = view.findViewById(R.id.inventory_coin_count)

        doubleTimeItem = view.findViewById(R.id.item_widget_double_time)

        removeTwoItem = view.findViewById(R.id.item_widget_remove_two)

        doubleChanceItem = view.findViewById(R.id.item_widget_double_chance)
        // The inventory opens the shop.
        for (inventoryView in listOf(coinCountView, doubleTimeItem, removeTwoItem, doubleChanceItem)) {
            inventoryView.setOnClickListener(EditProfileClickListener(this, 7))
        }

        // The container must be assigned before attachAds, and before onResume refreshes the ads.
        adContainer = view.findViewById(R.id.updatey_ad_banner_container)
        attachAds(requireActivity())

        // The activity check only guards the block; every view field is already assigned before
        // any observer is registered.
        activity?.let {
            profileViewModel.state.observe(
                viewLifecycleOwner,
                EditProfileObserver(
                    this,
                    1
                )
            )

            profileViewModel.imageSourceState.observe(
                viewLifecycleOwner,
                EditProfileObserver(
                    this,
                    2
                )
            )

            quizzesViewModel.uiState.observe(
                viewLifecycleOwner,
                EditProfileObserver(
                    this,
                    3
                )
            )

            shopViewModel.state.observe(
                viewLifecycleOwner,
                EditProfileObserver(
                    this,
                    0
                )
            )

            // These requests are sent after the observers are registered, so their results reach
            // the views bound above.
            profileViewModel.loadFlags()
            quizzesViewModel.launchScoreRequest()
            shopViewModel.updateInventory()
        }
    }
}
