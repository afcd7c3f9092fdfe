package tasks

import holders.ShopItemViewHolder
import org.openapitools.client.model.ItemBundle
import shop.ShopItem

/** Shows a bundle's item picture in its shop cell; posted to the picture's view. */
class ShowCategoriesRunnable(private val holder: ShopItemViewHolder, private val bundle: ItemBundle) : Runnable {
    override fun run() {
        // A null bundle item also gives null here, which clears a picture from an earlier bind.
        val item = ShopItem.fromValue(bundle.item)
        // An item this version doesn't know shows no picture.
        if (item == null) holder.bundleImage.setImageDrawable(null)
        else holder.bundleImage.setImageResource(item.imageRes)
    }
}
