/*
 * Shows a promotion image in a transparent dialog sized to fit the screen, with a close button and
 * an optional shop button. onCreate computes dialogWidth and dialogHeight once. onCreateView
 * applies them to the window, and onViewCreated passes the same pair to the image loader, so the
 * image is requested at the window's size. The promotion comes from a JSON argument, but the id
 * recorded as last seen is read from the ShopViewModel state.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mitenia.triviaquiz_ao.R
import viewmodels.ShopViewModel
import app.quiz.ui2.NewPromoDialogArgs
import app.quiz.ui2.NewPromoDialogClickListener
import app.trivia.data.SaveLastSeenPromo
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import consent.ImageLoader
import org.openapitools.client.JSON
import org.openapitools.client.model.Promotion
import kotlin.math.min

class NewPromoDialog : DialogFragment() {

    lateinit var viewModel: ShopViewModel

    /**
     * Both stay 0 until onCreate fills them, which happens before onCreateView and onViewCreated
     * read them.
     */
    private var dialogWidth = 0
    private var dialogHeight = 0

    private val args: NewPromoDialogArgs? by lazy {
        arguments?.let { NewPromoDialogArgs.fromBundle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            viewModel = ShopViewModel.ShopViewModelFactory(it).obtainViewModel()
        }

        val dm = resources.displayMetrics
        val marginDp = 32
        // 32 dp is converted to pixels and truncated, then subtracted on each side, so twice from
        // both width and height.
        val marginPx = (marginDp * dm.density).toInt()

        val maxW = resources.getDimensionPixelSize(R.dimen.promo_dlg_max_width)
        val maxH = resources.getDimensionPixelSize(R.dimen.promo_dlg_max_height)

        val targetW = dm.widthPixels - (marginPx * 2)
        val targetH = dm.heightPixels - (marginPx * 2)

        val desiredW = min(targetW, maxW)
        val desiredH = min(targetH, maxH)

        // Each side starts at the smaller of screen-minus-margins and the maximum, and at most one
        // of them is shrunk below.
        dialogWidth = desiredW
        dialogHeight = desiredH

        // When the screen is smaller than the maximum size, shrink one side to keep the max-size aspect ratio
        if (desiredW < maxW || desiredH < maxH) {
            val targetAR = maxW.toFloat() / maxH.toFloat()
            val screenAR = desiredW.toFloat() / desiredH.toFloat()

            // Example: a 1080x1920 px screen at density 3 gives 96 px margins and 888x1728
            // targets. With a 1000x1500 maximum, desired is 888x1500. screenAR 0.592 is not above
            // targetAR 0.667, so the height becomes 888 / 0.667 = 1332, giving 888x1332.
            if (screenAR > targetAR) {
                dialogWidth = (desiredH * targetAR).toInt()
            } else {
                dialogHeight = (desiredW / targetAR).toInt()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is sized here, using dimensions computed in onCreate, and made transparent so only
        // the rounded image shows.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setBackgroundResource(android.R.color.transparent)
            setLayout(dialogWidth, dialogHeight)
        }

        return inflater.inflate(R.layout.fragment_new_promo_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val promoImage = view.findViewById<ImageView>(R.id.promo_image)
        // The close button is wired before parsing, so it still works when the promotion fails to
        // deserialize.
        view.findViewById<ImageButton>(R.id.back_button).apply {
            setOnClickListener(NewPromoDialogClickListener(this@NewPromoDialog, 0))
        }
        val gotoShopButton = view.findViewById<ImageButton>(R.id.goto_shop_button)

        val promotion: Promotion = try {
            // A missing argument is parsed as an empty JSON object. A failed parse returns early,
            // leaving the image unloaded, the shop button in its layout state and no last-seen id
            // saved.
            JSON().deserialize<Promotion>(args?.promoJson ?: "{}", Promotion::class.java)
        } catch (_: Exception) {
            return
        }

        val cornerRadius = resources.getDimensionPixelSize(R.dimen.dialog_corner_radius)
        val imageUrl = promotion.imageUrl ?: ""

        val options = RequestOptions()
            .transform(RoundedCorners(cornerRadius))

        ImageLoader.loadImage(
            promoImage,
            imageUrl,
            dialogWidth,
            dialogHeight,
            options
        )

        // shop is a nullable Boolean, so both null and false hide the button.
        if (promotion.shop == true) {
            gotoShopButton.visibility = View.VISIBLE
            gotoShopButton.setOnClickListener(NewPromoDialogClickListener(this@NewPromoDialog, 1))
        } else {
            gotoShopButton.visibility = View.GONE
        }

        // Only a promotion in the view model state that has a uuid is recorded; the deserialized
        // promotion is not consulted here.
        val promotionId = viewModel.state.value?.promotion?.uuid
        if (promotionId != null) {
            viewModel.tokenStore.edit(SaveLastSeenPromo(promotionId))
        }
    }
}
