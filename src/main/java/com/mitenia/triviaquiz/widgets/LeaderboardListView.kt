package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.LeaderboardAdapter
import org.openapitools.client.model.Leaderboard
import status.LoadStatus
import viewmodels.LeaderboardViewModel

/**
 * The rows of a leaderboard, in a list of its own; a tapped row is reported to the view model.
 */
class LeaderboardListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val recyclerView: RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /** When the board on show was fetched. */
    private var boundAt = 0L

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows the board fetched at [fetchedAt]. Rows on show stay while the same board comes again or
     * a new one is still loading ([sendStatus] SENDING), so the list keeps its place.
     */
    fun bind(viewModel: LeaderboardViewModel, leaderboard: Leaderboard?, fetchedAt: Long, sendStatus: LoadStatus) {
        // Created empty on the first bind and reused after, so later binds can keep the rows
        // already on show.
        val adapter = recyclerView.adapter as? LeaderboardAdapter
            ?: LeaderboardAdapter(viewModel, emptyList()).also { recyclerView.adapter = it }
        // A null board or a board without leaders leaves the rows as they are.
        val entries = leaderboard?.leaders ?: return
        // An empty list always takes new rows, so the first board shows even while a send is in
        // progress.
        if (adapter.entries.isNotEmpty() && (fetchedAt == boundAt || sendStatus == LoadStatus.SENDING)) return

        boundAt = fetchedAt
        adapter.entries = entries
        adapter.notifyDataSetChanged()
    }
}
