/*
 * Lists friends who can be challenged in a quiz session. update replaces both the friend list and
 * the set of already-challenged ids, then redraws every row. Each row is bound with whether its
 * friend's uuid is in that set.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel

/** The friends who can be challenged to a quiz session; those already challenged are marked. */
class FriendPickerAdapter(private val viewModel: FriendsViewModel, private val sessionUuid: UUID) :
    RecyclerView.Adapter<UserViewHolder>() {
    private val friends = ArrayList<User>()
    private val challenged = HashSet<UUID>()

    fun update(friends: List<User?>, highlighted: Collection<UUID?>?) {
        this.friends.clear()
        this.friends.addAll(friends.filterNotNull())
        challenged.clear()
        // A null collection leaves no one marked, and null ids are skipped.
        highlighted?.let { ids -> challenged.addAll(ids.filterNotNull()) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = friends.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(parent, viewModel, sessionUuid)

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val friend = friends[position]
        // A friend with a null uuid is never marked, since null ids are never stored.
        holder.bind(friend, friend.uuid in challenged)
    }
}
