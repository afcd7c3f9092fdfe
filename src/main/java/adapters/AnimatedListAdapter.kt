/*
 * Shows a list of achievements or category scores and reveals its rows one at a time. setItems
 * stores the whole list in pending and schedules addNext on the main looper. Each addNext copies
 * the next pending entry into items, reports the insertion, and schedules itself again until both
 * lists have the same length. onBindViewHolder casts each row by kind, so the list must hold
 * Achievement objects for kind 0 and PerformanceUnit objects for any other kind.
 */
package adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.Achievement
import org.openapitools.client.model.PerformanceUnit

/**
 * A list whose rows appear one after another. Kind 0 lists a user's achievements, kind 1 their
 * performance, one row a category. It is busy while rows are still being added.
 */
class AnimatedListAdapter(private val kind: Int) : RecyclerView.Adapter<AnimatedListAdapter.RowViewHolder>() {
    /**
     * Rows shown so far, always a prefix of pending, so items.size is the index of the next row to
     * reveal.
     */
    private val items = ArrayList<Any>()
    private var pending: List<Any> = emptyList()
    private val handler = Handler(Looper.getMainLooper())

    fun isBusy(): Boolean = items.size < pending.size

    /** Replaces the rows; the new ones are added one at a time. */
    fun setItems(list: List<*>) {
        clear()
        pending = list.filterNotNull()
        if (isBusy()) handler.postDelayed({ addNext() }, ROW_DELAY_MS)
    }

    fun clear() {
        // Cancelling queued steps first stops an earlier addNext from indexing into the emptied
        // pending list.
        handler.removeCallbacksAndMessages(null)
        pending = emptyList()
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    private fun addNext() {
        items.add(pending[items.size])
        notifyItemInserted(items.size - 1)
        if (isBusy()) handler.postDelayed({ addNext() }, ROW_DELAY_MS)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = items[position]
        if (kind == 0) {
            val description = (item as Achievement).description ?: ""
            holder.title.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)
            holder.value.text = ""
        } else {
            val unit = item as PerformanceUnit
            holder.title.text = unit.categoryName
            // A missing score shows as 0 points.
            holder.value.text = holder.itemView.resources.getString(R.string.performance_points, unit.score ?: 0)
        }
    }

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.row_title)
        val value: TextView = view.findViewById(R.id.row_value)
    }

    companion object {
        /**
         * At 80 ms a row, a list of 10 rows takes 800 ms to appear in full.
         */
        const val ROW_DELAY_MS = 80L
    }
}
