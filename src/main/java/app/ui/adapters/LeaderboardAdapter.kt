/*
 * Binds each leaderboard entry to a QuizRankingView row built in code and forwards a press on a
 * user to a UserSelectionListener. The listener is held only weakly, so presses do nothing once it
 * has been collected. The row count follows whatever list is currently assigned to entries.
 */
package app.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz.widgets.QuizRankingView
import consent.UserSelectionListener
import java.lang.ref.WeakReference
import org.openapitools.client.model.LeaderboardEntry

class LeaderboardAdapter(profileDisplayTrigger: UserSelectionListener, var entries: List<LeaderboardEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val profileDisplayTrigger: WeakReference<UserSelectionListener> = WeakReference(profileDisplayTrigger)

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder.itemView as QuizRankingView).run {
                setData(entries[position])
                // Set on every bind, so a recycled view reports the user of the entry it now
                // shows.
                setOnUserPressedListener { uuid ->
                    profileDisplayTrigger.get()?.selectUser(uuid)
                }
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RankingViewHolder(QuizRankingView(parent.context, null, 0))

    class RankingViewHolder(view: QuizRankingView) : RecyclerView.ViewHolder(view)
}
