/*
 * A leaderboard row that inflates its layout into itself, fills it from a LeaderboardEntry in
 * setData, and passes taps on the picture, flag or name to a callback keyed by user id.
 * isCurrentUser is fixed at construction from the first styleable attribute. It changes the name
 * text and the coin rule. setData also stores the entry's user id in userId.
 */
package com.mitenia.triviaquiz.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.LeaderboardEntry
import app.listeners.ProfileClickListener
import java.util.Locale
import java.util.UUID

/**
 * View showing a user record in ranking list.
 */
class QuizRankingView(context: Context?, attrs: AttributeSet?, defStyle: Int): LinearLayout(context, attrs, defStyle) {
    /**
     * Constructor used when the view is inflated from XML, with a defStyle of 0.
     */
    constructor(context: Context?, attrs: AttributeSet?): this(context, attrs, 0)

    val rankLabel: TextView
    val coinImage: ImageView
    val profileImage: ProfileImageThumbView
    val flagImage: FlagImageView
    val usernameLabel: TextView
    val pointsLabel: TextView
    val isCurrentUser: Boolean
    var userId: UUID? = null

    init {
        View.inflate(context, R.layout.widget_quiz_ranking, this)
        // These params are set at construction, so the row fills its parent's width and wraps its
        // height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        rankLabel = findViewById(R.id.rank_label)
        coinImage = findViewById(R.id.coin_image)
        profileImage = findViewById(R.id.rank_profile_pic)
        flagImage = findViewById(R.id.flag_icon)
        usernameLabel = findViewById(R.id.username)
        pointsLabel = findViewById(R.id.points)

        // Yields false when context is null or the attribute is unset; the typed array is recycled
        // before its value is returned.
        isCurrentUser = context?.obtainStyledAttributes(attrs, R.styleable.QuizRankingView)?.run {
            val value = getBoolean(0, false)
            this.recycle()
            value
        } ?: false
    }

    fun setData(entry: LeaderboardEntry) {
        userId = entry.user.uuid
        // For the current user the name is passed into the ranking_is_me format string instead of
        // being shown bare.
        val username = if (isCurrentUser) resources.getString(R.string.ranking_is_me, entry.user.username) else entry.user.username

        // Hide the coin for the current user when ranked 4th or lower
        if ((entry.rank >= 4) && isCurrentUser) {
            coinImage.visibility = View.INVISIBLE
        }
        else {
            // Ranks 1 to 3 get gold, silver and bronze. Any other rank gets the ordinary coin,
            // including 0 or negative ranks and other users' ranks of 4 or more.
            val coinIconId = when(entry.rank) {
                1 -> R.drawable.coin_gold
                2 -> R.drawable.coin_silver
                3 -> R.drawable.coin_bronze
                else -> R.drawable.coin_ordinary
            }
            coinImage.setImageResource(coinIconId)
            // Set back to VISIBLE because an earlier setData call for the current user may have
            // hidden the coin.
            coinImage.visibility = View.VISIBLE
        }

        rankLabel.text = "%d".format(Locale.getDefault(), entry.rank)

        profileImage.setPictureUrl(entry.user.profilePictureUrl)

        usernameLabel.text = username
        // "%,d" groups digits with the default locale's separator, so 12345 shows as "12,345" in
        // an English locale.
        pointsLabel.text = "%,d".format(Locale.getDefault(), entry.totalScore)

        // A missing or empty flag image shows the default country image instead of hiding the flag.
        entry.user.flag?.assetUrl?.takeIf { it.isNotEmpty() }?.also {
            flagImage.setFlag(it, true)
        } ?: run {
            // The fallback sets the drawable on flagImage's inner image view directly instead of
            // going through setFlag.
            flagImage.flagImage.setImageResource(R.drawable.country_default)
        }
    }

    /**
     * One listener instance is shared by the picture, flag and name; calling this again replaces
     * all three.
     */
    fun setOnUserPressedListener(listener: (userId: UUID) -> Unit) {
        val pressListener = ProfileClickListener(this, listener)
        profileImage.setOnClickListener(pressListener)
        flagImage.setOnClickListener(pressListener)
        usernameLabel.setOnClickListener(pressListener)
    }
}
