package app.ui.adapters

import adapters.ChallengeViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.Challenge
import quiz.progress.QuizProgressWithRelations
import viewmodels.QuizSelectionViewModel

/**
 * The user's challenges in the order the view model sorts them, each section (their turn, waiting
 * for the other user, finished) titled on its first row. The owner fills [challenges] and
 * [progresses] and notifies the changes itself.
 */
class ChallengeListAdapter(private val viewModel: QuizSelectionViewModel, private val hidePlayButtons: Boolean) :
    RecyclerView.Adapter<ChallengeViewHolder>() {
    @JvmField val challenges = ArrayList<Challenge>()
    /** Saved progress of challenges begun and not finished. */
    @JvmField val progresses = ArrayList<QuizProgressWithRelations>()

    override fun getItemCount(): Int = challenges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder =
        ChallengeViewHolder(parent, viewModel, hidePlayButtons)

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        val challenge = challenges[position]
        val section = sectionOf(challenge)
        // Matches on the challenge uuid in each progress's challenge data. Progress without
        // readable challenge data never matches, and each bind scans all progresses.
        val inProgress = progresses.any { it.quizProgress.parseChallengeData()?.challenge?.uuid == challenge.uuid }
        // A title shows on the first row and wherever the section changes. The list must therefore
        // come grouped by section, or a section is titled twice.
        holder.bind(challenge, section, position == 0 || sectionOf(challenges[position - 1]) != section, inProgress)
    }

    private fun sectionOf(challenge: Challenge): Int = when {
        // Finished comes before who sent the challenge. A null amIChallenger falls to your turn.
        challenge.status == Challenge.StatusEnum.NUMBER_2 -> R.string.challenge_section_finished
        challenge.amIChallenger == true -> R.string.challenge_section_waiting
        else -> R.string.challenge_section_your_turn
    }
}
