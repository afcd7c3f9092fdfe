/*
 * Queries the billing manager for purchases, consumes each through the repository, and reports the
 * outcome in short toasts launched on the main dispatcher.
 */
package viewmodels

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun consumeAllPurchases(shopViewModel: ShopViewModel, context: Context, coroutineScope: CoroutineScope) {
    val (purchases, error) = shopViewModel.repository.billingManager.queryPurchases()
    // A query error shows one toast and returns, so nothing is consumed.
    if (error != null) {
        coroutineScope.launch(Dispatchers.Main) {
            Toast.makeText(context, "Init error: " + error, Toast.LENGTH_SHORT).show()
        }
        return
    }
    for (purchase in purchases!!) {
        val (state, consumeError) = shopViewModel.repository.consume(purchase)
        // A failed consume only adds a toast and the loop moves on, so the final count still
        // includes that purchase.
        consumeError?.let {
            coroutineScope.launch(Dispatchers.Main) {
                Toast.makeText(context, "Consume error: " + consumeError, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
    coroutineScope.launch(Dispatchers.Main) {
        Toast.makeText(context, "" + purchases.size + " purchases cleared", Toast.LENGTH_SHORT)
            .show()
    }
}
