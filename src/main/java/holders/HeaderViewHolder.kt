/*
 * Binds one section title of the friends list into an inflated header row.
 */
package holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.FriendsAdapter
import com.mitenia.triviaquiz_ao.R

/** The title of a section of the friends list. */
class HeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_section_header, parent, false)),
    FriendsAdapter.Bindable {
    /**
     * The item must be a String and the layout's root a TextView; anything else throws a
     * ClassCastException.
     */
    override fun bind(item: Any) {
        (itemView as TextView).text = item as String
    }
}
