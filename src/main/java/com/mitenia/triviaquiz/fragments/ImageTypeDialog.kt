/*
 * Dialog with three image buttons, each handing its click to an ImageTypeClickListener tagged 0, 1
 * or 2. It also holds a SignInViewModel obtained from the activity's factory.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.quiz.ui2.ImageTypeClickListener
import com.mitenia.triviaquiz_ao.R
import viewmodels.SignInViewModel

class ImageTypeDialog : DialogFragment() {

    @JvmField
    var requestModel: SignInViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { requestModel = SignInViewModel.SignInViewModelFactory(it).obtainViewModel() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing both the window and decor view backgrounds leaves only the inflated layout to
        // draw, with no default dialog frame behind it.
        dialog?.let {
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            it.window?.decorView?.setBackgroundResource(android.R.color.transparent)
        }

        return inflater.inflate(R.layout.fragment_image_type_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.button_gallery).setOnClickListener(ImageTypeClickListener(this, 0))
        view.findViewById<ImageButton>(R.id.button_capture).setOnClickListener(ImageTypeClickListener(this, 1))
        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener(ImageTypeClickListener(this, 2))
    }
}
