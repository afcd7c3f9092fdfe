package viewmodels

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import database.DatabaseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** What the view models' tests share: an activity, no server, and turns of the main looper. */
object ViewModelTesting {
    fun activity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).create().get()

    /** Points the program at a port where no server listens, as when the network is down. */
    fun offline() {
        // Port 9 on the local host has no listener here, so calls fail fast instead of hanging.
        System.setProperty("triviaquiz.server", "http://127.0.0.1:9")
    }

    /** Turns the main looper, where the view models post their states, until [done] holds. */
    fun awaitMain(done: () -> Boolean) {
        // Waits at most 15 seconds, then fails with "timed out".
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // States are posted to the main looper, so it must be idled before each check.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep gives IO threads time to run between turns.
            Thread.sleep(5)
        }
    }

    /** Runs [block] off the main thread while the main looper turns, as billing answers there. */
    fun <T> offMainTurning(block: suspend () -> T): T {
        // Awaiting on the main thread would deadlock, because billing answers are posted there. So
        // the block runs on IO while awaitMain turns the looper.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        awaitMain { result.isCompleted }
        // The result is already complete, so this returns at once or rethrows the block's
        // exception.
        return runBlocking { result.await() }
    }

    /** Runs [block] off the main thread, where the program runs its database work. */
    fun <T> offMain(block: () -> T): T {
        val worker = Executors.newSingleThreadExecutor()
        try {
            // get() blocks until the block ends; a throw comes back wrapped in an
            // ExecutionException.
            return worker.submit(block).get()
        } finally {
            // The worker is shut down even when the block throws, so no thread is left behind.
            worker.shutdown()
        }
    }

    /** Closes the shared database, so the next test opens its own. */
    fun closeDatabase() {
        DatabaseHolder.instance?.close()
        // Cleared after closing, so nothing reuses a closed instance.
        DatabaseHolder.instance = null
    }
}
