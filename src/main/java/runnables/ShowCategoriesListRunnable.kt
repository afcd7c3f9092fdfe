package runnables

import android.widget.ImageView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.ShopCoin

/** Shows a coin pack's picture, in the coin grid and in the bought-coins confirmation; posted to the picture's view. */
class ShowCategoriesListRunnable(private val image: ImageView, private val coin: ShopCoin) : Runnable {
    override fun run() {
        // Every pack gets the same picture; the coin passed in does not change it.
        image.setImageResource(R.drawable.coin_gold)
    }
}
