/*
 * Holds the views of one item-bundle cell, found once when the cell is inflated, so the shop
 * adapter can fill them on every bind without another search.
 */
package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz_ao.R

/** A cell of the shop's item grid: one bundle of a gameplay item, priced in coins. */
class ShopItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_shop_bundle, parent, false)
) {
    /**
     * Every lookup runs at construction; an id missing from item_shop_bundle makes the non-null
     * property's null check throw at once.
     */
    val bundleImage: ImageView = itemView.findViewById(R.id.bundle_image)
    val titleText: TextView = itemView.findViewById(R.id.bundle_title)
    val costText: TextView = itemView.findViewById(R.id.bundle_cost)
    val saleCostText: TextView = itemView.findViewById(R.id.bundle_sale_cost)
    val saleBadge: View = itemView.findViewById(R.id.bundle_sale_badge)
    val discountText: TextView = itemView.findViewById(R.id.bundle_discount)
}
