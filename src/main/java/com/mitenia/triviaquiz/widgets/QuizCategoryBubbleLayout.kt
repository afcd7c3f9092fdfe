package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mitenia.triviaquiz_ao.R
import ga.ScaleInAction
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Lays out simple category bubbles.
 */
class QuizCategoryBubbleLayout(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet, 0) {
    class BubblePlacement(val diameter: Int, val top: Int, val left: Int, val rowOffset: Int)

    /** Padding around a bubble. */
    private val bubblePadding: Int
    var spanCount: Int = 1
    /** What the bubbles show: 2 the categories, 3 a category's contents, 4 a subcategory's quizzes. */
    @JvmField var mode: Int = 0

    init {
        val metrics = resources.displayMetrics
        val largestEdge = max(metrics.widthPixels, metrics.heightPixels)
        val badgeSize = context.resources.getDimensionPixelSize(R.dimen.quiz_bubble_play_icon_size)
        bubblePadding = max(largestEdge / 80, badgeSize / 2)
    }

    /**
     * Places itemCount bubbles in staggered rows, with every odd row shifted by half a cell, and
     * sets this layout's width. spanCount must be above 0, because it is used as a divisor.
     */
    fun layoutBubbles(bubbleSize: Int, itemCount: Int, spanCount: Int, bubblePadding: Int, bubbleSeparation: Int, bubbleScale: Float, createBubble: (index: Int, bubblePlacement: BubblePlacement) -> View) {
        var cellPadding: Int
        var cellSize: Int
        if (bubbleScale <= 1f) {
            // Bubbles drawn at their base size.
            cellSize = bubbleSize + (bubbleSeparation * 2)
            // Derives the inner padding from the half-cell minus the separation, divided by (sqrt
            // 3 + 1); for example cellSize 200 and separation 10 give (100 - 10) / 2.732 ≈ 32,
            // minus the padding.
            cellPadding = ((((cellSize * 0.5f) - bubbleSeparation) / (sqrt(3f) + 1.0f)) - bubblePadding).toInt()
        }
        else {
            // Bubbles drawn scaled up.
            cellSize = (bubbleSize * bubbleScale).toInt() + (bubbleSeparation * 2)
            cellPadding = ((((cellSize * 0.5f) - bubbleSeparation) / (sqrt(3f) + 1.0f)) - bubblePadding).toInt()

            // Limit the padding so the bubbles fit within the screen width.
            val maxCellPadding = (resources.displayMetrics.widthPixels / 2 - bubblePadding * 2) / 2
            if (cellPadding > maxCellPadding) {
                // Inverts the padding formula so that cellSize matches the clamped padding.
                cellSize = (((sqrt(3f) + 1.0f) * (maxCellPadding + bubblePadding)).toInt() + bubbleSeparation) * 2
                cellPadding = maxCellPadding
            }
        }

        val paddedRadius = cellPadding + bubblePadding
        val cellDiameter = (paddedRadius + bubbleSeparation) * 2
        // Rows overlap by half of the excess of three cell diameters over cellSize, so the rows
        // nest vertically.
        val rowOverlap = (cellDiameter * 3f - cellSize).toInt() / 2
        val cellHeight = cellDiameter - rowOverlap
        val hexCellWidth = paddedRadius * 2

        val fullRows = itemCount / spanCount
        val partialItems = itemCount % spanCount
        // With leftover items the rows that are not offset hold one bubble more, and the offset rows
        // too once the leftovers outnumber those; otherwise every 2nd row is offset by half a bubble.
        val rowCount = if (partialItems > (spanCount + 1) / 2) fullRows + 1.5f else if (partialItems > 0) fullRows + 1f else (fullRows + 0.5f)

        // Layout elements across the width with an offset on every 2nd row half the width of 1 element
        this.layoutParams.width = bubbleSeparation * 2 + (rowCount * hexCellWidth).toInt()

        // Work out how many circles are in each row
        val circlesPerRow = ArrayList<Int>(spanCount)
        for (i in 0 until spanCount) {
            val partialSpan = (spanCount / 2) + (spanCount % 2)
            val isOffsetRowIteration = i % 2 == 1
            // The partialSpan rows that are not offset gain an extra circle first; offset rows gain
            // one only for the leftovers beyond those.
            val hasExtraCircle = (!isOffsetRowIteration && (i / 2) < partialItems) || (isOffsetRowIteration && (i / 2) < (partialItems - partialSpan))
            circlesPerRow.add(if (hasExtraCircle) fullRows + 1 else fullRows)
        }

        var yIndex = 0
        var xIndex = 0
        for (i in 0 until itemCount) {
            val xOffset = if (yIndex % 2 == 1) hexCellWidth / 2 else 0
            val view = createBubble(i, BubblePlacement(cellDiameter, bubblePadding + bubbleSeparation, (xIndex * hexCellWidth) + xOffset, (yIndex * cellHeight)))

            addView(view)

            // Stagger bubbles around
            val delay = Math.random() * 300
            val duration = 200.0 + (Math.random() * 100)
            view.scaleX = 0f
            view.scaleY = 0f
            // The bubble starts at zero scale and grows after a random delay of 0 to 300 ms, over
            // 200 to 300 ms.
            view.postDelayed(ScaleInAction(view, duration), delay.toLong())

            // Shift position for next iteration
            xIndex += 1
            // Moves to the next row once this row's count is reached; circlesPerRow has spanCount
            // entries, so yIndex has to stay below spanCount.
            while (xIndex >= circlesPerRow[yIndex] && yIndex < spanCount - 1) {
                xIndex = 0
                yIndex += 1
            }
        }
    }

    val defaultBubblePadding: Int
        get() = bubblePadding

    val categoryBubbleExtraPadding: Int
        get() = max(resources.getDimensionPixelSize(R.dimen.quiz_bubble_padlock_badge_size) / 2 - bubblePadding, 0)
}
