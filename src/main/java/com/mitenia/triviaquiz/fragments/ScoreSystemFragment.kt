/*
 * Shows how a quiz is scored and wires its back button to a click listener with code 0.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.quiz.ui2.ScoreSystemClickListener
import com.mitenia.triviaquiz_ao.R
import consent.NavigationHelper

/**
 * Explains how a quiz is scored; its back button returns to the pre-game screen.
 */
class ScoreSystemFragment : Fragment(), NavigationHelper {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_score_system, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back_button).setOnClickListener(ScoreSystemClickListener(this, 0))
    }
}
