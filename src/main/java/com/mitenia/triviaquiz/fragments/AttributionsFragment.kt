/*
 * Shows a fixed credits layout. Its only control, the back button, gets a FragmentClickListener
 * and prepareBackButton. onBackClicked leaves through NavigationHelper.navigateBack.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.quiz.ui2.FragmentClickListener
import com.mitenia.triviaquiz_ao.R
import consent.NavigationHelper
import extensions.prepareBackButton

/**
 * Credits for the libraries and art the game uses.
 */
class AttributionsFragment : Fragment(), NavigationHelper {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attributions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton = view.findViewById<ImageButton>(R.id.back_button)
        backButton.setOnClickListener(FragmentClickListener(this))
        prepareBackButton(this, backButton)
    }

    /**
     * Leaves the credits screen through NavigationHelper.
     */
    fun onBackClicked() {
        navigateBack()
    }
}
