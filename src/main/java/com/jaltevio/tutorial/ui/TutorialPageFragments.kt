package com.jaltevio.tutorial.ui

import androidx.fragment.app.Fragment
import com.jaltevio.tutorial.R

/** The tutorial's first page: what the app is. */
class TutorialFirstPageFragment : Fragment(R.layout.tutorial_first_page)

/** The second page: following topics. */
class TutorialSecondPageFragment : Fragment(R.layout.tutorial_second_page)

/** The third page: saving articles. */
class TutorialThirdPageFragment : Fragment(R.layout.tutorial_third_page)
