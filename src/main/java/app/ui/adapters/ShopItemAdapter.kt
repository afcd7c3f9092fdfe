/*
 * Lays out every bundle of every ShopItem as its own row. A position is resolved by walking the
 * items and adding up their bundle counts. Each row shows the cost and, when saleCost is set, a
 * sale price with a discount. It also shows a title with the bundle quantity in bold and a click
 * listener that carries the bundle.
 */
package app.ui.adapters

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz.fragments.ShopFragment
import com.mitenia.triviaquiz_ao.R
import app.listeners.ProfileClickListener
import holders.ShopItemViewHolder
import java.lang.ref.WeakReference
import org.openapitools.client.model.ItemBundle
import org.openapitools.client.model.ShopItem
import tasks.ShowCategoriesRunnable

class ShopItemAdapter(fragment: ShopFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val fragmentRef: WeakReference<ShopFragment> = WeakReference(fragment)

    @JvmField
    val items: ArrayList<ShopItem> = ArrayList()

    /**
     * Items with 2 and 3 bundles give 5 rows.
     */
    override fun getItemCount(): Int {
        var count = 0
        items.forEach { count += it.bundles.size }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var previousCount = 0
        // For position 3 with items of 2 and 3 bundles, the first item fails 2 + 0 > 3 and
        // previousCount becomes 2. The second passes 3 + 2 > 3 and yields bundles[1].
        items.forEach {
            if (it.bundles.size + previousCount > position) {
                val bundleItem: ItemBundle = it.bundles[position - previousCount]
                with(holder as ShopItemViewHolder) {
                    bundleImage.contentDescription = it.title
                    costText.text = bundleItem.cost.toString()
                    saleCostText.text = (bundleItem.saleCost ?: bundleItem.cost).toString()

                    if (bundleItem.saleCost != null) {
                        saleBadge.visibility = View.VISIBLE
                        saleCostText.visibility = View.VISIBLE

                        costText.paint.isStrikeThruText = true
                        // With saleCost 75 and cost 100, diff is 75, and the text shows the
                        // discount 100 - 75 = 25.
                        val diff = ((bundleItem.saleCost ?: bundleItem.cost)!! * 100F / bundleItem.cost!!).toInt()
                        discountText.text = itemView.resources.getString(R.string.shop_percentage, 100 - diff)
                    } else {
                        saleBadge.visibility = View.GONE
                        saleCostText.visibility = View.GONE

                        costText.paint.isStrikeThruText = false
                    }

                    // A quantity of 1 shows the bare title. A quantity of 3 shows "3 " followed by
                    // the title, with only the digits bold.
                    val title: CharSequence = if (bundleItem.qty == 1) {
                        it.title
                    } else {
                        val qty = bundleItem.qty.toString()
                        val spannable = SpannableString("$qty ${it.title}")
                        spannable.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, qty.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable
                    }
                    titleText.text = title

                    // This replaces the description set above with the final title, including any
                    // quantity.
                    bundleImage.contentDescription = titleText.text
                    bundleImage.post(ShowCategoriesRunnable(this, bundleItem))

                    itemView.setOnClickListener(ProfileClickListener(this@ShopItemAdapter, bundleItem))
                }
                // forEach is inline, so this returns from onBindViewHolder itself.
                return
            }
            previousCount += it.bundles.size
        }
        // Reached only when the position is at or beyond the total bundle count.
        throw RuntimeException("Index outside data set: $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ShopItemViewHolder(parent)
}
