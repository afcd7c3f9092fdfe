/*
 * Inflates the bubble's layout once and keeps its child views in fields, several of them the views
 * ResultLauncher asks for. bind then places the bubble from a BubblePlacement and sets its title
 * and three overlays from the quiz's details.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import bubbles.toLayoutParams
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.QuizDetails
import results.ResultLauncher
import java.util.UUID

/**
 * A quiz in the quiz list: its title in a bubble, dimmed and ticked once completed, with a panel
 * while it is in progress. A quiz launched from it reports back through ResultLauncher.
 */
class QuizTopicBubbleView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet, 0), ResultLauncher {
    /**
     * Null until the first bind, then the id of the quiz last bound.
     */
    var uuid: UUID? = null
    val titleLabel: TextView
    /**
     * Starts with no value, and nothing in this class writes it.
     */
    override val scoreCount = MutableLiveData<Int>()
    override val scoreLabel: TextView
    override val panel: View
    override val dimmedView: View
    override val resultView: View

    /**
     * The inflate must come first, because each findViewById below searches the children it adds
     * to this frame.
     */
    init {
        View.inflate(context, R.layout.widget_quiz_topic_bubble, this)
        titleLabel = findViewById(R.id.topic_title)
        scoreLabel = findViewById(R.id.topic_score)
        panel = findViewById(R.id.topic_panel)
        dimmedView = findViewById(R.id.topic_dimmed)
        resultView = findViewById(R.id.topic_result)
    }

    fun bind(details: QuizDetails, inProgress: Boolean, placement: QuizCategoryBubbleLayout.BubblePlacement) {
        uuid = details.uuid
        layoutParams = placement.toLayoutParams()
        // The placement's top serves as an equal inset on all four sides: a top of 12 pads 12 px
        // on each side.
        val inset = placement.top
        setPadding(inset, inset, inset, inset)
        titleLabel.text = details.title
        // completed is nullable, so null counts as not completed and hides both the dimmed and
        // result views.
        val completed = details.completed == true
        dimmedView.visibility = if (completed) View.VISIBLE else View.GONE
        resultView.visibility = if (completed) View.VISIBLE else View.GONE
        // Each bind sets all three overlays, so a reused bubble loses its earlier state. The panel
        // follows inProgress alone, so a completed quiz may show it too.
        panel.visibility = if (inProgress) View.VISIBLE else View.GONE
    }
}
