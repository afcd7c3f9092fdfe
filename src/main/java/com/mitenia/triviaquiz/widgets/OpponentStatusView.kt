package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import android.content.res.ColorStateList
import com.mitenia.triviaquiz_ao.R

/**
 * A notice of what the opponent did during a question: their picture and a message on a coloured
 * strip.
 */
class OpponentStatusView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet, 0) {
    val opponentPicture: ProfileImageThumbView
    val message: TextView

    init {
        View.inflate(context, R.layout.widget_opponent_status, this)
        opponentPicture = findViewById(R.id.opponent_picture)
        message = findViewById(R.id.opponent_message)
    }

    /**
     * A colour resource of 0 leaves the strip's own colour; the icon, when given, follows the
     * message.
     */
    fun setData(colorRes: Int, text: String, pictureUrl: String, icon: Drawable?) {
        // With 0 any tint from an earlier call stays.
        if (colorRes != 0) {
            // A tint changes only the colour of the message's background drawable and keeps its
            // shape.
            val colour = ResourcesCompat.getColor(resources, colorRes, null)
            ViewCompat.setBackgroundTintList(message, ColorStateList.valueOf(colour))
        }
        message.text = text
        // Always set, so a null icon removes one left from an earlier message. The icon goes at
        // the end (right) of the text.
        message.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        opponentPicture.setPictureUrl(pictureUrl)
    }
}
