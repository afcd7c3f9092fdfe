package tally

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.AnimationUpdateListener
import com.mitenia.triviaquiz_ao.R

/**
 * The outcome's tally of the ten points each right answer earns.
 */
class TenPointTallySublayout(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet, 0) {
    val tallyText: TextView

    init {
        // Inflates into this layout; the time-bonus tally inflates the same layout with another
        // label.
        View.inflate(context, R.layout.sublayout_tally, this)
        findViewById<TextView>(R.id.tally_label).setText(R.string.quiz_tally_ten_points)
        tallyText = findViewById(R.id.tally_text)
    }

    /** Counts up from 0 to total over the given duration. */
    fun animateTally(total: Int, duration: Long) {
        // For example, three right answers count from 0 to 30; a total of 0 still runs for the
        // whole duration.
        ValueAnimator.ofInt(0, total).apply {
            this.duration = duration
            addUpdateListener(AnimationUpdateListener(this@TenPointTallySublayout))
            start()
        }
    }
}
