/*
 * Drives MainActivity under Robolectric through the account flows: a first start with its consent
 * form, sign-up from the sign-in screen, a taken name, profile pictures from the gallery or
 * camera, restore through a purchase, settings, and the profile's edits. Each test gets its own
 * TriviaServer, whose address reaches the program through the triviaquiz.server system property;
 * startServer sets it and stopServer clears it. start() has to run before any screen lookup,
 * because it builds the activity and answers the consent dialog. register() and openProfile() then
 * move through the navigation with screen(), which waits until the fragment is actually shown.
 * Results are checked on the widgets and also through UserRepository or the server's API, the way
 * another device would see them.
 */
package com.mitenia.triviaquiz.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.trivia.data.FriendsApi
import app.trivia.data.SaveSoundPreference
import app.trivia.data.SearchFriendsByUsername
import app.trivia.data.UserRepository
import app.trivia.data.VerifyPurchaseCall
import api.ShopApiClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mitenia.triviaquiz.ScreenTesting.observerCount
import com.mitenia.triviaquiz.ScreenTesting.rows
import com.mitenia.triviaquiz.ScreenTesting.texts
import com.mitenia.triviaquiz.ScreenTesting.screen
import com.mitenia.triviaquiz.ScreenTesting.signUp
import com.mitenia.triviaquiz.ScreenTesting.waitUntil
import com.mitenia.triviaquiz.MainActivity
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.widgets.ProfilePictureView
import com.mitenia.triviaquiz_ao.R
import com.theartofdev.edmodo.cropper.CropImageActivity
import consent.ConsentStore
import consent.TriviaApi.TriviaApiUtils
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.VerifyPurchaseRequest
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.TriviaServer

/**
 * The start, sign-in, restore, settings and profile screens, run in MainActivity against the
 * stand-in server and the billing stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test starts on a new server with no users
     * from earlier tests.
     */
    private val server = TriviaServer()
    /**
     * This is a getter, so each use asks Robolectric for the application of the test that is
     * running.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A new repository is built on each use; the tests read through it what the program stored,
     * such as the signed-in user and the sound setting.
     */
    private val users get() = UserRepository(context)
    /**
     * Stays null until start() builds the activity; start(), stopServer and the sound test's
     * restart each destroy the previous activity before a new one runs.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun startServer() {
        // Set before the test body runs, so every call the program makes during the test goes to
        // this test's server.
        System.setProperty("triviaquiz.server", server.start())
        // Billing state belongs to the BillingClient class itself, so it is reset here for each
        // test, before any store connects.
        BillingClient.resetStore()
        // Robolectric creates no manifest provider: created here as Android would, in a new process
        // (FileProvider keeps its folders in a static map, which here outlives the test that made it).
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Each provider the manifest declares is built and attached with its ProviderInfo; the
        // share test's fileprovider authority and the camera's output file rely on this.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    @After
    fun stopServer() {
        // Takes the activity through pause, stop and destroy, as Android does when leaving it;
        // nothing happens when the test never started one.
        controller?.pause()?.stop()?.destroy()
        server.stop()
        // Cleared so that the next test's startServer is the only source of the server address.
        System.clearProperty("triviaquiz.server")
    }

    /** Starts the program and answers the ads consent form it shows on a first start. */
    private fun start(): MainActivity {
        // A second start in the same test first ends the running activity, the way a restart
        // would.
        controller?.pause()?.stop()?.destroy()
        // setup() runs create, start and resume; the first screen and the consent form then arrive
        // through the main looper.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // waitUntil runs the main looper until the dialog shows, and fails after its 20-second
        // default.
        waitUntil("the consent form") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return controller!!.get()
    }

    /** Signs up through the sign-in screen: the name is checked, the terms ticked, then sent. */
    private fun register(activity: MainActivity, name: String): SignInFragment {
        // screen() waits until the navigation is at the sign-in screen and its fragment is the one
        // shown, so the widgets read below belong to it.
        val signIn = activity.screen<SignInFragment>(R.id.signInFragment)
        signIn.usernameWidget.setText(name)
        // The name is checked on the server while it is typed, and the message stays empty until
        // that answer arrives; the register button is pressed only after the check.
        waitUntil("$name to be checked") {
            signIn.view!!.findViewById<TextView>(R.id.validation_message).text.isNotEmpty()
        }
        signIn.view!!.findViewById<CheckBox>(R.id.terms_checkbox).performClick()
        signIn.view!!.findViewById<Button>(R.id.register_button).performClick()
        // Returned so a test can read the screen's messages once the server has answered the
        // register press.
        return signIn
    }

    /** Taps [picture] and answers with a picture from the gallery or the camera, cropped. */
    private fun pickPicture(activity: MainActivity, picture: ProfilePictureView, camera: Boolean) {
        // The source intent: a camera capture, or a pick of any image type; the assertion below
        // checks that the dialog starts one with the same action.
        val source = if (camera) Intent(MediaStore.ACTION_IMAGE_CAPTURE) else Intent(Intent.ACTION_PICK).setType("image/*")
        // Robolectric's package manager knows no apps, so this gives the intent an activity to
        // resolve to.
        shadowOf(activity.packageManager).addResolveInfoForIntent(source,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "pictures"; name = "Pictures" } })
        // Granted in advance, so the camera and storage permission checks pass without a system
        // dialog.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        picture.findViewById<View>(R.id.profile_picture_rounded).performClick()
        val dialogs = activity.supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager
        // The source dialog is a DialogFragment in the nav host's child fragment manager; it
        // counts as shown only once its view exists.
        waitUntil("the picture source dialog") { dialogs.fragments.any { it is DialogFragment && it.view != null } }
        dialogs.fragments.first { it is DialogFragment }.view!!
            .findViewById<View>(if (camera) R.id.button_capture else R.id.button_gallery).performClick()
        // Peeking leaves the started intent queued; nextStartedActivityForResult then takes it so
        // a result can be sent back to it.
        waitUntil("the picture source") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(source.action, picked.intent.action)

        // The camera app writes into the file EasyImage's provider names; the gallery hands back its picture.
        val photo = if (camera) File(File(context.cacheDir, "EasyImage"), picked.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
            else File(context.cacheDir, "photo.png")
        // Both cases write a real 40 by 20 RGB PNG, so the crop screen has an image to load.
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo)
        shadowOf(activity).receiveResult(picked.intent, Activity.RESULT_OK, if (camera) Intent() else Intent().setData(Uri.fromFile(photo)))
        // Once a picture is returned, the cropper is started for a result as well.
        waitUntil("the crop screen") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val crop = shadowOf(activity).nextStartedActivityForResult
        // CropImageActivity runs on its own intent here; its result is handed back to MainActivity
        // by hand below.
        val cropScreen = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        cropScreen.window.decorView.let { root ->
            fun find(v: View): Button? = (v as? Button)?.takeIf { it.text == "Crop" }
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // The local find searches the tree depth first for a Button whose text is Crop; the !!
            // fails the test if the crop screen has none.
            find(root)!!.performClick()
        }
        // The cropper's own result code and intent are passed on, as if it had finished in front
        // of MainActivity.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
    }

    private fun openProfile(activity: MainActivity): EditProfileFragment {
        // The profile opens from the picture on the quiz list; the return then waits for the edit
        // profile screen.
        activity.screen<Fragment>(R.id.quizListFragment).view!!.findViewById<View>(R.id.profile_pic).performClick()
        return activity.screen(R.id.editProfileFragment)
    }

    @Test
    fun newUserGoesFromTheSplashToSignInAndRegistersOntoTheQuizList() {
        val activity = start()
        register(activity, "ann")

        // A registration that succeeds ends on the quiz list; after that the name must be stored
        // locally and taken on the server.
        activity.screen<Fragment>(R.id.quizListFragment)
        assertEquals("ann", users.getUser()?.username)
        // Starts as true, so the wait ends on any other answer; false or null then meets the
        // assertion.
        var free: Boolean? = true
        users.checkUsername("ann") { free = it }
        waitUntil("the name check") { free != true }
        assertEquals(false, free)
    }

    @Test
    fun newUserSignsUpWithACameraPictureAfterAnotherAccountWasUsed() {
        val bob = signUp("bob")
        // Bob's account is used first in this process: its token must not go with Ann's sign-up.
        FriendsApi().callApi(bob.token, "search", SearchFriendsByUsername("ann"))
        val activity = start()
        // The camera picture is picked on the sign-in screen before the name, so it is sent with
        // the registration.
        pickPicture(activity, activity.screen<SignInFragment>(R.id.signInFragment).profilePicture, camera = true)
        register(activity, "ann")

        activity.screen<Fragment>(R.id.quizListFragment)
        // Searched with the other account's token; single() fails unless exactly one user matches.
        val picture = FriendsApi().callApi(bob.token, "search", SearchFriendsByUsername("ann")).first!!.single().profilePictureUrl
        // A picture URL that carries the other account's uuid would mean the upload went out under
        // that account's token.
        assertFalse(picture, bob.user.uuid.toString() in picture)
        // The URL must answer with a non-empty body, which shows the picture was stored.
        assertTrue(URL(picture).readBytes().isNotEmpty())
    }

    @Test
    fun takenNameIsRefusedWithItsMessage() {
        // The name is taken before the program starts; the sign-in below types it with a capital,
        // and the test expects the check to refuse it anyway.
        signUp("ann")
        val activity = start()
        val signIn = register(activity, "Ann")

        assertEquals(activity.getString(R.string.validation_username_unavailable),
            signIn.view!!.findViewById<TextView>(R.id.validation_message).text.toString())
        // Two messages appear: the field's check under the name, then the error bar once the
        // register press is refused.
        waitUntil("the refusal") {
            activity.findViewById<TextView>(R.id.error_message).text.toString() ==
                activity.getString(R.string.validation_username_not_usable)
        }
        // The refusal keeps the sign-in screen and stores no session.
        assertEquals(R.id.signInFragment, activity.findNavController()?.currentDestination?.id)
        assertFalse(users.isLoggedIn())
    }

    @Test
    fun avatarIsPickedFromTheGalleryOrTheCameraCroppedAndUploaded() {
        val activity = start()
        register(activity, "ann")
        val profile = openProfile(activity)
        // Holds the URL seen last, so each round must produce a different one and the second
        // upload cannot pass on the first one's URL.
        var shown = ""
        for (camera in listOf(false, true)) {
            pickPicture(activity, profile.profilePictureView, camera)
            // The URL must be new and contain /pictures/, so a URL that existed before the upload
            // does not count.
            waitUntil("the new picture on the user") { users.getUser()?.profilePictureUrl.let { it != shown && it?.contains("/pictures/") == true } }
            shown = users.getUser()!!.profilePictureUrl
            assertTrue(URL(shown).readBytes().isNotEmpty())
        }
    }

    @Test
    fun profilePictureShowsAPictureAgainAfterTheEmptyOne() {
        // A plain Activity hosts the view by itself, without MainActivity's navigation or server.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = ProfilePictureView(activity, null).also { activity.setContentView(it, ViewGroup.LayoutParams(200, 200)) }
        val image = picture.findViewById<ImageView>(R.id.profile_picture_rounded)
        val photo = Uri.fromFile(File(context.cacheDir, "photo.png").also { ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", it) })
        // Picture, none, picture: each step waits for a drawable other than the one before, so a
        // null Uri must also set a drawable, and the last step must replace it.
        for (uri in listOf(photo, null, photo)) {
            val before = image.drawable
            picture.setPictureUri(uri)
            waitUntil("the picture $uri", Duration.ofSeconds(5)) { image.drawable.let { it != null && it !== before } }
        }
    }

    @Test
    fun secondDeviceRestoresTheAccountThatOwnsItsPurchase() {
        val ann = signUp("ann")
        // Ann buys premium in the store, and the server grants it to her.
        val buyer = Robolectric.buildActivity(Activity::class.java).setup().get()
        var purchase: Purchase? = null
        // The listener keeps the first purchase of any update; a cancelled flow leaves it null and
        // the wait below times out.
        val store = BillingClient.newBuilder(buyer).enablePendingPurchases()
            .setListener { _, bought -> purchase = bought?.firstOrNull() }.build()
        store.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // The connection callbacks are left empty; readiness is polled instead.
        waitUntil("the store") { store.isReady }
        // Without this approval the store ends the flow without buying anything.
        BillingClient.approveNextPurchase()
        store.launchBillingFlow(buyer, BillingFlowParams.newBuilder().setSkuDetails(SkuDetails("premium_tqao_20201123", 4_990_000)).build())
        waitUntil("the purchase") { purchase != null }
        val grant = VerifyPurchaseRequest().apply { sku = "premium_tqao_20201123"; purchaseToken = purchase!!.purchaseToken }
        // The call returns a pair whose second value is the error; null means the server granted
        // the purchase to the account.
        assertEquals(null, TriviaApiUtils.callApi(users, ann.token, "verify") { ShopApiClient(apiClient).run(VerifyPurchaseCall(grant)) }.second)

        val activity = start()
        // This new start has no session; restore looks up the purchase and signs in its owner.
        activity.screen<SignInFragment>(R.id.signInFragment).view!!.findViewById<View>(R.id.restore_button).performClick()

        activity.screen<Fragment>(R.id.quizListFragment)
        // The signed-in user must be the buyer, matched by uuid.
        assertEquals(ann.user.uuid, users.getUser()?.uuid)
        assertTrue(users.isLoggedIn())
    }

    @Test
    fun soundSwitchIsKeptAndShareSendsTheAppPicture() {
        val activity = start()
        register(activity, "ann")
        activity.screen<Fragment>(R.id.quizListFragment).view!!.findViewById<View>(R.id.list_settings_button).performClick()
        val sound = activity.screen<AppSettingsFragment>(R.id.appSettingsFragment).view!!.findViewById<SwitchCompat>(R.id.sound_switch)
        // A new user starts with the sound on.
        assertTrue(sound.isChecked)
        sound.performClick()
        // The switch saves the setting as soon as it is clicked, and the repository can read it
        // right away.
        assertFalse(users.isSoundEnabled())
        activity.findViewById<View>(R.id.share_button).performClick()
        waitUntil("the share chooser") { shadowOf(activity).peekNextStartedActivity() != null }
        // The chooser wraps the actual send intent in its EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared picture's Uri uses the package's fileprovider authority, which the provider
        // created in startServer serves.
        assertEquals("${context.packageName}.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.authority)

        controller?.pause()?.stop()?.destroy()
        // Built directly rather than through start(), which would wait for a consent form.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val restarted = controller!!.get()
        restarted.screen<Fragment>(R.id.quizListFragment).view!!.findViewById<View>(R.id.list_settings_button).performClick()
        val kept = restarted.screen<AppSettingsFragment>(R.id.appSettingsFragment).view!!.findViewById<SwitchCompat>(R.id.sound_switch)
        // The switch on the new activity shows the setting that was kept.
        assertFalse(kept.isChecked)
    }

    @Test
    fun consentAskedAgainFromTheSameScreenIsAnswered() {
        val activity = start()
        register(activity, "ann")
        activity.screen<Fragment>(R.id.quizListFragment).view!!.findViewById<View>(R.id.list_settings_button).performClick()
        val settings = activity.screen<AppSettingsFragment>(R.id.appSettingsFragment)
        val answers = mutableListOf<Boolean>()
        // Each answer's first value is added in order, so the list records how many answers came
        // and what they were.
        val ask = { ConsentStore.ConsentHelper.requestConsent(settings, settings, true, true) { answered, _ -> answers += answered } }

        // Asked as a restart asks: the form shows and is closed without a choice, then not shown again.
        ask()
        waitUntil("the consent form") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Dismissed without pressing any of the form's buttons.
        ShadowDialog.getLatestDialog().dismiss()
        waitUntil("its answer") { answers == listOf(false) }
        ask()
        waitUntil("the second answer") { answers == listOf(false, false) }
    }

    @Test
    fun profileShowsReadableCountsAndTheFlagAndChangesFlagAndUsernameOnTheServer() {
        val activity = start()
        register(activity, "ann")
        // With the sound off, the profile opens without its sound.
        users.edit(SaveSoundPreference(false))
        val profile = openProfile(activity)
        // The shadow SoundPool records every resource played, so the profile's sound can be
        // checked as never played.
        assertFalse(shadowOf(activity.soundPool!!).wasResourcePlayed(R.raw.profile_settings))
        // A banner counts as shown once any view has been added to the ad container.
        waitUntil("the profile's banner") { profile.adContainer.childCount > 0 }

        profile.flagIcon.performClick()
        val countries = profile.view!!.findViewById<RecyclerView>(R.id.country_recycler)
        // The country list fills asynchronously; rows are looked for only after its adapter has
        // items.
        waitUntil("the countries") { (countries.adapter?.itemCount ?: 0) > 0 }
        // rows() lays out the list at 1080 by 1920 so that row views exist; texts() reads the
        // visible TextViews in each row.
        countries.rows().first { "France" in it.texts() }.performClick()
        waitUntil("France's flag") { profile.flagIcon.flagImage.drawable != null }
        val count = profile.doubleTimeItem.findViewById<TextView>(R.id.item_quantity)
        // The quantity's text color must differ from its box's background color, otherwise the
        // count would not be readable.
        assertNotEquals(((profile.doubleTimeItem.parent as View).background as GradientDrawable).color!!.defaultColor, count.currentTextColor)
        val bob = signUp("bob")
        // Read as another user sees it: the chosen country must appear on the server as the code
        // FR.
        waitUntil("ann's flag on the server") {
            FriendsApi().callApi(bob.token, "search", SearchFriendsByUsername("ann")).first
                ?.firstOrNull()?.flag?.code == "FR"
        }

        // Counts the observers of the four states the profile watches, read again after the rename
        // to compare.
        val observers = { listOf(profile.profileViewModel.state, profile.profileViewModel.imageSourceState,
            profile.quizzesViewModel.uiState, profile.shopViewModel.state).map { it.observerCount() } }
        val observedBefore = observers()
        profile.usernameInput.performClick()
        val rename = activity.screen<UsernameUpdateFragment>(R.id.usernameUpdateFragment)
        assertEquals("ann", rename.usernameWidget.getText())
        rename.usernameWidget.setText("annie")
        // Accepted only after the server's name check comes back.
        waitUntil("annie to be checked") { rename.usernameWidget.isAcceptedState() }
        rename.view!!.findViewById<Button>(R.id.save_button).performClick()

        // Saving returns to the profile screen.
        activity.screen<EditProfileFragment>(R.id.editProfileFragment)
        // Come back, the profile observes its states once, as before.
        assertEquals(observedBefore, observers())
        // Same pattern as above: starts as true, and the wait needs the server to report the new
        // name as taken.
        var annieFree: Boolean? = true
        users.checkUsername("annie") { annieFree = it }
        waitUntil("the new name taken on the server") { annieFree == false }
        assertEquals("annie", users.getUser()?.username)
    }
}
