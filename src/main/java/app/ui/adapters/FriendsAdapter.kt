/*
 * Shows friend requests and friends in one list, each section led by a header row only while that
 * section has entries. Rows run in the order request header, requests, friend header, friends.
 * getItemViewType, onBindViewHolder and the swipe callback each work out that layout again from
 * the two public lists and the header counts, so changing either list shifts every later position.
 * An ItemTouchHelper attached in init lets only friend rows be swiped left. It draws a red
 * background with two labels behind the row, then asks in a dialog before telling the view model
 * to delete the friend.
 */
package app.ui.adapters

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz_ao.R
import adapters.FriendViewHolder
import adapters.RequestViewHolder
import holders.HeaderViewHolder
import java.lang.ref.WeakReference
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel

class FriendsAdapter(recyclerView: RecyclerView, private val viewModel: FriendsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held weakly so the adapter does not keep the context alive; onSwiped opens no dialog once it
     * has been cleared.
     */
    private val contextRef = WeakReference(recyclerView.context)
    /**
     * Index 0 is the requests header and index 1 the friends header; both strings are read once,
     * at construction.
     */
    private val headerTexts: Array<String> = arrayOf(
            recyclerView.context.resources.getString(R.string.title_friend_requests),
            recyclerView.context.resources.getString(R.string.title_your_friends)
    )
    @JvmField
    val friendRequests: ArrayList<User> = ArrayList()
    @JvmField
    val friends: ArrayList<User> = ArrayList()

    init { ItemTouchHelper(FriendSwipeCallback(recyclerView.context)).attachToRecyclerView(recyclerView) }

    /**
     * With 2 requests and 3 friends this is 2 + 3 + 1 + 1 = 7 rows.
     */
    override fun getItemCount(): Int = friendRequests.size + friends.size + requestHeaderCount() + friendHeaderCount()

    /**
     * Returns 0 for headers, 1 for requests and 2 for friends, matching onCreateViewHolder. With 2
     * requests and 3 friends, position 0 is a header, 1 and 2 are requests, 3 is the friends
     * header and 4 to 6 are friends.
     */
    override fun getItemViewType(position: Int): Int {
        val areRequests = position < requestHeaderCount()
        val areFriends = position >= (friendRequests.size + requestHeaderCount()) && position < (friendRequests.size + requestHeaderCount() + friendHeaderCount())

        return when {
            areRequests || areFriends -> 0
            // The friends header sits exactly at size + header count and is caught by the branch
            // above, so only later positions reach this one.
            position > friendRequests.size + requestHeaderCount() -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val requestHeaders = requestHeaderCount()
        val friendHeaders = friendHeaderCount()
        val isRequestsHeader = index < requestHeaders
        val isFriendsHeader = index >= (friendRequests.size + requestHeaders) && index < (friendRequests.size + requestHeaders + friendHeaders)
        val item = when {
            isRequestsHeader -> headerTexts[0]
            isFriendsHeader -> headerTexts[1]
            // With 2 requests, indexes 1 and 2 map to friendRequests[0] and [1]; in the else
            // branch, index 4 maps to friends[4 - 2 - 1 - 1] = friends[0].
            index <= friendRequests.size + requestHeaders -> friendRequests[index - requestHeaders]
            else -> friends[index - friendRequests.size - requestHeaders - friendHeaders]
        }

        (holder as? Bindable)?.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> HeaderViewHolder(parent)
            1 -> RequestViewHolder(parent, viewModel)
            2 -> FriendViewHolder(parent, viewModel)
            else -> throw RuntimeException("Bad viewType")
        }

    /**
     * An empty section gets neither a header nor rows.
     */
    fun friendHeaderCount(): Int = if (friends.isNotEmpty()) 1 else 0

    fun requestHeaderCount(): Int = if (friendRequests.isNotEmpty()) 1 else 0

    interface Bindable {
        fun bind(item: Any)
    }

    /**
     * The idle action state is 0, so rows have no drag directions and can only be swiped left.
     */
    private inner class FriendSwipeCallback(context: Context) :
            ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT) {

        private val removeBackground: ColorDrawable = ColorDrawable(
                ResourcesCompat.getColor(context.resources, R.color.quizIncorrectnessRed, null)
        )
        private val textSize: Int = context.resources.getDimensionPixelSize(R.dimen.text_size_dialog_subtext)
        /**
         * Labels are centred this far in from the row's right edge; a 12 px text size puts them 48
         * px in.
         */
        private val labelInset = textSize * 4
        private val labelPaint: Paint = Paint().apply {
            color = Color.WHITE
            textSize = this@FriendSwipeCallback.textSize.toFloat()
            textAlign = Paint.Align.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.affogato_bold)
        }
        private val removeLabel: String = context.resources.getString(R.string.friend_remove_upper)
        private val friendLabel: String = context.resources.getString(R.string.friend_friend_upper)

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            val itemView = viewHolder.itemView
            // dX is negative on a left swipe, so the red area widens as the row slides. With right
            // = 1080 and dX = -300 it covers 780 to 1080.
            removeBackground.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            removeBackground.draw(c)

            c.drawText(removeLabel, (itemView.right - labelInset).toFloat(), (itemView.top + (itemView.height / 2)).toFloat(), labelPaint)
            // The second label sits one text size below the first, at the row's vertical middle.
            c.drawText(friendLabel, (itemView.right - labelInset).toFloat(), (itemView.top + (itemView.height / 2) + textSize).toFloat(), labelPaint)

            // The row itself is translated here, after the background and labels have been drawn.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        /** Only friends can be swiped away; headers and requests stay put. */
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder is FriendViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Index within the friends list; negative for headers and requests
            val index = viewHolder.adapterPosition - friendRequests.size - requestHeaderCount() - friendHeaderCount()
            if (index < 0) return

            // Cancelling, or closing the dialog, draws the swiped row back in place; a removed friend
            // leaves the list when the view model's state says so.
            val position = viewHolder.adapterPosition
            contextRef.get()?.let {
                // The position is captured before the dialog opens, and a friend whose uuid is
                // null is not deleted.
                AlertDialog.Builder(it)
                        .setTitle(R.string.friend_remove)
                        .setMessage(R.string.friend_confirm_delete)
                        .setPositiveButton(R.string.remove) { _, _ -> friends[index].uuid?.let { viewModel.deleteFriend(it) } }
                        .setNegativeButton(R.string.cancel) { _, _ -> notifyItemChanged(position) }
                        .setOnDismissListener { notifyItemChanged(position) }
                        .show()
            }
        }

    }
}
