package com.mitenia.triviaquiz

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import app.trivia.data.RegisterUser
import app.trivia.data.UserRepository
import com.mitenia.triviaquiz_ao.R
import consent.ApiError
import org.junit.Assert.fail
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewmodels.Account
import java.time.Duration

/** What the screen tests share: waiting on the main looper, users on the stand-in server, the screen shown. */
object ScreenTesting {
    /** Runs the main looper, its clock too, until [done] holds: the server answers on other threads. */
    fun waitUntil(what: String, timeout: Duration = Duration.ofSeconds(20), done: () -> Boolean) {
        // Measured in real time, because idleFor moves the looper's clock, not the wall clock.
        val end = System.currentTimeMillis() + timeout.toMillis()
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            // 100 ms of looper time per turn runs the timers that are due. The 5 ms sleep gives
            // the server's threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Registers a user from another device: nothing is kept on this one. */
    fun signUp(name: String): Account {
        var response: RegisterUserResponse? = null
        // No token: nobody is signed in for this call. Its callbacks run on the main looper, which
        // waitUntil turns.
        UserRepository(RuntimeEnvironment.getApplication()).callApiAsync(null, "registerUser",
            { it: RegisterUserResponse -> response = it }, { it: ApiError -> fail(it.message) },
            RegisterUser(User().apply { username = name }))
        waitUntil("$name to be registered") { response != null }
        // The account is only returned. Nothing is saved in this device's repository.
        return Account(response!!.user, response!!.loginToken)
    }

    /** The rows a list shows, laid out as on a phone. */
    fun RecyclerView.rows(): List<View> {
        // Exactly 1080×1920 px. Without a measure and a layout the list creates no rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** How many observers this state holds, of every screen that observes it. */
    fun LiveData<*>.observerCount(): Int =
        (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(this) as SafeIterableMap<*, *>).size()

    /** The texts a view shows, its own or its children's. */
    fun View.texts(): List<String> = when (this) {
        is TextView -> if (visibility == View.VISIBLE) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The screen at [destination], once the program shows it. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> MainActivity.screen(destination: Int): F {
        // The nav host's primary navigation fragment is the screen shown.
        val shown = { supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager.primaryNavigationFragment }
        // Until the navigation's fragment transaction has run, the screen shown is the one before.
        waitUntil("destination ${resources.getResourceEntryName(destination)}") {
            findNavController()?.currentDestination?.let {
                // A destination that is not a fragment gives a null class name, so only its id is
                // checked.
                it.id == destination && (it as? FragmentNavigator.Destination)?.className in listOf(null, shown()?.javaClass?.name)
            } == true
        }
        // Unchecked cast: a wrong F fails only where the caller uses the result.
        return shown() as F
    }
}
