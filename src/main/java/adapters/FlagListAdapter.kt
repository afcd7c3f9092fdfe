package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import org.openapitools.client.model.Flag
import viewmodels.ProfileViewModel

/**
 * The countries of the flag picker, as filtered by the search; a chosen flag goes to the view
 * model, which the list holds weakly.
 */
class FlagListAdapter : RecyclerView.Adapter<FlagViewHolder>() {
    /**
     * Each holder copies this reference when it is created, so replacing it later does not reach
     * holders that already exist.
     */
    var viewModelRef: WeakReference<ProfileViewModel?> = WeakReference(null)

    private var flags: List<Flag> = emptyList()

    fun setFlags(flags: List<Flag>) {
        this.flags = flags
        // The whole list is redrawn, with no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = flags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FlagViewHolder(parent, viewModelRef)

    override fun onBindViewHolder(holder: FlagViewHolder, position: Int) {
        holder.bind(flags[position])
    }
}
