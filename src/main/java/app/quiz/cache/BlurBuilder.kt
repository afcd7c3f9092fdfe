package app.quiz.cache

import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View

object BlurBuilder {
    /**
     * Captures [view] and returns a blurred copy at half its size, or null
     * if the capture runs out of memory.
     * @param isLight `true` for the stronger blur radius.
     */
    @JvmStatic
    fun blurView(view: View, isLight: Boolean): Bitmap? {
        //get the view screenshot
        val viewBitmap = try {
            // Screen-sized ARGB_8888 needs 4 bytes per pixel, for example 1080x1920 is about 8 MB,
            // hence the memory guard.
            val bitmap = Bitmap.createBitmap(
                view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            bitmap
        } catch (e: OutOfMemoryError) {
            Log.e("OUT_OF_MEMORY",
                "Out-of-memory error during BlurBuilder.getScreenshot")
            null
        } ?: return null

        // The blur intrinsic accepts radii up to 25, so 24 is near the strongest allowed.
        val blurRadius = if (isLight) 24f else 10f
        val sourceContext = view.context
        // Halving before blurring cuts pixel work fourfold; for example 1080x1920 becomes 540x960.
        val intermediateBitmap = Bitmap.createScaledBitmap(
            viewBitmap, Math.rint((viewBitmap.width * 0.5f).toDouble()).toFloat().toInt(),
            Math.rint((viewBitmap.height * 0.5f).toDouble()).toFloat().toInt(), false)
        // A separate output bitmap is needed because input and output allocations must not share
        // memory.
        val bitmapResult = Bitmap.createBitmap(intermediateBitmap)

        //initialise the renderscript
        val rs = RenderScript.create(sourceContext)

        //allocate memory for renderscript to work
        val intrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val inputAllocation = Allocation.createFromBitmap(rs, intermediateBitmap)
        val outputAllocation = Allocation.createFromBitmap(rs, bitmapResult)
        intrinsic.setRadius(blurRadius)
        intrinsic.setInput(inputAllocation)
        intrinsic.forEach(outputAllocation)
        outputAllocation.copyTo(bitmapResult)
        // Released once the result is copied out, so no native context or memory outlives the call.
        inputAllocation.destroy()
        outputAllocation.destroy()
        intrinsic.destroy()
        rs.destroy()

        //return bitmap result
        return bitmapResult
    }
}
