/*
 * Binds one flag-picker row: the flag image, with setFlag called with false, and the label. The
 * view model reference is the adapter's WeakReference, shared by every row.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.quiz.ui2.ClickActionHandler
import com.mitenia.triviaquiz.widgets.FlagImageView
import com.mitenia.triviaquiz_ao.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.Flag
import viewmodels.ProfileViewModel

/**
 * One country of the flag picker; a tap chooses it through the view model, held weakly.
 */
class FlagViewHolder(parent: ViewGroup, @JvmField val viewModelRef: WeakReference<ProfileViewModel?>) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_flag, parent, false)) {

    private val flagImage: FlagImageView = itemView.findViewById(R.id.flag_icon)
    private val flagLabel: TextView = itemView.findViewById(R.id.flag_label)

    fun bind(flag: Flag) {
        flagImage.setFlag(flag.assetUrl, false)
        flagLabel.text = flag.label
        // Set on each bind, so a recycled row acts on the flag it now shows.
        itemView.setOnClickListener(ClickActionHandler(this, flag))
    }
}
