/*
 * Builds and shows tap-target prompts aimed at a given view, using a themed style and primary and
 * secondary string resources. Each show method passes its own values from `is` and js into
 * buildPrompt, calls A on a non-null result and returns whether a prompt was built.
 */
package app.ui.widgets

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import app.theme.res.AppStringRes
import app.theme.res.CoreStyleRes

object TapTargetPrompts {
    fun showTopicPrompt(activity: Activity, view: View?): Boolean {
        val prompt = buildPrompt(
            activity, view, `is`.a_2(), js.a_2(),
            AppStringRes.feature_disc_add_topic_primary_text,
            AppStringRes.feature_disc_add_topic_secondary_text
        )
        // True only when buildPrompt returned non-null; A is called only in that case.
        return prompt?.apply { A() } != null
    }

    fun showAuthorsPrompt(activity: Activity, authorNameView: View?): Boolean {
        val prompt = buildPrompt(
            activity, authorNameView, `is`.b_2(), js.b_2(),
            AppStringRes.feature_disc_authors_primary_text,
            AppStringRes.feature_disc_authors_secondary_text
        )
        return prompt?.apply { A() } != null
    }

    // Builds a tap target prompt; returns null when it cannot be created
    fun buildPrompt(
        activity: Activity,
        target: View?,
        background: hs.b_2,
        focal: hs.c_2,
        @StringRes primaryText: Int,
        @StringRes secondaryText: Int
    ): gs.h_2? {
        // The nullable result of a() is returned unchanged, and target may be null.
        return gs.h_2.g(
            activity, CoreStyleRes.MaterialTapTargetPromptTheme)
            .Q(background)
            .R(focal)
            .T(target)
            .P(primaryText)
            .S(secondaryText)
            .a()
    }
}
