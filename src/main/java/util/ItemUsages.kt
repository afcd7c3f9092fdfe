package util

import org.openapitools.client.model.ItemUsage

/** The item usages of an answer that used this item. */
fun ItemUsage.usageList(): List<ItemUsage> = listOf(this)
