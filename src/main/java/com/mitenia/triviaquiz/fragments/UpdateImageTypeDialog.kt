/*
 * Offers three choices for a new profile picture through three buttons, each given the same
 * listener class with codes 0, 1 and 2. The profile view model is obtained in onCreate. The
 * dialog's window is made transparent so that only the inflated layout is visible.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import app.quiz.ui2.UpdateImageTypeClickListener
import com.mitenia.triviaquiz_ao.R
import viewmodels.ProfileViewModel

/**
 * Asks where a new profile picture comes from: the gallery, the camera, or nowhere.
 */
class UpdateImageTypeDialog : DialogFragment() {

    /**
     * Set in onCreate only when an activity is attached.
     */
    lateinit var requestModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let { requestModel = ProfileViewModel.Factory(it).obtainViewModel() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A DialogFragment has built its dialog by onCreateView, so the window can be cleared
        // here; both the window background and its decor view are made transparent so no default
        // frame shows around the layout.
        dialog?.let {
            it.window?.setBackgroundDrawableResource(android.R.color.transparent)
            it.window?.decorView?.setBackgroundResource(android.R.color.transparent)
        }

        return inflater.inflate(R.layout.fragment_image_type_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageButton>(R.id.button_gallery).setOnClickListener(UpdateImageTypeClickListener(this, 0))
        view.findViewById<ImageButton>(R.id.button_capture).setOnClickListener(UpdateImageTypeClickListener(this, 1))
        view.findViewById<ImageButton>(R.id.back_button).setOnClickListener(UpdateImageTypeClickListener(this, 2))
    }
}
