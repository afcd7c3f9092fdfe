/*
 * Holds the views of one coin-pack cell, looked up once when the cell is inflated, so the shop
 * adapter can fill them on each bind without searching the layout again.
 */
package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz_ao.R

/** A cell of the shop's coin grid: one coin pack, priced by the store. */
class ShopCoinViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_shop_coin, parent, false)
) {
    /**
     * Each lookup runs at construction; an id missing from item_shop_coin makes the non-null
     * property's null check throw right there.
     */
    val coinImage: ImageView = itemView.findViewById(R.id.coin_image)
    val coinAmountText: TextView = itemView.findViewById(R.id.coin_amount)
    val saleAmountText: TextView = itemView.findViewById(R.id.coin_sale_amount)
    val saleBadge: View = itemView.findViewById(R.id.coin_sale_badge)
    val discountText: TextView = itemView.findViewById(R.id.coin_discount)
    val priceText: TextView = itemView.findViewById(R.id.coin_price)
}
