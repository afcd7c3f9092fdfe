/*
 * Displays one achievement whose data arrives as a JSON string in the navigation arguments, with a
 * banner ad and two buttons. onCreate fetches the shared QuizSelectionViewModel through the
 * activity. onViewCreated binds the views, attaches ads, then parses the argument. A missing or
 * unparsable argument navigates back before any click listener or text is set, and the description
 * is rendered as HTML.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import consent.AdHost
import com.google.android.gms.ads.AdSize
import consent.NavigationHelper
import com.mitenia.triviaquiz_ao.R
import viewmodels.QuizSelectionViewModel
import org.openapitools.client.JSON
import org.openapitools.client.model.Achievement
import app.quiz.ui.AdHelper
import app.quiz.ui2.NewAchievementClickListener
import app.quiz.ui2.NewAchievementFragmentArgs

class NewAchievementFragment : Fragment(), NavigationHelper, AdHost {

    lateinit var viewModel: QuizSelectionViewModel
    private lateinit var achievementDescription: TextView
    private lateinit var achievementsButton: ImageButton
    private lateinit var backButton: ImageButton
    override lateinit var adContainer: FrameLayout

    /**
     * Parsed once on first access; null when the fragment has no arguments bundle, which
     * onViewCreated treats the same as an absent JSON string.
     */
    private val args: NewAchievementFragmentArgs? by lazy {
        arguments?.let { NewAchievementFragmentArgs.fromBundle(it) }
    }

    override fun loadBannerAd(adSize: AdSize) {
        // The trailing lambda passed to loadBanner is empty, so this screen takes no action of its
        // own when AdHelper invokes it.
        AdHelper.loadBanner(adContainer, activity, adSize) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            viewModel = QuizSelectionViewModel.QuizSelectionViewModelFactory(it).getViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_achievement, container, false)
    }

    /**
     * Each resume refreshes the banner attached in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            refreshAds(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        achievementDescription = view.findViewById(R.id.achievement_description)
        achievementsButton = view.findViewById(R.id.achievements_button)
        backButton = view.findViewById(R.id.back_button)
        adContainer = view.findViewById(R.id.ad_banner_container)

        // Ads are attached before the argument checks, so this runs even on the paths that then
        // navigate back.
        attachAds(requireActivity())

        val achievementJson = args?.achievementJson
        if (achievementJson == null) {
            navigateBack()
            return
        }

        // Any exception from deserialize, not only malformed JSON, leads back without wiring the
        // buttons.
        val achievement = try {
            JSON().deserialize<Achievement>(achievementJson, Achievement::class.java)
        } catch (_: Exception) {
            navigateBack(); return
        }

        // Both buttons use NewAchievementClickListener and differ only in the integer passed with
        // the fragment.
        backButton.setOnClickListener(NewAchievementClickListener(this, 0))
        achievementsButton.setOnClickListener(NewAchievementClickListener(this, 1))

        val rawDescription = achievement.description
        // API 24 and later use the compact HTML mode; older releases fall back to the deprecated
        // one-argument overload.
        achievementDescription.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(rawDescription, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(rawDescription)
        }
    }

}
