package app.quiz.ui2

import androidx.fragment.app.Fragment

/**
 * A screen whose back button acts as the system back: FragmentClickListener(BaseFragment) presses
 * back on the activity.
 */
open class BaseFragment : Fragment()
