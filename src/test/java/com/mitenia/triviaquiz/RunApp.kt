package com.mitenia.triviaquiz

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.TriviaServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start (`mvn -B -q test-compile exec:java`; not a test, surefire's patterns don't match it):
 * starts the stand-in game server, points the program at it, runs the program in its host,
 * Robolectric, from its launcher activity (with the manifest's providers created as Android
 * would), prints what the screen shows and saves a picture of it in target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @Test
    fun start() {
        val server = TriviaServer()
        // The program reads the server address from this property. It is set before any activity
        // starts and cleared in finally.
        System.setProperty("triviaquiz.server", server.start())
        try {
            val app = RuntimeEnvironment.getApplication()
            val pm = app.packageManager
            // providers is null when the manifest declares none.
            pm.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
            }
            // Fails at once if the manifest has no launcher activity.
            val launcher = pm.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(launcher.component!!.className) as Class<Activity>
            // Started with the launcher intent, as a launch from the home screen would give it.
            val activity = Robolectric.buildActivity(activityClass, launcher).setup().get()
            // Each turn advances the looper's clock by 500 ms, then sleeps 100 ms so server
            // answers on other threads can post. idle(4) is 2 s of looper time.
            val idle = { times: Int -> repeat(times) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100) } }
            // A first start asks for the ads consent; it is answered on its form, as a user would.
            idle(4)
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
                val yes = it.getButton(DialogInterface.BUTTON_POSITIVE)
                println("== the ads consent form is answered: \"${yes.text}\"")
                yes.performClick()
            }
            // Lets the first screen's timers and the server's answers run.
            idle(10)
            println("== ${activity.javaClass.simpleName} started; on screen:")
            dump(activity.window.decorView, "  ")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                println("== and a dialog:")
                dump(it.window!!.decorView, "  ")
            }
            val root = activity.window.decorView
            // The qualifiers make the screen 360×640 dp at xhdpi, 720×1280 px. A zero size would
            // make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshots/app-start.png")
            file.parentFile!!.mkdirs()
            // PNG is lossless, so the quality of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        } finally {
            // Runs even when the start fails, so no server is left running.
            server.stop()
            System.clearProperty("triviaquiz.server")
        }
    }

    private fun dump(v: View, indent: String) {
        // A hidden view is skipped with everything under it.
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Prints text views and leaves. Other containers only add indentation for their children.
        if (text.isNotEmpty() || v !is ViewGroup) println("$indent${v.javaClass.simpleName}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent ")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            // Run through JUnit so the Robolectric runner sets up the Android environment first.
            val result = JUnitCore().run(RunApp::class.java)
            result.failures.forEach { System.err.println(it.testHeader + ": " + it.message + "\n" + it.trace) }
            println(if (result.wasSuccessful()) "app ran OK" else "app FAILED")
            // The exit code tells the shell the result. exitProcess also ends any threads the run
            // left behind.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
