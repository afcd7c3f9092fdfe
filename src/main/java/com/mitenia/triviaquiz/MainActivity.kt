/*
 * Hosts the app's main screen and acts as the host that fragments call into, through interfaces
 * for navigation, sound, insets, connectivity, billing, cropping, permissions, errors and
 * analytics. onCreate sets these up in a fixed order: first the layout, insets, sounds and five
 * nav tabs, then the billing, quiz and friends view models. The quiz and friends view models are
 * attached to the connectivity receiver, and onDestroy detaches them again. A pending permission
 * request and a pending crop each keep one callback field, set when the request starts and cleared
 * when its result arrives.
 */
package com.mitenia.triviaquiz

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.mitenia.triviaquiz.traits.AnalyticsEvent
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getBoolean
import com.mitenia.triviaquiz_ao.R
import com.theartofdev.edmodo.cropper.CropImage
import connectivity.ConnectivityReceiver
import consent.SoundEffectPlayer
import consent.ConnectivityHost
import consent.ApiError
import consent.BillingHost
import consent.ImageCropHost
import consent.ContentInsetProvider
import consent.LogsEvents
import consent.NavigationHost
import consent.PermissionRequester
import consent.PremiumHost
import consent.SoundHost
import consent.TimingHost
import app.dispatch.StateDispatcher
import app.listeners.NavigateClickListener
import app.listeners.NavBadgeObserver
import app.quiz.cache.NavBarController
import app.quiz.ui.ViewAnimations
import viewmodels.BillingViewModel
import viewmodels.BillingViewModelFactory
import viewmodels.FriendsViewModel
import viewmodels.QuizSelectionViewModel

class MainActivity :
    AppCompatActivity(), SoundHost,
    TimingHost, BillingHost, ConnectivityHost, ContentInsetProvider, SoundEffectPlayer, NavigationHost, PremiumHost, ApiError.Listener,
    LogsEvents, PermissionRequester, ImageCropHost {

    companion object {
        /**
         * Filled from a string resource in every onCreate, so it stays null until the first
         * activity has been created and is then shared through the companion.
         */
        var genericErrorMessage: String? = null

        /**
         * onRequestPermissionsResult compares against this code to decide whether
         * permissionCallback belongs to its result.
         */
        private const val GEN_PERMISSION_REQUEST = 124
    }

    override var loadedSounds: HashMap<Int, SoundEffectPlayer.LoadedSound>? = null

    /**
     * Built on first use, which is normally the first logEvent call, and reused for every later
     * event.
     */
    val appEventsLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(this)
    }

    private var paused = false
    /**
     * Makes the logging setup in onResume run once per activity instance rather than on every
     * resume.
     */
    private var appEventsLogged = false
    lateinit var navBarController : NavBarController
    /**
     * Assigned in onCreate; isAdsRemoved, setAdsRemoved and playIfSoundOn read its userRepository,
     * so calling them before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel : BillingViewModel
    lateinit var quizzesViewModel : QuizSelectionViewModel
    lateinit var friendsViewModel : FriendsViewModel
    /**
     * Nullable so showError quietly does nothing if the view is absent or onCreate has not yet
     * looked it up.
     */
    private var errorMessageView: TextView? = null
    private var errorMessageContainer: ViewGroup? = null
    override var soundPool: SoundPool? = null

    /**
     * Created lazily on first access, which is registerReceiver in onCreate; the same instance is
     * attached, detached, unregistered and exposed as receiver.
     */
    val connectivityReceiver: ConnectivityReceiver by lazy {
        ConnectivityReceiver(
            this
        )
    }

    override val soundIds = intArrayOf(
        R.raw.splash_screen, R.raw.category_buttons_animation_in, R.raw.profile_settings,
        R.raw.topic_buttons_animation_in, R.raw.return_to_category, R.raw.topic_selection,
        R.raw.leaderboard, R.raw.go_to_shop, R.raw.open_friends_list, R.raw.open_challenge_list,
        R.raw.close_back_buttons, R.raw.results_1, R.raw.leaderboard_toggle_friends,
        R.raw.leaderboard_toggle_global, R.raw.open_achievements, R.raw.open_performance,
        R.raw.open_add_friends, R.raw.close_item_popup_resampled, R.raw.exchange_item,
        R.raw.reward_popup, R.raw.not_enough_coins, R.raw.purchase_tqcoins_successful,
        R.raw.watch_ad, R.raw.tap_item_resampled, R.raw.select_player_friends,
        R.raw.pvp_challenge_random, R.raw.score_system_opened, R.raw.start_quiz_button,
        R.raw.new_achievement
    )


    override fun logEvent(event: AnalyticsEvent) {
        event.log(appEventsLogger)
    }

    /**
     * A null id pops only the top destination and returns early; otherwise the stack is popped
     * back to that id, with inclusive false so the destination itself stays. If no host fragment
     * exists, the safe calls make this a no-op.
     */
    override fun popBackTo(id: Int?) {
        findNavController().apply {
            id ?: run {
                this?.popBackStack()
                return
            }
            this?.popBackStack(id, false)
        }
    }


    /**
     * Reads the ads-removed flag through the getBoolean extension on local storage.
     */
    override fun isAdsRemoved(): Boolean = viewModel.userRepository.getBoolean(LocalStorage.PrefKey.ADS_REMOVED)

    override fun setAdsRemoved(removed : Boolean): Boolean = viewModel.userRepository.setAdsRemoved(removed)

    var permissionCallback: (() -> Unit)? = null

    var cropCallback: ((Uri) -> Unit)? = null

    override fun cropImage(uri: Uri, onCropped: (Uri) -> Unit) {
        // Only one crop can be pending: a second call replaces the earlier callback, which then
        // never fires.
        cropCallback = onCropped
        // Square crop, result delivered to onActivityResult
        CropImage.activity(uri)
            .setAspectRatio(1, 1)
            .start(this)
    }

    override fun beginListeningForInsets(v: View) {
        // From Lollipop on, real window insets reach StateDispatcher; older versions get fixed
        // values and receiveInsets is called directly, since no inset callback will come.
        when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) -> ViewCompat.setOnApplyWindowInsetsListener(v, StateDispatcher(this))
            else -> {

                // Converts 24dp to pixels for the current density, for example 48 px at a density
                // of 2.0.
                insetTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, v.resources.displayMetrics).toInt()
                statusBarHeight = 0
                bottomInset = 0

                receiveInsets()

            }
        }


    }

    /**
     * Looks up the NavHostFragment by its container id; it returns null when that fragment is not
     * attached, so every caller uses safe calls.
     */
    fun findNavController() : NavController? {
        val hostFragment : Fragment? = supportFragmentManager.findFragmentById(R.id.host_fragment)
        return hostFragment?.let {
            NavHostFragment.findNavController(it)
        }
    }

    override fun navigate(directions : NavDirections) {
        findNavController()?.run {
            // NavController throws IllegalArgumentException when the action is unknown from the
            // current destination; the error is logged and the navigation is dropped instead of
            // crashing.
            try {
                navigate(directions.actionId, directions.arguments)
            }
            catch (e: IllegalArgumentException) {
                Log.e("NavigationHost", e.toString())
            }
        }
    }

    override fun navigate(directionsId: Int, extras: Navigator.Extras?) {
        findNavController()?.run {
            try {
                // Passes null arguments and null nav options so that only the navigator extras,
                // such as shared elements, are applied.
                navigate(directionsId, null, null, extras)
            }
            catch (e : IllegalArgumentException) {
                Log.e("NavigationHost", e.toString())
            }
        }

    }

    override fun playIfSoundOn(rawRes : Int, loop: Int) {
        // The stored sound preference decides whether play actually produces sound.
        play(viewModel.userRepository.isSoundEnabled(), rawRes, loop)
    }

    /**
     * The quizzes tab passes 0 as its tabAudio.
     */
    fun bindNavTab(tabView: View, tabAudio: Int, navActionId: Int) {

        tabView.setOnClickListener(NavigateClickListener(tabView, tabAudio, this, navActionId))
    }

    fun hideNavbar(duration: Long) {
        // The bar and its top decoration are faded with the same duration, so they stay in step.
        ViewAnimations.fadeOut(navBarController.navBar, duration = duration)
        ViewAnimations.fadeOut(navBarController.navBarTopDecoration, duration = duration)
    }

    fun showNavbar(duration: Long) {
        ViewAnimations.fadeIn(navBarController.navBar, duration = duration)
        ViewAnimations.fadeIn(navBarController.navBarTopDecoration, duration = duration)
    }

    override fun requestPermissions(permissions: Array<String>, onGranted: () -> Unit) {

        // An empty permissions array makes all() true, so onGranted runs at once.
        val allPermissionsGranted = permissions.all { p: String ->
            ContextCompat.checkSelfPermission(this, p) ==
                PackageManager.PERMISSION_GRANTED
        }
        
        if (allPermissionsGranted) {
            // With every permission already granted, the callback runs synchronously and no system
            // dialog is shown.
            onGranted()
            return
        }

        // Overwrites any earlier pending callback, so only the latest request's callback can fire.
        permissionCallback = onGranted
        ActivityCompat.requestPermissions(this, permissions, GEN_PERMISSION_REQUEST)
    }

    override var bottomInset: Int = 0
    override var statusBarHeight: Int = 0

    override val receiver: ConnectivityReceiver get() = connectivityReceiver

    override val isPaused: Boolean
        get() = paused

    override fun getAssets(): AssetManager = resources.assets

    override var insetTop: Int = 0

    /**
     * Order matters: the layout must be set before views are looked up, and viewModel must exist
     * before the receiver attaches view models or insets and animations read userRepository.
     */
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Locks the screen to portrait only when the resource flag is true.
        if (resources.getBoolean(R.bool.portrait_only)) {
            @SuppressLint("SourceLockedOrientationActivity")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        //Connectivity change listener
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Set before the layout is inflated, so it is available as soon as any fragment starts.
        genericErrorMessage = resources.getString(R.string.err_generic_api_failure)
        setContentView(R.layout.activity_main)

        val rootView: View = this.findViewById(R.id.root_activity_view)
        beginListeningForInsets(rootView)
        loadSounds()

        this.navBarController = NavBarController(this)

        val leaderboardTab : View = findViewById(R.id.nav_tab_leaderboard)
        val challengeTab : View = findViewById(R.id.nav_tab_challenges)
        val quizSelectionTab : View = findViewById(R.id.nav_tab_quizzes)
        val shopTab : View = findViewById(R.id.nav_tab_shop)
        val friendsTab : View = findViewById(R.id.nav_tab_friends)

        bindNavTab(leaderboardTab, R.raw.leaderboard, R.id.action_global_leaderboardFragment)
        bindNavTab(challengeTab, R.raw.open_challenge_list, R.id.action_global_challengeListFragment)
        bindNavTab(quizSelectionTab, 0, R.id.action_global_quizListFragment)
        bindNavTab(shopTab, R.raw.go_to_shop, R.id.action_global_shopFragment)
        bindNavTab(friendsTab, R.raw.open_friends_list, R.id.action_global_friendsListFragment)

        // Scoped to this activity, so the same BillingViewModel is returned after a configuration
        // change.
        viewModel = ViewModelProvider(
            this,
            BillingViewModelFactory(this)
        )
            .get(BillingViewModel::class.java)

        quizzesViewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(this).getViewModel()
        friendsViewModel = FriendsViewModel.FriendsViewModelFactory(this).obtainViewModel()

        // The same two view models are detached in onDestroy before the receiver is unregistered.
        with(connectivityReceiver) {
            attach(quizzesViewModel)
            attach(friendsViewModel)
        }


        // Both observers use this activity as lifecycle owner, so they are removed automatically
        // when it is destroyed.
        quizzesViewModel.uiState.observe(this, NavBadgeObserver(this, 0))
        friendsViewModel.state.observe(this, NavBadgeObserver(this, 1))

        errorMessageView = this.findViewById(R.id.error_message)
        errorMessageContainer = this.findViewById(R.id.error_message_container)


    }

    override var startTime: Long = 0

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view models and then unregisters the receiver, undoing the setup in
        // onCreate.
        with(connectivityReceiver) {
            detach(quizzesViewModel)
            detach(friendsViewModel)
        }
        unregisterReceiver(connectivityReceiver)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 203: image cropper request code
        if (data != null && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result: CropImage.ActivityResult = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // A successful result with a null uri never calls the callback.
                result.uri?.let { cropCallback?.invoke(it) }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // 204: image cropper error result code
                Log.e("ImageCropperHost", result.error.toString())
            }
            cropCallback = null
        }
        // Always forwarded, so results for other request codes still reach fragments.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Method that gets executed when [requestPermissions] is called,
     * after permission has been requested.
     *
     * @param permissions Requested permissions
     * @param grantResults Results from permissions request
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for other request codes only go to super and leave permissionCallback as it is.
        if (requestCode == GEN_PERMISSION_REQUEST) {
            // An empty grantResults, as when the request is interrupted, grants nothing.
            val allPermissionsGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

            if (allPermissionsGranted) {
                permissionCallback?.invoke()
            }
            // Cleared whether or not permission was granted, so a denied request can never run its
            // callback later.
            permissionCallback = null

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun showError(message: String) {
        this.errorMessageView?.text = message
        // The container is revealed and later hidden by the animation helper, so the message
        // disappears on its own.
        errorMessageContainer?.let { ViewAnimations.revealWithDelayedHide(it) }
    }

    override fun showError(resId: Int) {
        showError(getString(resId))
    }

    /**
     * paused drives isPaused, true between onPause and the next onResume.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        // Returns early on every resume after the first in this activity instance.
        if (appEventsLogged) {
            return
        }
        appEventsLogged = true
        // Turns on app-event logging output in the Facebook SDK.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
    }
}
