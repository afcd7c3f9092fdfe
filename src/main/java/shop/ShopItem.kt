package shop

import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.Item

/** The gameplay items the shop sells, with the name, colour and picture the screens show them with. */
enum class ShopItem(val item: Item, val nameRes: Int, val colorRes: Int, val imageRes: Int) {
    DOUBLE_TIMER(Item.DOUBLETIMER, R.string.item_double_timer, R.color.item_double_timer, R.drawable.item_double_timer),
    REMOVE_TWO(Item.REMOVETWO, R.string.item_remove_two, R.color.item_remove_two, R.drawable.item_remove_two),
    DOUBLE_CHANCE(Item.DOUBLECHANCE, R.string.item_double_chance, R.color.item_double_chance, R.drawable.item_double_chance);

    /**
     * Searches every entry; a null item finds none because each entry holds a non-null Item, and
     * an Item with no entry also gives null.
     */
    companion object {
        /** The shop item of a server item; null for none. */
        @JvmStatic
        fun fromValue(item: Item?): ShopItem? = values().firstOrNull { it.item == item }
    }
}
