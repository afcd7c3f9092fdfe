package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import com.mitenia.triviaquiz_ao.R

/**
 * The player's picture on the ready screen, set in a ring that faces the opponent's.
 */
class ProfileMatchupBubbleView(context: Context, attributeSet: AttributeSet?) :
    ProfileImageThumbView(context, attributeSet) {

    init {
        setBackgroundResource(R.drawable.bg_matchup_ring)
        val ring = resources.getDimensionPixelSize(R.dimen.matchup_ring_width)
        // Padding by the ring's width keeps the picture inside the ring drawn by the background.
        setPadding(ring, ring, ring, ring)
    }
}
