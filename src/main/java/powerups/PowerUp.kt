package powerups

import org.openapitools.client.model.Item

/**
 * The power-ups a player can spend on a question, each taking one of the inventory item it names.
 */
enum class PowerUp(val item: Item) {
    /**
     * Each constant names exactly one Item. A new power-up needs a matching Item constant first.
     */
    DOUBLE_TIMER(Item.DOUBLETIMER),
    REMOVE_TWO(Item.REMOVETWO),
    DOUBLE_CHANCE(Item.DOUBLECHANCE)
}
