/*
 * Shows coin packs for sale, pairing each ShopCoin with the SkuDetails whose sku matches to get
 * its price. Until a match is found the row is blanked. Once one is found, the row shows the price
 * and the amounts, marks a sale when saleQty is set, and wires a click that carries the details.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.mitenia.triviaquiz_ao.R
import app.listeners.ActionClickListener
import holders.ShopCoinViewHolder
import runnables.ShowCategoriesListRunnable
import java.lang.ref.WeakReference
import org.openapitools.client.model.ShopCoin
import viewmodels.ShopViewModel

class ShopCoinAdapter(shop: ShopViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val shopRef: WeakReference<ShopViewModel> = WeakReference(shop)

    @JvmField
    val itemList: ArrayList<ShopCoin> = ArrayList()
    @JvmField
    val skuDetails: ArrayList<SkuDetails> = ArrayList()

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val coin = itemList[position]
        // A linear search over skuDetails on every bind; the first match wins.
        val details = skuDetails.find { it.sku == coin.sku }
        with(holder as ShopCoinViewHolder) {
            if (details == null) {
                coinImage.contentDescription = null
                coinAmountText.text = ""
                coinImage.setImageDrawable(null)
                priceText.text = ""
            } else {
                priceText.text = details.price

                saleAmountText.text = (coin.saleQty ?: coin.qty).toString()

                if (coin.saleQty != null) {
                    saleBadge.visibility = View.VISIBLE
                    saleAmountText.visibility = View.VISIBLE

                    coinAmountText.paint.isStrikeThruText = true
                    // The percentage is how much more the sale gives. With saleQty 150 and qty 100
                    // this is 150 * 100 / 100 - 100 = 50.
                    val diff = ((coin.saleQty ?: coin.qty)!! * 100F / coin.qty!!).toInt() - 100
                    discountText.text = itemView.resources.getString(R.string.shop_percentage, diff)
                } else {
                    saleBadge.visibility = View.GONE
                    saleAmountText.visibility = View.GONE

                    coinAmountText.paint.isStrikeThruText = false
                }
                coinAmountText.text = coin.qty.toString()
                // Posting queues the image work on the view's message queue instead of running it
                // inside the bind.
                coinImage.post(ShowCategoriesListRunnable(coinImage, coin))
                itemView.setOnClickListener(ActionClickListener(this@ShopCoinAdapter, details))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ShopCoinViewHolder(parent)
}
