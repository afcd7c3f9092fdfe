/*
 * Shows one challenge row and wires its taps; bind takes the challenge, a section string resource,
 * and two flags. The section resource both labels the row and chooses what it shows. Only the
 * your-turn section shows the play button, and only when the holder was built without
 * hidePlayButtons. Only the finished section shows the other user's score. Click listeners are
 * created again on each bind, so a recycled view acts on the challenge it currently shows.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener
import app.listeners.ProfileClickListener
import app.quiz.ui2.ClickActionHandler
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz_ao.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.Challenge
import viewmodels.QuizSelectionViewModel

/**
 * One challenge: the other user (a tap opens their profile), the quiz, its state, and the buttons
 * to play it and to dismiss it.
 */
class ChallengeViewHolder(parent: ViewGroup, viewModel: QuizSelectionViewModel, private val hidePlayButtons: Boolean) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_challenge, parent, false)) {
    /**
     * Held weakly, so the holder by itself does not keep the view model from being collected.
     */
    @JvmField val viewModelRef = WeakReference(viewModel)

    private val sectionTitle: TextView = itemView.findViewById(R.id.section_title)
    private val profileImage: ProfileImageThumbView = itemView.findViewById(R.id.challenger_profile_pic)
    private val usernameLabel: TextView = itemView.findViewById(R.id.challenger_username)
    private val quizTitle: TextView = itemView.findViewById(R.id.challenge_quiz_title)
    private val statusLabel: TextView = itemView.findViewById(R.id.challenge_status)
    private val playButton: Button = itemView.findViewById(R.id.challenge_play_button)
    private val dismissButton: Button = itemView.findViewById(R.id.challenge_dismiss_button)

    fun bind(challenge: Challenge, section: Int, showSection: Boolean, inProgress: Boolean) {
        sectionTitle.setText(section)
        // GONE rather than INVISIBLE, so a row without a header takes no space for it.
        sectionTitle.visibility = if (showSection) View.VISIBLE else View.GONE

        profileImage.setPictureUrl(challenge.user?.profilePictureUrl)
        usernameLabel.text = challenge.user?.username
        quizTitle.text = challenge.quizDetails?.title

        val theirScore = challenge.theirScore
        // In-progress wins over everything else. A finished challenge with theirScore 7 shows the
        // their-score text with 7, but shows the in-progress text if inProgress is true. A
        // finished challenge with no score shows an empty label.
        statusLabel.text = when {
            inProgress -> itemView.resources.getString(R.string.challenge_in_progress)
            section == R.string.challenge_section_finished && theirScore != null ->
                itemView.resources.getString(R.string.challenge_their_score, theirScore)
            else -> ""
        }

        val playable = section == R.string.challenge_section_your_turn
        playButton.visibility = if (playable && !hidePlayButtons) View.VISIBLE else View.GONE

        profileImage.setOnClickListener(ClickActionHandler(challenge, this))
        playButton.setOnClickListener(ProfileClickListener(this, challenge))
        dismissButton.setOnClickListener(ActionClickListener(this, challenge))
    }
}
